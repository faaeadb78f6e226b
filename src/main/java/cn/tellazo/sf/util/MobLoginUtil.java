/*
 * Runs a ShareSDK third-party login and relays the result to one OnMobLoginListener. thirdLogin
 * resets the named platform, registers this object as its listener and requests the user's info.
 * ShareSDK answers through onComplete, onError or onCancel, which hand the data on. Every callback
 * calls the listener field, so setOnMobLoginListener must come before thirdLogin.
 */
package cn.tellazo.sf.util;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * 通过mob方式进行第三方登录
 *
 * 可以设置，通过监听器方式回调结果
 */

public class MobLoginUtil implements  PlatformActionListener {

    /**
     * token is non-null only for QQ, and oauth_type is "wx" or "qq".
     */
    public interface OnMobLoginListener {
        public void onComplete(String oauth_type, String oauth_id, String avatar, String name,String token);
        public void onError(Platform platform, int i, Throwable throwable);
        public void onCancel(Platform platform, int i);
    }

    private OnMobLoginListener onMobLoginListener;


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        //第三方登录的类型（wx,qq）
        String platName=platform.getDb().getPlatformNname();
        //第三方登录id
        String oauth_id=String.valueOf(platform.getDb().getUserId());
        //用户名
        String username=platform.getDb().getUserName();
        //用户头像
        String avatar=platform.getDb().getUserIcon();
        Log.e("-------platform","----platName="+platName+"----username="+username+"---avatar="+avatar);

        //若是微信登录，直接用mob提供的值即可
        if(Wechat.NAME.equals(platName)){
            String oauth_type="wx";
            onMobLoginListener.onComplete(oauth_type, oauth_id, ImageUrlUtils.getImgStrByRemote(avatar), username,null);
            //若是QQ登录，头像取返回数据中的figureurl_qq_2，并带上token
        }else if(QQ.NAME.equals(platName)){
            String oauth_type="qq";
            // For QQ the avatar comes from the response map's figureurl_qq_2 entry instead of the
            // stored user icon.
            avatar = (String) hashMap.get("figureurl_qq_2");
            String token=platform.getDb().getToken();
            onMobLoginListener.onComplete(oauth_type, oauth_id, ImageUrlUtils.getImgStrByRemote(avatar), username,token);
        }

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        System.out.print("----onError--throwable="+throwable.getMessage());
        onMobLoginListener.onError(platform,  i,  throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        System.out.print("----onCancel--");
        onMobLoginListener.onCancel(platform, i);
    }

    /**根据给定名称，重新获取相对应的第三方登录平台执行登录*/
    public void thirdLogin(String name) {
        Platform plat = ShareSDK.getPlatform(name);
        // A still-valid authorization is removed so each call authorizes again instead of reusing
        // the cached account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.SSOSetting(false);
        // The listener is registered before showUser because results only arrive through these
        // callbacks.
        plat.setPlatformActionListener(this);
        plat.showUser(null);
    }

    public void setOnMobLoginListener(OnMobLoginListener onMobLoginListener) {
        this.onMobLoginListener = onMobLoginListener;
    }
}
