package cn.tellazo.sf.bean.remote.home;

/**
 * One entry of a page block, parsed from ModuleBean.items. A tap goes where linkType and link
 * say (see RouteService).
 */
public class ModuleItem {

    private String title;
    private String imageUrl;
    private String titleImage;
    private String goodsGroupName; // goods group loaded by home/getGroupGoods
    private String linkType; // APP_LINK, CUSTOM_LINK, H5_LINK or GOODS_LINK
    private String link; // goodsSn for GOODS_LINK

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getGoodsGroupName() {
        return goodsGroupName;
    }

    public void setGoodsGroupName(String goodsGroupName) {
        this.goodsGroupName = goodsGroupName;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
