// Stand-in for ShareSDK (cn.sharesdk, sign-in and sharing through WeChat and QQ), which no registry serves.
package cn.sharesdk.framework;

/**
 * The account a {@link Platform} is signed in with. No account is ever authorised here, so only the
 * platform's name is known and the account fields are null.
 */
public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getToken() {
        return null;
    }
}
