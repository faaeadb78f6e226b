/*
 * Holds one coupon offer as public string fields with no methods, so counts, prices and dates such
 * as couponNum, needPrice and beginDate must be parsed by callers.
 */
package cn.tellazo.sf.bean.remote.order;

public class HomeCouponBean {


    public String id;
    public String drawNum;
    public String couponName;
    public String couponDescribe;
    public String couponSn;
    public String supplierId;
    public String beginDate;
    public String endDate;
    public String couponNum;
    public String needPrice;
    public String costPrice;
    public String categorySet;
    public String createDate;
    public String limitType;
    public String supplierSet;
    public String goodsSet;
}
