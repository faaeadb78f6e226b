package cn.tellazo.sf.bean.remote;

/**
 * Result of a passed SMS code check (user/sms/verify). The key goes with the phone to the
 * password screen.
 */
public class VerifyCodeResult {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
