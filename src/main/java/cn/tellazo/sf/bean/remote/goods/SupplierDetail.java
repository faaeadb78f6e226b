/*
 * Holds company and business images, each as a String array.
 */
package cn.tellazo.sf.bean.remote.goods;

public class SupplierDetail {
    public String[] companyImage;
    public String[] businesImage;
}
