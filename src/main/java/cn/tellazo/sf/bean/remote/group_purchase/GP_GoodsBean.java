/*
 * Holds one group-purchase goods entry as public fields that callers read and write directly, with
 * no accessors. The class is Serializable.
 */
package cn.tellazo.sf.bean.remote.group_purchase;

import java.io.Serializable;

public class GP_GoodsBean implements Serializable {

    public String id;
    public String goodsSn;
    public String htmlPath; //详情地址
    public String salesCount;
    public String goodsLabels;  //多人好评;送货入户;全国联保;
    public String title;    //暖阁 极简日式风格 米黄色 150
    public int applyUser;
    public String name;     //暖阁
    public String priceShow;    //2000元~15000
    public double salePrice;
    public String productId;
    public String productName;  //无藤·新西兰羊绒左右脸模
    public String tuangouCount;
    public String showImage;
    public String goodsImagePath;
    public String marketPrice;
    public String flowerImagePath;
    public String flowerImageHeight;
    public String flowerImageWidth;
    public String goodsCategoryId;
    /**
     * Starts as "0" rather than null, so code reading it before any assignment gets a zero price
     * string instead of null.
     */
    public String tuangouPrices= "0";    // 0元起
    public int waitTuanTotal;
}
