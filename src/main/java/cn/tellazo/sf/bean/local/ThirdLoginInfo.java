/*
 * Serializable plain bean with a getter and setter per field. All four fields are Strings, so it
 * can travel in a Bundle through Java serialization.
 */
package cn.tellazo.sf.bean.local;

import java.io.Serializable;

/**
 * QQ/WeChat login data handed to the phone-binding screen under "userBindBundle".
 */
public class ThirdLoginInfo implements Serializable {

    private String type;
    private String openId;
    private String userName;
    /**
     * Kept as the text it was given; nothing here encodes or decodes it.
     */
    private String base64Voucher;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBase64Voucher() {
        return base64Voucher;
    }

    public void setBase64Voucher(String base64Voucher) {
        this.base64Voucher = base64Voucher;
    }
}
