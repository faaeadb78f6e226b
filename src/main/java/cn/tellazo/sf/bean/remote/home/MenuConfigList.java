package cn.tellazo.sf.bean.remote.home;

import java.util.List;

/**
 * The configured bottom bar: its tabs, whether it is switched on, the time window it is valid in
 * and the channels it is shown on.
 */
public class MenuConfigList {
    private List<MenuListBean> menuList;
    private boolean menuStatus;
    /**
     * Start and end of the valid window, in epoch milliseconds.
     */
    private long startDate;
    private long endDate;
    /**
     * Comma-separated channel codes; "0" is this app.
     */
    private String showChannel;

    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuListBean> menuList) {
        this.menuList = menuList;
    }

    public boolean getMenuStatus() {
        return menuStatus;
    }

    public void setMenuStatus(boolean menuStatus) {
        this.menuStatus = menuStatus;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getShowChannel() {
        return showChannel;
    }

    public void setShowChannel(String showChannel) {
        this.showChannel = showChannel;
    }

    @Override
    public String toString() {
        return "MenuConfigList{" +
                "menuList=" + menuList +
                ", menuStatus=" + menuStatus +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", showChannel='" + showChannel + '\'' +
                '}';
    }

    /**
     * One tab: its icons (normal and selected) and the link it opens, such as "native://home".
     */
    public static class MenuListBean {
        private String showImgPath;
        private String selectedImgPath;
        private String appLink;

        public String getShowImgPath() {
            return showImgPath;
        }

        public void setShowImgPath(String showImgPath) {
            this.showImgPath = showImgPath;
        }

        public String getSelectedImgPath() {
            return selectedImgPath;
        }

        public void setSelectedImgPath(String selectedImgPath) {
            this.selectedImgPath = selectedImgPath;
        }

        public String getAppLink() {
            return appLink;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        @Override
        public String toString() {
            return "MenuListBean{" +
                    "showImgPath='" + showImgPath + '\'' +
                    ", selectedImgPath='" + selectedImgPath + '\'' +
                    ", appLink='" + appLink + '\'' +
                    '}';
        }
    }
}
