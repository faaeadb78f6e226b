/*
 * Plain holder for the values of one payment: order number, record id, system trade number,
 * address, price and the isTuanGou flag. Each value is set and read through its own accessor, with
 * no checks.
 */
package cn.tellazo.sf.ui.pay;

import cn.tellazo.sf.bean.remote.address.AddressBean;

public class DKPayReq {

    private String orderSn;
    private String recordId;
    private String sysTradeNo;
    private AddressBean addressBean;
    /**
     * Price is kept as a String and passed through unchanged.
     */
    private String mPrice;
    /**
     * False until setTuanGou is called. The getter and setter drop the "is" prefix, as JavaBean
     * boolean naming does.
     */
    private boolean isTuanGou;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getSysTradeNo() {
        return sysTradeNo;
    }

    public void setSysTradeNo(String sysTradeNo) {
        this.sysTradeNo = sysTradeNo;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public boolean isTuanGou() {
        return isTuanGou;
    }

    public void setTuanGou(boolean tuanGou) {
        isTuanGou = tuanGou;
    }
}
