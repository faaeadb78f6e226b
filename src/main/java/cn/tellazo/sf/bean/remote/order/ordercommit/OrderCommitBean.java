/*
 * Holds the settlement data for a checkout: the totals for price, discount and deposit, the
 * delivery address and one entry per supplier in the order. The three totals are public and also
 * have getters and setters, so callers may use either way. The address and supplier list can only
 * be reached through their accessors.
 */
package cn.tellazo.sf.bean.remote.order.ordercommit;

import cn.tellazo.sf.bean.remote.shopcart.carpay.DefaultAddress;

import java.math.BigDecimal;
import java.util.List;

/**
 * Desc : 结算中心实体
 */
public class OrderCommitBean {

    /**
     * totalPrice : 总金额
     * totalFavorablePrice : 总优惠
     * totalDepositPrice : 总定金
     */

    public BigDecimal totalPrice;
    /**
     * BigDecimal keeps money exact; a total left unset stays null, and toString prints it as null.
     */
    public BigDecimal totalFavorablePrice;
    public BigDecimal totalDepositPrice;
    /**
     * This address type comes from the shopping cart payment package, not the one in the order
     * detail package.
     */
    private DefaultAddress address;
    /**
     * The list is stored by reference, so a caller that changes the list it passed in also changes
     * what this bean returns.
     */
    private List<OrderSupplierBean> orderSupplier;

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getTotalFavorablePrice() {
        return totalFavorablePrice;
    }

    public void setTotalFavorablePrice(BigDecimal totalFavorablePrice) {
        this.totalFavorablePrice = totalFavorablePrice;
    }

    public BigDecimal getTotalDepositPrice() {
        return totalDepositPrice;
    }

    public void setTotalDepositPrice(BigDecimal totalDepositPrice) {
        this.totalDepositPrice = totalDepositPrice;
    }

    public DefaultAddress getAddress() {
        return address;
    }

    public void setAddress(DefaultAddress address) {
        this.address = address;
    }

    public List<OrderSupplierBean> getOrderSupplier() {
        return orderSupplier;
    }

    public void setOrderSupplier(List<OrderSupplierBean> orderSupplier) {
        this.orderSupplier = orderSupplier;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "totalPrice=" + totalPrice +
                ", totalFavorablePrice=" + totalFavorablePrice +
                ", totalDepositPrice=" + totalDepositPrice +
                ", address=" + address +
                ", orderSupplier=" + orderSupplier +
                '}';
    }

}
