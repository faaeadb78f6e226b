package cn.tellazo.sf.bean.remote.home;

/**
 * One home headline (news/getAll). Only the ones with isShow rotate on the home page.
 */
public class HeadlineBean {

    private int id; // the newsId of the article
    private String title;
    private int type; // 1: opens the goods goodsSn, 0: opens the article
    private String goodsSn;
    private boolean isShow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public boolean isIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
