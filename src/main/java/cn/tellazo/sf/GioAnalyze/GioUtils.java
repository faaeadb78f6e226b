/*
 * Static helpers that feed user, page, banner and event data to the GrowingIO analytics SDK
 * singleton. On login and logout, setUserConfig and clearUserConfig write and clear the CS1
 * "userid" slot. The page helpers tag an Activity or Fragment with a page group and fixed PS1 to
 * PS4 values. The event overload builds a JSONObject of order fields and sends it with track.
 */
package cn.tellazo.sf.GioAnalyze;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.bean.remote.goods.ChildrenCategories;
import cn.tellazo.sf.util.DisplayUtil;

import com.growingio.android.sdk.collection.GrowingIO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GioUtils {

    /**
     * 用于给登录用户添加Userid
     *
     * @param userInfo 用户信息
     */
    public static void setUserConfig(UserInfo userInfo) {

        if (userInfo != null) {
            //设置CS1属性
            GrowingIO growingIO = GrowingIO.getInstance();
            // No GrowingIO call is made when userInfo is null, so the SDK's user value is left as
            // it was.
            growingIO.setCS1("userid", userInfo.getUserId());
        }
    }

    /**
     * 用户清除userid时需要清除CS1中状态，以便用于重新登录
     */
    public static void clearUserConfig() {

        // Uses the same "userid" key that setUserConfig writes, so that value is the one cleared.
        GrowingIO.getInstance().setCS1("userid", null);

    }

    /**
     * Activity的界面信息，用于标识当前被点击的界面
     *
     * @param activity  activity对象
     * @param pageGroup 页面组名
     */
    public static void setActivityGio(Activity activity, String pageGroup) {
        GrowingIO growingIO = GrowingIO.getInstance();

        //注意不用Activity不同界面的组名不要相同
        growingIO.setPageGroup(activity, pageGroup);
        // PS1 to PS4 always receive these fixed values, whatever the page.
        growingIO.setPS1(activity, "1234567");
        growingIO.setPS2(activity, "运动T-shirt");
        growingIO.setPS3(activity, "M");
        growingIO.setPS4(activity, "蓝色");
    }

    /**
     * Fragment界面信息
     *
     * @param fragment  fragment 对象
     * @param pageGroup 页面组名
     */
    public static void setFragmentGio(Fragment fragment, String pageGroup) {
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setPageGroup(fragment, pageGroup);
        growingIO.setPS1(fragment, "1234567");
        growingIO.setPS2(fragment, "运动T-shirt");
        growingIO.setPS3(fragment, "M");
        growingIO.setPS4(fragment, "蓝色");
    }

    /**
     * Tags the fragment the same way setFragmentGio does, with the given page group and the same
     * fixed PS values.
     */
    public static void setHomeFragmentGio(Fragment fragment, String pageGroup, ChildrenCategories categories){
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setPageGroup(fragment, pageGroup);
        growingIO.setPS1(fragment, "1234567");
        growingIO.setPS2(fragment, "运动T-shirt");
        growingIO.setPS3(fragment, "M");
        growingIO.setPS4(fragment, "蓝色");
    }

    /**
     * 以banner的属性追踪banner
     *
     * @param bannerInfos  bannerInfo
     * @param bannerLayout bannerLayout
     */
    public static void setBannerGio(List<? extends Object> bannerInfos, View bannerLayout) {
        List<String> ls = new ArrayList<>();
        // bannerInfos must be non-null. Each item's toString becomes its banner label, in list
        // order.
        for (Object t : bannerInfos) {
            ls.add(t.toString());
        }
        GrowingIO.getInstance().trackBanner(bannerLayout, ls);
    }

    /**
     * 对App内的事件进行追踪
     *
     * @param activity    activity对象
     * @param eventName   事件名称
     * @param orderPrice  订单价格
     * @param orderId     订单id
     * @param isHavePayed 是否已支付
     */
    public static void setActivityGio(Activity activity, String eventName, String orderPrice, String orderId, String isHavePayed) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject parameters = new JSONObject();
        // Stays null when orderPrice is null. Android's JSONObject.put with a null value removes
        // the key, so both price fields are then absent.
        String replaceAll = null;
        try {
            if (orderPrice != null) {
                // Drops the first character, for example "$12.50" becomes "12.50". A non-null
                // orderPrice must be non-empty, because substring(1, 0) throws and only
                // JSONException is caught here.
                replaceAll = orderPrice.substring(1,orderPrice.length());
            }
            parameters.put("strTotalPriceNum",replaceAll);     //订单价格
            // Both price keys receive the same stripped string.
            parameters.put("dbTotalPriceNum",replaceAll);
            parameters.put("UUID",DisplayUtil.getIMEI(activity));
            parameters.put("memberId", UserManager.getUserInfo().getMember_id());
            parameters.put("orderSn",orderId);
            parameters.put("isHasPayed",isHavePayed);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even if a put failed, sending whatever fields were added before the exception.
        growingIO.track(eventName, parameters);
    }

}
