/*
 * Extends AllProduct and overrides the tuangouPrices getter and setter, so both read and write
 * this subclass's own string field.
 */
package cn.tellazo.sf.bean.remote.group_purchase;

import cn.tellazo.sf.bean.remote.goods.AllProduct;

public class GP_AllProduct extends AllProduct {
    private String tuangouPrices;

    @Override
    public String getTuangouPrices() {
        return tuangouPrices;
    }

    @Override
    public void setTuangouPrices(String tuangouPrices) {
        this.tuangouPrices = tuangouPrices;
    }
}
