/*
 * Constructor-only helper that picks how to reach a seller: a valid web-call parameter opens an
 * activity, and otherwise a phone number goes to the service dialog.
 */
package cn.tellazo.sf.util;

public class CustomerServiceHelper {

    public CustomerServiceHelper(String webCallParam, String supplierMoblie, CustomerServiceCallBack callBack){
        String phone = null;
        if (StringUtil.isValid(webCallParam)) {
            callBack.toActivity();
        }else if(supplierMoblie.contains("|")){
            String[] moblieSet = supplierMoblie.split("\\|");
            if (moblieSet.length > 0) {
                phone = Matcher.CheckPhone(moblieSet[0]).matches() ? moblieSet[0] : phone;
                callBack.showServiceDialog(phone);
            }else {
                ToastUtil.toToast("无法获取商家联系方式");
            }
        }else {
            callBack.showServiceDialog(Matcher.CheckPhone(supplierMoblie).matches() ? supplierMoblie : phone);
        }
    }

    public interface CustomerServiceCallBack{
        void showServiceDialog(String phone);
        void toActivity();
    }

}
