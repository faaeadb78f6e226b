/*
 * Groups three home page lists, middle goods, top goods and Material entries, behind plain setters
 * and getters; each getter returns the stored list reference, which is null until its setter runs,
 * so changes made through it show up here.
 */
package cn.tellazo.sf.bean.remote.home;

import java.util.List;

public class HomeDataBean {

    private List<GoodsMiddle> goodsMiddle;
    private List<GoodsTop> goodsTop;
    private List<Material> material;

    public void setGoodsMiddle(List<GoodsMiddle> goodsMiddle) {
        this.goodsMiddle = goodsMiddle;
    }

    public List<GoodsMiddle> getGoodsMiddle() {
        return goodsMiddle;
    }

    public void setGoodsTop(List<GoodsTop> goodsTop) {
        this.goodsTop = goodsTop;
    }

    public List<GoodsTop> getGoodsTop() {
        return goodsTop;
    }

    public void setMaterial(List<Material> material) {
        this.material = material;
    }

    public List<Material> getMaterial() {
        return material;
    }
}
