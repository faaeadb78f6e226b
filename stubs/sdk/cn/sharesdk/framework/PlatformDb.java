// Stand-in for ShareSDK (cn.sharesdk, sign-in and sharing through WeChat and QQ), which no registry serves.
package cn.sharesdk.framework;

/**
 * The account a {@link Platform} is signed in with: null fields while none is (as here, unless a test
 * signed the device's client in, see {@link Platform#showUser}).
 */
public class PlatformDb {

    private final String platformName;
    private String userId;
    private String userName;
    private String userIcon;
    private String token;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }

    /** Keeps the account signed in (all null: none). */
    void set(String userId, String userName, String userIcon, String token) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.token = token;
    }
}
