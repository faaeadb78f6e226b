package cn.tellazo.sf.bean.remote.pay;

/**
 * Result of a payment check (pay/queryPay). Only code TRADE_SUCCESS counts as paid.
 */
public class PayCheck {

    public static final String TRADE_SUCCESS = "TRADE_SUCCESS";

    private String code;
    private String orderSn;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
}
