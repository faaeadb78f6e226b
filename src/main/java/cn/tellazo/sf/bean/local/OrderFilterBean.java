/*
 * Plain data holder for one order's product, buyer, shipping and status fields; each field is a
 * public String except hearderImage, which is an int.
 */
package cn.tellazo.sf.bean.local;

public class OrderFilterBean {

    public String productPrice;
    public String quantity;
    public String payTime;
    public String productName;
    public int hearderImage;
    public String hearderText;
    public String nickName;
    public String goodsName;
    public String goodsImage;
    public String orderSn;
    public String OrderState;
    public String Memo;
    public String  createDate;
    public String  shipName;
    public String address;
    public String shipMobile;
}
