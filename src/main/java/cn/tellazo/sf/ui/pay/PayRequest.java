package cn.tellazo.sf.ui.pay;

/**
 * The WeChat prepay order the server sends as the orderStr of a payment, parsed with fastjson
 * and copied into the SDK's PayReq. The keys are lowercase, as WeChat names them.
 */
public class PayRequest {

    private String appid;
    private String prepayid;
    private String partnerid;
    private String noncestr;
    private String sign;
    private String packageValue; // the "package" key; package is a Java keyword
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPackage() {
        return packageValue;
    }

    public void setPackage(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
