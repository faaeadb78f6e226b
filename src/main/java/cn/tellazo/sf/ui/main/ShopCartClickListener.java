/*
 * Callbacks a shopping-cart view uses to report count changes, quantity changes and selection or
 * removal of products to the screen holding the cart.
 */
package cn.tellazo.sf.ui.main;

import cn.tellazo.sf.bean.remote.shopcart.Product;

import java.util.List;

public interface ShopCartClickListener {
    /**
     * 实时更新总价和件数
     */
    public void update(int isCheck);

    /**
     * 商品数量加减时更新单个商品的总价和数量
     *
     * @param productTotalListPrice
     */
    public void update(Product productTotalListPrice, int count);

    /**
     * 选中不选中和删除更新activity中的数据
     * @param products
     * @param productslistBean
     */
    void remove(List<Product> products, Product productslistBean);
}
