package cn.tellazo.sf.ui.goods;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.MobShareUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 分享弹框: shares a web page to Wechat, Wechat moments or QQ through MobShareUtil.
 * 使用方法：初始化-》setShareContent-》show
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private AutoLinearLayout llQQ;
    private AutoLinearLayout llWechat;
    private AutoLinearLayout llWechatMoments;
    private AutoLinearLayout ll_qq_space;
    private MobShareUtil mobShareUtil;
    private Context context;
    private String title;
    private String text;
    private String img;
    private String url;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        llQQ = (AutoLinearLayout) dialogView.findViewById(R.id.ll_qq);
        llWechat = (AutoLinearLayout) dialogView.findViewById(R.id.ll_wechat);
        llWechatMoments = (AutoLinearLayout) dialogView.findViewById(R.id.ll_wechatmoments);
        ll_qq_space = (AutoLinearLayout) dialogView.findViewById(R.id.ll_qq_space);

        llQQ.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        llWechatMoments.setOnClickListener(this);
        ll_qq_space.setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        this.setContentView(dialogView);

        mobShareUtil = new MobShareUtil();
        mobShareUtil.setOnMobShareListener(new MobShareUtil.OnMobShareListener() {
            @Override
            public void onComplete() {
                ToastUtil.toToast("分享成功");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.toToast("分享失败");
                LogUtil.d("thirdshare", "onError: " + throwable);
            }

            @Override
            public void onCancel() {
                ToastUtil.toToast("取消分享");
            }
        });
    }

    /**
     * Kept until a share button is tapped, so it may be called before or after show().
     */
    public void setShareContent(String title, String text, String img, String url) {
        this.title = title;
        this.text = text;
        this.img = img;
        this.url = url;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_wechat: {
                mobShareUtil.init(title, text, img, url);
                mobShareUtil.share(Wechat.NAME);
                dismiss();
                break;
            }
            case R.id.ll_wechatmoments: {
                mobShareUtil.init(title, text, img, url);
                mobShareUtil.share(WechatMoments.NAME);
                dismiss();
                break;
            }
            // QQ空间 has no platform of its own here: it shares to QQ as well.
            case R.id.ll_qq:
            case R.id.ll_qq_space: {
                mobShareUtil.init(title, text, img, url);
                mobShareUtil.share(QQ.NAME);
                dismiss();
                break;
            }
        }
    }
}
