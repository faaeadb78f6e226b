package cn.tellazo.sf.bean.remote;

import java.io.Serializable;

/**
 * A hot or default search word. Also kept as a search-history entry, and the history list is
 * saved to a file with Java serialization.
 */
public class HotSearchBean implements Serializable {

    private String name;
    private int orderList; // the highest one becomes the default word
    private boolean searchType; // true: a jump word, opens applink or h5link instead of searching
    private String applink; // native:// link
    private String h5link;
    private boolean isSign; // shown in red

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderList() {
        return orderList;
    }

    public void setOrderList(int orderList) {
        this.orderList = orderList;
    }

    public boolean getSearchType() {
        return searchType;
    }

    public void setSearchType(boolean searchType) {
        this.searchType = searchType;
    }

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public String getH5link() {
        return h5link;
    }

    public void setH5link(String h5link) {
        this.h5link = h5link;
    }

    public boolean getIsSign() {
        return isSign;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }
}
