/*
 * Declares the Retrofit endpoints for account, login, binding, safety-question and profile calls,
 * relative to the base URL of the Retrofit instance that creates the proxy. Each one returns an
 * RxJava 1 Observable of BaseResponse2. POST methods marked @FormUrlEncoded send their map or
 * @Field values as a form body. GET methods send their map as query parameters. The remaining POST
 * methods send no parameters.
 */
package cn.tellazo.sf.Api.account;

import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.bean.remote.VerifyCodeResult;
import cn.tellazo.sf.bean.remote.personal.OauthQQ;
import cn.tellazo.sf.bean.remote.personal.PersonalInfoBean;
import cn.tellazo.sf.bean.remote.personal.VipLevelBean;
import cn.tellazo.sf.bean.remote.personal.VipRecordResult;
import cn.tellazo.sf.bean.remote.safe_center.SafeProblemBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Implemented at runtime by Retrofit's create. Each method's annotations alone decide the HTTP
 * verb, the path and how parameters are encoded.
 */
public interface AccountService {
    /**
     * 获取验证码
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/sms/send")
    @FormUrlEncoded
    Observable<BaseResponse2<Object>> getVerificationCode(@FieldMap Map<String, String> map);

    /**
     * 验证验证码
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/sms/verify")
    @FormUrlEncoded
    Observable<BaseResponse2<VerifyCodeResult>> vertifyCode(@FieldMap Map<String, String> map);

    /**
     * 提交注册
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/register")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> passwordRegister(@FieldMap Map<String, String> map);

    /**
     * 账号密码登录
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/login")
    @FormUrlEncoded
    Observable<BaseResponse2<UserInfo>> appLogin(@FieldMap Map<String, String> map);

    /**
     * 查询用户信息
     *
     * @param map
     * @return
     */
    @GET("app/v1/user/userInfo")
    Observable<BaseResponse2<UserInfo>> checkUserInfo(@QueryMap Map<String, String> map);

    /**
     * 意见反馈提交
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/addSuggent")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> submitFeedback(@FieldMap Map<String, String> map);

    /**
     * 退出登录
     *
     * @param map
     * @return
     */
    @GET("app/v1/user/logout")
    Observable<BaseResponse2<String>> logout(@QueryMap Map<String, String> map);

    /**
     * 修改密码
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/modifyPassword")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> modifyPassword(@FieldMap Map<String, String> map);

    /**
     * 判断是否绑定
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/judgeBing")
    @FormUrlEncoded
    Observable<BaseResponse2<UserInfo>> judgeBind(@FieldMap Map<String, String> map);

    /**
     * Receives the map built by AccountApi.userBind, whose optional keys may be missing from the
     * form body.
     */
    @POST("app/v1/user/userBing")
    @FormUrlEncoded
    Observable<BaseResponse2<UserInfo>> userBind(@FieldMap Map<String, String> map);

    /**
     * 支付宝登录预操作
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/preAliLogin")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> preAliLogin(@FieldMap Map<String, String> map);

    /**
     * 支付宝登录
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/aliLogin")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> aliLogin(@FieldMap Map<String, String> map);

    /**
     * 设置密码
     *
     * @param map
     * @return
     */
    @POST("app/v1/user/setPassword")
    @FormUrlEncoded
    Observable<BaseResponse2<UserInfo>> setPassword(@FieldMap Map<String, String> map);

    /**
     * Plain GET with no parameters, and the response payload is typed as a String; memberHtml
     * below has the same shape.
     */
    @GET("app/v1/user/staticHtml")
    Observable<BaseResponse2<String>> userContract();

    @GET("app/v1/user/memberHtml")
    Observable<BaseResponse2<String>> memberHtml();

    /**
     * The map's entries become query parameters, and a null value there makes Retrofit throw.
     */
    @GET("app/v1/user/oauthQQ")
    Observable<BaseResponse2<OauthQQ>> oauthQQ(@QueryMap Map<String, String> map);

    /**
     * Called from setSafeProblem, which drops blank values before this point, so the form body may
     * be empty.
     */
    @POST("app/v1/user/addSale")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> setSafeProblem(@FieldMap Map<String, String> map);

    /**
     * Gets the same blank-dropping map from updateSale, with an optional id added.
     */
    @POST("app/v1/user/updateSale")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> updateSale(@FieldMap Map<String, String> map);

    @POST("app/v1/user/getSale")
    Observable<BaseResponse2<SafeProblemBean>> getSafeProblem();

    @POST("app/v1/user/getKeyBoardStatus")
    Observable<BaseResponse2<String>> getKeyBoardStatus();

    @POST("app/v1/user/toMemberInfo")
    Observable<BaseResponse2<VipLevelBean>> toMemberInfo();

    @POST("app/v1/user/toMemberDetail")
    Observable<BaseResponse2<VipRecordResult>> toMemberDetail();

    @POST("app/v1/user/toMyInfoList")
    Observable<BaseResponse2<PersonalInfoBean>> toMyInfoList();

    /**
     * The value is sent as a form field named birthday.
     */
    @POST("app/v1/user/saveBrithday")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> saveBrithday(@Field("birthday") String birthday);

    /**
     * The value is sent as a form field named userName.
     */
    @POST("app/v1/user/saveUserName")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> saveUserName(@Field("userName") String userName);

    @POST("app/v1/user/saveGender")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> saveGender(@Field("gender") String sex);

    /**
     * Single-field form POST, with the mobile number as the only value sent.
     */
    @POST("app/v1/user/sendCode")
    @FormUrlEncoded
    Observable<BaseResponse2<Object>> sendCode(@Field("mobile") String mobile);

    /**
     * Expects the keys changeMobile and verCode, which AccountApi.changeBing supplies.
     */
    @POST("app/v1/user/changeBing")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> changeBing(@FieldMap Map<String, String> map);
}
