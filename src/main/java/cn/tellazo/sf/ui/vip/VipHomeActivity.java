/*
 * Shows the user's membership level, growth value and the distance to the next level, with links
 * to the growth record, account, profile and a level-rules page. On every resume it first
 * refreshes the stored user info from the server and only then requests the membership data. Both
 * requests run in one chain and share one error toast. The level name from the server picks the
 * badge image and decides whether the next-level hint is shown.
 */
package cn.tellazo.sf.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.personal.VipLevelBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.UserInfoUpdateEvent;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.util.VipGrowUtil;
import cn.tellazo.sf.widget.VipLevelViewLong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class VipHomeActivity extends BaseWhiteActivity {

    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.tv_vip_value)
    TextView tvVipValue;
    @BindView(R.id.tv_next_level)
    TextView tvNextLevel;
    @BindView(R.id.vipleview)
    VipLevelViewLong vipleview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_home;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("会员中心");
    }

    @Override
    public void init() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume, so the data is reloaded whenever the screen comes back,
        // such as after editing the profile.
        getVipLevel();
    }

    private void getVipLevel() {
        String token = UserManager.getUserInfo().
                getLoginToken();
        // The first observeOn makes the flatMap below run on the main thread, so the stored user
        // info is replaced and the update event posted there. The membership request starts only
        // after the user info request succeeds; a failure in either request or in either mapping
        // ends in the same toast with no view changes.
        subscription.add(
                AccountApi.getInstance().checkUserInfo(token).
                        observeOn(AndroidSchedulers.
                                mainThread()).
                        map(new HttpResultFunc2<>()).flatMap(new Func1<UserInfo,
                        Observable<BaseResponse2<VipLevelBean>>>() {
                    @Override
                    public Observable<BaseResponse2<VipLevelBean>> call(UserInfo
                                                                                userInfo) {
                        // The locally held login token is copied into the fresh object before it
                        // replaces the stored one, so the saved record still carries the token
                        // this method reads on its next run.
                        userInfo.setLoginToken(UserManager.getUserInfo().getLoginToken());
                        UserManager.resetUserInfo();
                        UserManager.saveUserInfo(userInfo);
                        AppBus.getInstance().post(new UserInfoUpdateEvent("userinfo_update"));
                        return AccountApi.getInstance().toMemberInfo();
                    }
                }).map(new HttpResultFunc2<>())
                        .observeOn(AndroidSchedulers.
                                mainThread()).
                        subscribe(new Action1<VipLevelBean>() {
                                      @Override
                                      public void call(VipLevelBean vipLevelBean) {
                                          // A null membership result leaves the views as they are.
                                          if (vipLevelBean != null) {
                                              updateVipInfo(vipLevelBean);
                                          }
                                      }
                                  }, new Action1<Throwable>() {
                                      @Override
                                      public void call(Throwable throwable) {
                                          ToastUtil.toToast("获取会员信息失败");
                                      }
                                  }
                        ));

    }

    private void updateVipInfo(VipLevelBean vipLevelBean) {
        // 普通, 白银, 黄金 and 铂金 members get badges 1 to 4; any other level, including 钻石 and an
        // unknown or null level, gets badge 5.
        ivLevel.setImageResource("普通会员".equals(vipLevelBean.memberLevel) ? R.mipmap.pic_level1 : "白银会员".equals(vipLevelBean.memberLevel) ? R.mipmap.pic_level2 : "黄金会员".equals(vipLevelBean.memberLevel) ? R.mipmap.pic_level3 : "铂金会员".equals(vipLevelBean.memberLevel) ? R.mipmap.pic_level4 : R.mipmap.pic_level5);
        tvVipValue.setText(vipLevelBean.growValue + "成长值");
        // Every level except 钻石 shows how many growth points are missing and the next level's
        // name, both worked out by VipGrowUtil from the level and growth value. At 钻石 the hint and
        // the rules icon are hidden, so the rules page can no longer be opened from that icon.
        if (!"钻石会员".equals(vipLevelBean.memberLevel)) {
            tvNextLevel.setText("差" + VipGrowUtil.getNeedGrowValue(vipLevelBean.memberLevel, vipLevelBean.growValue) + "分升到" + VipGrowUtil.getNextLevel(vipLevelBean.memberLevel) + ",新特权在等你快加油~ ");
        } else {
            tvNextLevel.setVisibility(View.GONE);
            findViewById(R.id.iv_vip_des).setVisibility(View.GONE);
        }
        // The level bar is driven by the raw growth value, not by the level name.
        vipleview.setLevel(vipLevelBean.growValue);
    }

    @OnClick({R.id.tv_value_detail, R.id.fl_modify_mobile, R.id.fl_finish_info, R.id.iv_vip_des})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_value_detail:
                //成长值明细
                startActivity(new Intent(this, VipValueRecordActivity.class));
                break;
            case R.id.iv_vip_des:
                //获取前端页面
                subscription.add(AccountApi.getInstance().memberHtml().map(new HttpResultFunc2<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                                       @Override
                                       public void call(String s) {
                                           // A result that cannot be parsed, or any other
                                           // exception here, shows the same toast as a network
                                           // error.
                                           try {
                                               // 解析返回的JSON，取出页面地址
                                               JSONObject wdsStringJSON = JSON.parseObject(s);
                                               String url = wdsStringJSON.getString("memberHtmlPath");
                                               startActivity(new Intent(VipHomeActivity.this, CustomerServiceActivity.class)
                                                       .putExtra("title", "会员成长值获取详情")
                                                       .putExtra("finddetailurl", url));
                                           } catch (Exception e) {
                                               ToastUtil.toToast("获取数据失败，请稍后再试");
                                               e.printStackTrace();
                                           }
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           ToastUtil.toToast("获取数据失败，请稍后再试");
                                           if (throwable != null) {
                                               LogUtil.e(throwable.getMessage());
                                           }
                                       }
                                   }
                        ));
                break;
            case R.id.fl_modify_mobile:
                //修改账户
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.fl_finish_info:
                //个人资料
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            default:
                break;
        }
    }
}
