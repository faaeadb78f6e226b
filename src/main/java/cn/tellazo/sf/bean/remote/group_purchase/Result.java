/*
 * Holds the detail of one group purchase together with its goods, supplier and platform contact
 * data, in a mutable holder whose accessors only store and return values. Fields and accessors are
 * interleaved, and tuangouPrices, htmlPath, goodsLabels and showImage are declared midway through
 * the class. Some values come in pairs of different types or spellings, such as xgCount and
 * tuanXgCount or goodsLables and goodsLabels. Each member of such a pair is its own field.
 */
package cn.tellazo.sf.bean.remote.group_purchase;

public class Result {

    /**
     * id and activityId are strings, unlike supplierId, so an unset one is null and must be
     * checked before use.
     */
    private String id; //拼团ID号
    private String activityId; //活动ID号
    private String headPortraitPath; //发起人头像
    private String nickName; //发起人昵称
    private String shopIntr; //商家简介
    private String webcallAccount; //员工三位数
    /**
     * supplierId and xgCount are ints and read as 0 when absent. The other counts, such as
     * salesCount, applyUser, surplusTuanGouCount and tuanXgCount, are strings and read as null.
     */
    private int supplierId; //供应商ID号
    private String introduction; //供应商简称
    private String goodsImagePath; //拼团商品主图
    private String productId; //单品编号
    private double salePrice; //销售价格
    /**
     * goodsLables is a separate field from goodsLabels, which is declared further down.
     * getGoodsLables and getGoodsLabels each return only their own field, so setting one leaves
     * the other unchanged.
     */
    private String goodsLables; //商品标签
    private String servicePhone; //平台电话
    private String goodsLink; //网页链接地址
    private String productName; //单品名称
    private String webCallParam; //店内网页链接
    /**
     * xgCount is an int while tuanXgCount below is a string, and nothing links them, so comparing
     * the two means parsing tuanXgCount first.
     */
    private int xgCount; //现购数量
    private String notice; //公告
    /**
     * status and tuanGouStatus are independent strings that nothing here keeps in step, so read
     * the one the caller actually needs.
     */
    private String status; //拼团状态 on为已上线，off为已下线，back为已禁用,will代表即将开始，end代表已结束
    private String defaultImage; //默认logo地址
    private String[] imgs;
    private String tuanGouGoodsLink; //拼团商品详情H5地址
    private String tuanGouStatus; //拼团状态 on为已上线，off为已下线，back为已禁用
    private String name; //拼团商品名称
    private String salesCount; //商品的成交量。
    private String priceShow; //拼团商品起售价
    private String title;
    private String goodsSn;
    private String notShowProducts;// 不显示拼团商品列表
    private String orderSn;
    private String applyUser;// 发起拼团人数
    /**
     * type is a string, so compare it with "1" or "2" as text, not as numbers.
     */
    private String type; // 拼团类型 1 阶梯 2 普通

    private boolean fastTuangou; //	是否是快速拼团	Boolean	fastTuangou
    /**
     * surplusTuanGouCount and tuanXgCount are strings, so a caller doing arithmetic must parse
     * them and handle null.
     */
    private String surplusTuanGouCount;//	剩余拼团数	String	surplusTuangouCount
    private String tuanXgCount;//	团员现购数量	String	tuanXgCount

    public String getTuanXgCount() {
        return tuanXgCount;
    }

    public void setTuanXgCount(String tuanXgCount) {
        this.tuanXgCount = tuanXgCount;
    }

    public String getSurplusTuanGouCount() {
        return surplusTuanGouCount;
    }

    public void setSurplusTuanGouCount(String surplusTuanGouCount) {
        this.surplusTuanGouCount = surplusTuanGouCount;
    }

    public String getNotShowProducts() {
        return notShowProducts;
    }

    public void setNotShowProducts(String notShowProducts) {
        this.notShowProducts = notShowProducts;
    }

    public String getApplyUser() {
        return applyUser;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * fastTuangou defaults to false, and its getter is named getFastTuangou rather than
     * isFastTuangou.
     */
    public boolean getFastTuangou() {
        return fastTuangou;
    }

    public void setFastTuangou(boolean fastTuangou) {
        this.fastTuangou = fastTuangou;
    }

    /**
     * tuangouPrices is a double while priceShow is a string, so the group price can be used in
     * arithmetic directly but the displayed starting price cannot.
     */
    private double tuangouPrices;

    public String getGoodsSn() {
        return goodsSn;
    }

    /**
     * orderSn's accessors sit between goodsSn's getter and setter. The two numbers are unrelated
     * fields.
     */
    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    private String htmlPath;

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public String getGoodsLabels() {
        return goodsLabels;
    }

    public void setGoodsLabels(String goodsLabels) {
        this.goodsLabels = goodsLabels;
    }

    /**
     * goodsLabels, read by getGoodsLabels above, is declared here after its accessors.
     */
    private String goodsLabels;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * showImage is declared here among the accessors and, like the other strings, reads as null
     * until set.
     */
    private String showImage;

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public double getTuangouPrices() {
        return tuangouPrices;
    }

    public void setTuangouPrices(double tuangouPrices) {
        this.tuangouPrices = tuangouPrices;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(String salesCount) {
        this.salesCount = salesCount;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public void setPriceShow(String priceShow) {
        this.priceShow = priceShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadPortraitPath() {
        return headPortraitPath;
    }

    public void setHeadPortraitPath(String headPortraitPath) {
        this.headPortraitPath = headPortraitPath;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShopIntr() {
        return shopIntr;
    }

    public void setShopIntr(String shopIntr) {
        this.shopIntr = shopIntr;
    }

    public String getWebcallAccount() {
        return webcallAccount;
    }

    public void setWebcallAccount(String webcallAccount) {
        this.webcallAccount = webcallAccount;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGoodsImagePath() {
        return goodsImagePath;
    }

    public void setGoodsImagePath(String goodsImagePath) {
        this.goodsImagePath = goodsImagePath;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getGoodsLables() {
        return goodsLables;
    }

    public void setGoodsLables(String goodsLables) {
        this.goodsLables = goodsLables;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getGoodsLink() {
        return goodsLink;
    }

    public void setGoodsLink(String goodsLink) {
        this.goodsLink = goodsLink;
    }

    public String getWebCallParam() {
        return webCallParam;
    }

    public void setWebCallParam(String webCallParam) {
        this.webCallParam = webCallParam;
    }

    public int getXgCount() {
        return xgCount;
    }

    public void setXgCount(int xgCount) {
        this.xgCount = xgCount;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    /**
     * getImgs returns this very array, and setImgs keeps the caller's array without copying it. An
     * element written through either reference is seen by the other, and the value is null when
     * never set.
     */
    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public String getTuanGouGoodsLink() {
        return tuanGouGoodsLink;
    }

    public void setTuanGouGoodsLink(String tuanGouGoodsLink) {
        this.tuanGouGoodsLink = tuanGouGoodsLink;
    }

    public String getTuanGouStatus() {
        return tuanGouStatus;
    }

    public void setTuanGouStatus(String tuanGouStatus) {
        this.tuanGouStatus = tuanGouStatus;
    }
}
