/*
 * Pairs a NewsBean with a like flag that defaults to false. The flag's accessors are isIsLike and
 * setIsLike.
 */
package cn.tellazo.sf.bean.remote.goodsdetail;

public class NewsDetail {

    private boolean isLike;

    private NewsBean news;

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public NewsBean getNews() {
        return news;
    }

    public void setNews(NewsBean news) {
        this.news = news;
    }

}
