package cn.tellazo.sf.bean.remote.goods;

/**
 * A goods category (home/search/category). Only the ones with homeShow "1" get a home tab.
 */
public class ChildrenCategories {

    private int id;
    private String name;
    private String homeShow;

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
}
