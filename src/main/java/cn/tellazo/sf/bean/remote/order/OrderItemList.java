/*
 * Holds one order line, tied to its order by orderId; productId and goodsId are ints but quantity
 * and productPrice are strings. With no toString it prints as class name and hash.
 */
package cn.tellazo.sf.bean.remote.order;

public class OrderItemList {

    public String id;

    public int productId;
    public int goodsId;
    public String memberId;
    public String productName;
    public String goodsName;
    public String goodsSn;
    public String quantity;
    public String createDate;
    public String productPrice;
    public String orderId;
    public String memo;
    public String shipName;
    public String goodsImage;
    public String modifyDate;
    public String goodsHtmlPath;


}
