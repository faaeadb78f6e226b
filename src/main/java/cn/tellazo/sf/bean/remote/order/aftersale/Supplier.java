/*
 * Holds a supplier's nickname and its phone and mobile numbers, with a toString that prints all
 * three.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

/**
 * desc : 商家实体
 */

public class Supplier {
    public String nickName;
    public String phone;
    public String mobile;

    @Override
    public String toString() {
        return "Supplier{" +
                "nickName='" + nickName + '\'' +
                ", phone='" + phone + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
