package cn.tellazo.sf.bean.remote.goodsdetail;

/**
 * The article of a headline, inside NewsDetail (news/newsDetail).
 */
public class NewsBean {

    private int id;
    private String title;
    private String content; // the article as HTML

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
