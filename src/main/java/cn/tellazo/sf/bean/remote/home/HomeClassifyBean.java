/*
 * Holds one home category-bar entry made of a label, an icon resource id and a category key; there
 * are no setters, so all three stay as the constructor set them, and its goodsSign argument is
 * stored as goodSign.
 */
package cn.tellazo.sf.bean.remote.home;

/**
 * @description: 首页分类栏实体类
 */
public class HomeClassifyBean {
    private String itemName;
    private int itemIconId;
    private String goodSign;

    public HomeClassifyBean(String itemName, int itemIconId, String goodsSign) {
        this.itemName = itemName;
        this.itemIconId = itemIconId;
        this.goodSign = goodsSign;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemIconId() {
        return itemIconId;
    }

    public String getGoodSign() {
        return goodSign;
    }
}
