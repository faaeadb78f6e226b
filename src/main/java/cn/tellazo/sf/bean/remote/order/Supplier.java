/*
 * Holds a supplier's profile and contact details as public fields, with a toString that prints
 * every field. Only supplierId is numeric and reads 0 when unset; the rest stay null until
 * assigned.
 */
package cn.tellazo.sf.bean.remote.order;

public class Supplier {


    public int supplierId;
    public String headPortraitPath;
    public String introduction;
    public String nickName;
    public String mobile;
    public String weixinAccount;
    public String serviceTime;
    /**
     * webcallAccount and webCallParam differ in spelling and are separate fields, so set the one
     * the reading code actually uses.
     */
    public String webcallAccount;
    public String webCallParam;

    @Override
    public String toString() {
        return "Supplier{" +
                "supplierId=" + supplierId +
                ", headPortraitPath='" + headPortraitPath + '\'' +
                ", introduction='" + introduction + '\'' +
                ", nickName='" + nickName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", weixinAccount='" + weixinAccount + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", webcallAccount='" + webcallAccount + '\'' +
                ", webCallParam='" + webCallParam + '\'' +
                '}';
    }
}
