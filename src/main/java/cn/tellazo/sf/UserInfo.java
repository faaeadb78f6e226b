package cn.tellazo.sf;

/**
 * The logged-in user as the server returns it from login, userInfo and the bind calls. UserManager
 * keeps one copy in the "userinfo" preferences; an empty mobile means nobody is logged in.
 */
public class UserInfo {
    private String loginToken;
    private String mobile;
    private String member_id;
    private String userId;
    private String userName;
    private String avatar;
    private String memberLevel;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * A path relative to the image host; ImageUrlUtils adds the prefix.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }
}
