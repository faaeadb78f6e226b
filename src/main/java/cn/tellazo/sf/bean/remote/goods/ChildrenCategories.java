package cn.tellazo.sf.bean.remote.goods;

/**
 * A goods category (home/search/category). Only the ones with homeShow "1" get a home tab.
 */
public class ChildrenCategories {

    private int id;
    private String name;
    private String homeShow;
    private String sign; // 标识码, as in AllClassify; ClassifyGoodsActivity finds its secondSign tab by it

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHomeShow() {
        return homeShow;
    }

    public void setHomeShow(String homeShow) {
        this.homeShow = homeShow;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
