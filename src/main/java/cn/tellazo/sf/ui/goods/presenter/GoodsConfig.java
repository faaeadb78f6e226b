/*
 * Shares one goods code process-wide through a mutable static field.
 */
package cn.tellazo.sf.ui.goods.presenter;

public class GoodsConfig {

    public static String  goodsSn;    //传递参数  商品Code

}
