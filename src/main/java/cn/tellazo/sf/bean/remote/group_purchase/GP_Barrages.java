package cn.tellazo.sf.bean.remote.group_purchase;

/**
 * One bullet of the group-purchase barrage (tuangou/barrage): who placed a group order, for
 * which goods, and when.
 */
public class GP_Barrages {

    private String createDate; // epoch milliseconds, as text
    private String goodsName;
    private String mobile; // only the last 4 digits are shown
    private String avatar;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
