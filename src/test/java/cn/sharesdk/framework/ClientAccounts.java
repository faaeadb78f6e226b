package cn.sharesdk.framework;

/**
 * For tests only: signs the device's QQ or WeChat client app in, so that the ShareSDK stand-in signs
 * that account in (Platform.showUser). The app itself can't reach this.
 */
public class ClientAccounts {

    /** platform: QQ.NAME or Wechat.NAME; avatar: an image URL. */
    public static void signIn(String platform, String openId, String name, String avatar) {
        Platform.clientAccounts.put(platform, new String[]{openId, name, avatar});
    }

    public static void signOutAll() {
        Platform.clientAccounts.clear();
    }
}
