package cn.tellazo.sf.bean.remote.home;

import java.io.Serializable;

/**
 * A banner or ad picture (carousels, splash ad, find list). url is a web page when isLink is
 * true, otherwise a goods link whose last path segment is the goodsSn.
 */
public class Material implements Serializable {

    private String imageUrl;
    private String url;
    private boolean isLink;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsLink() {
        return isLink;
    }

    public void setIsLink(boolean isLink) {
        this.isLink = isLink;
    }
}
