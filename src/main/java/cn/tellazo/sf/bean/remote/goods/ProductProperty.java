package cn.tellazo.sf.bean.remote.goods;

import java.util.List;

/**
 * A specification group of a goods item (productProperty in the goods detail). The dialog sorts
 * the allProduct entries into their groups through setLocalProducts.
 */
public class ProductProperty {

    private String id;
    private String groupProperty; // group name shown above its products
    private List<AllProduct> localProducts; // local: filled from allProduct by productPropertyId

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupProperty() {
        return groupProperty;
    }

    public void setGroupProperty(String groupProperty) {
        this.groupProperty = groupProperty;
    }

    public List<AllProduct> getLocalProducts() {
        return localProducts;
    }

    public void setLocalProducts(List<AllProduct> localProducts) {
        this.localProducts = localProducts;
    }
}
