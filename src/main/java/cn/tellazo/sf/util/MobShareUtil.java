/*
 * Shares a webpage card to WeChat Moments, WeChat or QQ through ShareSDK. init stores the title,
 * text, image and link. share builds the platform's ShareParams from them, picks an image source
 * and starts the share with this object as the action listener. Each ShareSDK callback is
 * forwarded to the OnMobShareListener, which must be set before share is called.
 */
package cn.tellazo.sf.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class MobShareUtil implements PlatformActionListener{

    final public static String downLoadUri = "http://download.example/toapp/ToApp.html?from=app";
    final public static String logoUri = "http://assets.example/app/logo/logo.png";

    private String title;
    private String img;
    private String text;
    private String url;

    // 初始化数据
    public void init(String title, String text, String img, String url) {
        this.title = title;
        this.img = img;
        this.text = text;
        this.url = url;
    }

    // 分享
    public void share(String platformName) {
        Platform.ShareParams spm = null;
        // Only these three platform names produce ShareParams; names are matched exactly against
        // the SDK constants.
        if (platformName.equals(WechatMoments.NAME)) {
            spm = new WechatMoments.ShareParams();
        } else if (platformName.equals(Wechat.NAME)) {
            spm = new Wechat.ShareParams();
        } else if (platformName.equals(QQ.NAME)) {
            spm = new QQ.ShareParams();
            // QQ alone also gets the link as the title URL.
            spm.setTitleUrl(url);
        }
        spm.setShareType(Platform.SHARE_WEBPAGE);
        spm.setTitle(title);
        spm.setText(text);
        /**判断是否设置分享图片*/
        if (TextUtils.isEmpty(img)) {
            Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.logo);
            spm.setImageData(bitmap);
        } else {
            spm.setImageUrl(img);
        }
        spm.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this); // 设置分享事件回调
        platform.share(spm);  // 执行图文分享
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The response map is not passed on, so listeners only learn that sharing finished.
        onMobShareListener.onComplete();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        onMobShareListener.onError(throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        onMobShareListener.onCancel();
    }

    public interface OnMobShareListener {
        public void onComplete();
        public void onError(Throwable throwable);
        public void onCancel();
    }

    private OnMobShareListener onMobShareListener;

    public void setOnMobShareListener(OnMobShareListener onMobShareListener) {
        this.onMobShareListener = onMobShareListener;
    }
}
