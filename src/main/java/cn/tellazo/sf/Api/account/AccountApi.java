/*
 * Wraps each account endpoint of the Retrofit-generated AccountService behind one shared instance.
 * A method packs its arguments into a string map, or passes a single value, and calls the matching
 * service method. It returns the resulting Observable with subscription moved to the RxJava IO
 * scheduler. Retrofit observables are cold, so nothing is sent until the caller subscribes, and
 * the caller decides which thread receives results. The only shared state is the lazily created
 * instance and the service proxy it holds. Some methods drop optional arguments from the map
 * instead of sending them as null.
 */
package cn.tellazo.sf.Api.account;

import android.text.TextUtils;

import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.VerifyCodeResult;
import cn.tellazo.sf.bean.remote.personal.OauthQQ;
import cn.tellazo.sf.bean.remote.personal.PersonalInfoBean;
import cn.tellazo.sf.bean.remote.personal.VipLevelBean;
import cn.tellazo.sf.bean.remote.personal.VipRecordResult;
import cn.tellazo.sf.bean.remote.safe_center.SafeProblemBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AccountApi {
    /**
     * Created on the first getInstance call and reused afterwards, so every caller goes through
     * the same service proxy.
     */
    private static AccountApi instance;

    /**
     * Private, so the only way to obtain an instance is getInstance.
     */
    private AccountApi() {

    }

    /**
     * Built by the field initializer while the single instance is constructed, so BaseApi's
     * Retrofit instance must already be obtainable when getInstance is first called. Every wrapper
     * below delegates to this proxy.
     */
    AccountService accountService = BaseApi.getRetrofitInstance().create(AccountService.class);

    /**
     * Constructs the object only while the field is still null; every later call returns the
     * stored one.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * 获取验证码
     *
     * @param mobile
     * @return
     */
    public Observable<BaseResponse2<Object>> getVerificationCode(String mobile, String type,String channelSource) {
        // The keys become form field names in the POST body, so renaming one changes what the
        // server receives.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type);
        // Retrofit rejects a null value in a field map, so channelSource is added only when
        // non-null. An empty string is not null and is still sent.
        if(channelSource !=null ){
            map.put("channelSource",channelSource);
        }
        // subscribeOn runs the HTTP call on the IO scheduler. No observeOn is applied here, so
        // results arrive on that scheduler unless the subscriber switches threads.
        return accountService.getVerificationCode(map).subscribeOn(Schedulers.io());
    }

    /**
     * 验证验证码
     *
     * @param mobile
     * @param type
     * @param code
     * @return
     */
    public Observable<BaseResponse2<VerifyCodeResult>> vertifyCode(String mobile, String type, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type);
        // All three values must be non-null, because none of them is guarded before the map
        // reaches the field-map encoder.
        map.put("code", code);
        return accountService.vertifyCode(map).subscribeOn(Schedulers.io());
    }

    /**
     * 提交注册
     *
     * @param key
     * @param mobile
     * @param password
     * @return
     */
    public Observable<BaseResponse2<String>> passwordRegister(String key, String mobile, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("mobile", mobile);
        map.put("password", password);
        return accountService.passwordRegister(map).subscribeOn(Schedulers.io());
    }

    /**
     * 账号密码登录
     *
     * @param mobile
     * @param password
     * @return
     */
    public Observable<BaseResponse2<UserInfo>> appLogin(String mobile, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        return accountService.appLogin(map).subscribeOn(Schedulers.io());
    }

    /**
     * 检查用户信息
     *
     * @param loginToken
     * @return
     */
    public Observable<BaseResponse2<UserInfo>> checkUserInfo(String loginToken) {
        // Sent as a URL query parameter rather than a form field, because the service maps this
        // call to a GET.
        Map<String, String> map = new HashMap<>();
        map.put("loginToken", loginToken);
        return accountService.checkUserInfo(map).subscribeOn(Schedulers.io());
    }

    /**
     * 意见反馈提交
     *
     * @param content
     * @param mobile
     * @return
     */
    public Observable<BaseResponse2<String>> submitFeedback(String content, String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("mobile", mobile);
        return accountService.submitFeedback(map).subscribeOn(Schedulers.io());
    }

    /**
     * 退出登录
     *
     * @return
     */
    public Observable<BaseResponse2<String>> logout() {
        // Empty map, so the GET carries no query parameters.
        Map<String, String> map = new HashMap<>();
        return accountService.logout(map).subscribeOn(Schedulers.io());
    }

    /**
     * 修改密码
     *
     * @param mobile
     * @param password
     * @param newPassword 新密码
     * @return
     */
    public Observable<BaseResponse2<String>> modifyPassword(String mobile, String password, String newPassword) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("newPassword", newPassword);
        return accountService.modifyPassword(map).subscribeOn(Schedulers.io());
    }

    /**
     * 判断是否绑定
     *
     * @param type
     * @param openId
     * @param base64Voucher
     * @param userName
     * @return
     */
    public Observable<BaseResponse2<UserInfo>> judgeBind(String type, String openId, String base64Voucher, String userName) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("openId", openId);
        map.put("base64Voucher", base64Voucher);
        map.put("userName", userName);
        return accountService.judgeBind(map).subscribeOn(Schedulers.io());
    }

    /**
     * 第三方登录绑定
     *
     * @param type
     * @param openId
     * @param base64Voucher
     * @param userName
     * @param mobile
     * @param key
     * @return
     */
    public Observable<BaseResponse2<UserInfo>> userBind(String type, String openId, String base64Voucher, String userName, String mobile, String key) {
        // Unlike judgeBind, this method treats the voucher and the user name as optional.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("openId", openId);
        // base64Voucher and userName are left out when null, because a null field-map value makes
        // Retrofit throw. For example, userBind("x", "id", null, null, "m", "k") sends only type,
        // openId, mobile and code.
        if(base64Voucher!=null){
            map.put("base64Voucher", base64Voucher);
        }
        if(userName!=null){
            map.put("userName", userName);
        }

        map.put("mobile", mobile);
        // The key argument travels under the field name code, not key.
        map.put("code", key);
        return accountService.userBind(map).subscribeOn(Schedulers.io());
    }

    /**
     * 支付宝登录预处理
     *
     * @return
     */
    public Observable<BaseResponse2<String>> preAliLogin() {
        // No parameters, so the form body is built from an empty map.
        Map<String, String> map = new HashMap<>();
        return accountService.preAliLogin(map).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the authorization code, user_id, the mobile number and its verification code as form
     * fields. user_id keeps its underscore because it is also the wire name.
     */
    public Observable<BaseResponse2<String>> aliLogin(String authCode, String user_id, String mobile, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("authCode", authCode);
        map.put("user_id", user_id);
        map.put("mobile", mobile);
        map.put("code", code);
        return accountService.aliLogin(map).subscribeOn(Schedulers.io());
    }

    /**
     * 设置密码
     *
     * @param openId
     * @param password
     * @return
     */
    public Observable<BaseResponse2<UserInfo>> setPassword(String openId, String password, String channelSource) {
        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        map.put("password", password);
        // channelSource is put in unguarded here, so it must be non-null, unlike the optional
        // channelSource in getVerificationCode.
        map.put("channelSource", channelSource);
        return accountService.setPassword(map).subscribeOn(Schedulers.io());
    }

    /**
     * 获取用户协议
     *
     * @return
     */
    public Observable<BaseResponse2<String>> userContract() {
        // Takes no arguments and only moves the parameterless GET onto the IO scheduler.
        return accountService.userContract().subscribeOn(Schedulers.io());
    }

    /**
     * 获取会员说明
     *
     * @return
     */
    public Observable<BaseResponse2<String>> memberHtml() {
        return accountService.memberHtml().subscribeOn(Schedulers.io());
    }

    /**
     * The access token goes as a query parameter on a GET, so it must be non-null for the query
     * map to be accepted.
     */
    public Observable<BaseResponse2<OauthQQ>> oauthQQ(String accessToken) {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        return accountService.oauthQQ(map).subscribeOn(Schedulers.io());
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a blank answer or ask is omitted rather than
     * sent. With both blank, the request goes out with no fields at all.
     */
    public Observable<BaseResponse2<String>> setSafeProblem(String answer, String ask) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(answer)) {
            map.put("answer", answer);
        }
        if (!TextUtils.isEmpty(ask)) {
            map.put("ask", ask);
        }
        return accountService.setSafeProblem(map).subscribeOn(Schedulers.io());
    }

    /**
     * Uses the same omission rule as setSafeProblem, applied to id as well. For example,
     * updateSale("", "a", null) sends only answer=a.
     */
    public Observable<BaseResponse2<String>> updateSale(String id, String answer, String ask) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if (!TextUtils.isEmpty(answer)) {
            map.put("answer", answer);
        }
        if (!TextUtils.isEmpty(ask)) {
            map.put("ask", ask);
        }
        return accountService.updateSale(map).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<SafeProblemBean>> getSafeProblem() {
        // unsubscribeOn makes cancellation of the underlying call also run on the IO scheduler,
        // not on whichever thread unsubscribes. The next five wrappers repeat this pairing.
        return accountService.getSafeProblem()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> getKeyBoardStatus() {
        return accountService.getKeyBoardStatus()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<VipLevelBean>> toMemberInfo() {
        return accountService.toMemberInfo()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<VipRecordResult>> toMemberDetail() {
        return accountService.toMemberDetail()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<PersonalInfoBean>> toMyInfoList() {
        return accountService.toMyInfoList()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> saveBrithday(String birthday) {
        // Single-value calls pass the string straight through; the service annotation supplies the
        // form field name.
        return accountService.saveBrithday(birthday)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> saveUserName(String userName) {
        return accountService.saveUserName(userName)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> saveGender(String gender) {
        return accountService.saveGender(gender)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<Object>> sendCode(String mobile) {
        // Posts only the mobile number, to a different endpoint than getVerificationCode, and
        // applies no unsubscribeOn.
        return accountService.sendCode(mobile).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> changeBing(String mobile, String key) {
        Map<String, String> map = new HashMap<>();
        // The server reads the new number as changeMobile and the code as verCode, so these
        // argument names do not carry over to the wire.
        map.put("changeMobile", mobile);
        map.put("verCode", key);
        return accountService.changeBing(map).subscribeOn(Schedulers.io());
    }
}
