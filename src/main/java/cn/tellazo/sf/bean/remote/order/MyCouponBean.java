/*
 * Holds one coupon owned by a user, every value an unparsed string, including userCouponId and
 * couponStatus.
 */
package cn.tellazo.sf.bean.remote.order;

public class MyCouponBean {

    public String beginDate;
    public String endDate;
    public String couponName;
    public String couponSn;
    public String userCouponId;
    public String limitDescribe;
    public String needPrice;
    public String costPrice;
    public String couponStatus;
}
