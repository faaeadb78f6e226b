/*
 * Serializable profile record covering identity, payment accounts, contacts, service details,
 * address, images and login data. Each field is private, with a plain getter and setter that store
 * and return the value unchanged. Every field is a primitive, a String or a String array, so
 * default Java serialization covers the whole object without needing any other class to be
 * serializable. Callers share array instances with the object, since nothing is copied.
 */
package cn.tellazo.sf.bean.remote.goods;

import java.io.Serializable;

//商家详情
public class ShopDetail implements Serializable {

    /**
     * Single strings here, whereas SupplierDetail holds the same two names as String arrays, so
     * values cannot be assigned between them directly.
     */
    private String companyImage;
    private String businesImage;

    /**
     * A primitive int, so an id never set reads 0 rather than null.
     */
    private int id;
    /**
     * Both timestamps are raw longs; nothing here converts them to dates or checks their order.
     */
    private long createDate;
    private long modifyDate;
    private String nickName;
    private String realName;
    private String payName;
    /**
     * alipayAccount and bankAccount are independent strings; nothing here requires either one to
     * be set.
     */
    private String alipayAccount;
    private String bankAccount;
    private String idCard;
    /**
     * cardRightImage and cardBackImage are single strings alongside the cardImageList array;
     * setting one does not update the others.
     */
    private String cardRightImage;
    private String cardBackImage;
    private String contactEmail;
    /**
     * Free text; no set of allowed values is enforced.
     */
    private String gender;
    /**
     * mobile and phone are separate fields with no format check.
     */
    private String mobile;
    private String phone;
    private String ncSn;
    private String address;
    private String introduction;
    private String headPortraitPath;
    /**
     * province and city are plain strings, with no link to the Address tree classes.
     */
    private String province;
    private String city;
    /**
     * password, plainPassword and salt are independent strings; setting one never updates the
     * others.
     */
    private String password;
    private String loginIp;
    /**
     * The only floating-point field, stored as given with no range check.
     */
    private double serviceRate;
    private String plainPassword;
    private String salt;
    private String weixinAccount;
    private String serviceTime;
    private String webcallAccount;
    private String companyName;
    private String servicePhone;
    private String serviceWeixin;
    private String randomCode;
    private String openId;
    /**
     * A long like the two dates, reading 0 when never set.
     */
    private long loginTime;
    /**
     * servicePhone and servicePhones are kept separately, as are serviceWeixin and serviceWeixins;
     * setting one never updates its counterpart.
     */
    private String[] servicePhones;
    private String[] serviceWeixins;
    private String[] cardImageList;
    /**
     * Shares its name with the field in Result, but the two classes are not linked.
     */
    private String webCallParam;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayName() {
        return payName;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setCardRightImage(String cardRightImage) {
        this.cardRightImage = cardRightImage;
    }

    public String getCardRightImage() {
        return cardRightImage;
    }

    public void setCardBackImage(String cardBackImage) {
        this.cardBackImage = cardBackImage;
    }

    public String getCardBackImage() {
        return cardBackImage;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setNcSn(String ncSn) {
        this.ncSn = ncSn;
    }

    public String getNcSn() {
        return ncSn;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setHeadPortraitPath(String headPortraitPath) {
        this.headPortraitPath = headPortraitPath;
    }

    public String getHeadPortraitPath() {
        return headPortraitPath;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setServiceRate(double serviceRate) {
        this.serviceRate = serviceRate;
    }

    public double getServiceRate() {
        return serviceRate;
    }

    public void setPlainPassword(String plainPassword) {
        this.plainPassword = plainPassword;
    }

    public String getPlainPassword() {
        return plainPassword;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getSalt() {
        return salt;
    }

    public void setWeixinAccount(String weixinAccount) {
        this.weixinAccount = weixinAccount;
    }

    public String getWeixinAccount() {
        return weixinAccount;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setWebcallAccount(String webcallAccount) {
        this.webcallAccount = webcallAccount;
    }

    public String getWebcallAccount() {
        return webcallAccount;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServiceWeixin(String serviceWeixin) {
        this.serviceWeixin = serviceWeixin;
    }

    public String getServiceWeixin() {
        return serviceWeixin;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    /**
     * Returns the stored array, not a copy, so writing into it changes this object.
     */
    public String[] getServicePhones() {
        return servicePhones;
    }

    /**
     * Keeps the caller's array itself, so later changes by the caller show through the getter.
     */
    public void setServicePhones(String[] servicePhones) {
        this.servicePhones = servicePhones;
    }

    public String[] getServiceWeixins() {
        return serviceWeixins;
    }

    public void setServiceWeixins(String[] serviceWeixins) {
        this.serviceWeixins = serviceWeixins;
    }

    public String[] getCardImageList() {
        return cardImageList;
    }

    public void setCardImageList(String[] cardImageList) {
        this.cardImageList = cardImageList;
    }

    public String getWebCallParam() {
        return webCallParam;
    }

    public void setWebCallParam(String webCallParam) {
        this.webCallParam = webCallParam;
    }

    /**
     * companyImage and businesImage accessors do no null check or conversion, like the rest.
     */
    public String getCompanyImage() {
        return companyImage;
    }

    public void setCompanyImage(String companyImage) {
        this.companyImage = companyImage;
    }

    public String getBusinesImage() {
        return businesImage;
    }

    public void setBusinesImage(String businesImage) {
        this.businesImage = businesImage;
    }
}
