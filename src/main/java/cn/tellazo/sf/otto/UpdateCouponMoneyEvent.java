/*
 * Carries coupon data on the bus. Each constructor fills a different subset of fields, and the
 * getters for fields left unset return null or 0.
 */
package cn.tellazo.sf.otto;

import cn.tellazo.sf.bean.remote.order.MyCouponBean;
import cn.tellazo.sf.bean.remote.order.orderdetail.AvailableCoupon;

public class UpdateCouponMoneyEvent {
    private AvailableCoupon couponBean;
    private int position;
    private MyCouponBean myCouponBean;

    public MyCouponBean getMyCouponBean() {
        return myCouponBean;
    }

    public UpdateCouponMoneyEvent(MyCouponBean myCouponBean) {
        this.myCouponBean = myCouponBean;
    }

    public UpdateCouponMoneyEvent() {
    }

    public UpdateCouponMoneyEvent(AvailableCoupon couponBean, int position) {
        this.couponBean = couponBean;
        this.position = position;
    }

    /**
     * Returns the single coupon given to the two-argument constructor, not a list.
     */
    public AvailableCoupon getCouponList() {
        return couponBean;
    }

    public int getPosition() {
        return position;
    }
}
