package cn.tellazo.sf.ui.route;

import android.net.Uri;

import cn.tellazo.sf.bean.remote.home.ModuleItem;
import cn.tellazo.sf.bean.remote.home.PopAdvertisement;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.util.ParseUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.UnsupportedEncodingException;

public enum RouteService {
    /**
     * The only instance. The link-type fields are instance members, so callers reach them through
     * INSTANCE.
     */
    INSTANCE;
    public static final String PATH_ACTIVITY_MAIN = "/activity/home";
    public static final String PATH_PERSONAL = "/activity/personal";
    public static final String PATH_GP_GOODS_LIST = "/activity/groupBuyIndex";
    public static final String PATH_GOODSWEBVIEW_ACTIVITY = "/activity/headlineDetail";
    public static final String PATH_GP_DETAIL = "/activity/groupBuyDetail";
    public static final String PATH_SUPPLIER_DETAIL = "/activity/supplierMoreDetail";
    public static final String PATH_GP_GOODS_DETAIL = "/activity/groupBuyGoodsDetail";
    public static final String PATH_H5 = "/activity/webView";
    public static final String PATH_FIND = "/activity/find";
    public static final String PATH_GOODS_DETAIL = "/activity/goodsDetail";//商品详情页
    public static final String PATH_SHOPCART = "/activity/shopcart";//购物车
    public static final String PATH_CLASSIFY_GOODS_LIST = "/activity/goodsCategoryList";//分类商品列表
    public static final String PATH_GOODS_SEARCH = "/activity/goodsSearch";//搜索页
    public static final String PATH_SUPPLIER_LICENSE = "/activity/supplierLicense";//店铺资质
    public static final String PATH_SHOP_DETAIL = "/activity/supplierDetail";//店铺详情

    /**
     * The constant goes on the left of equals, so a null link type matches no branch and nothing
     * happens.
     */
    public final String LINKTYPE_APP_LINK = "APP_LINK";
    public final String LINKTYPE_CUSTOM_LINK = "CUSTOM_LINK";
    public final String LINKTYPE_H5_LINK = "H5_LINK";
    public final String LINKTYPE_GOODS_LINK = "GOODS_LINK";
    public final String LINKTYPE_FIND_VIDEO="FIND_VIDEO";
    public final String LINKTYPE_TUANGOU="TUANGOU";//团购

    /**
     * This exact link switches to the find section instead of routing.
     */
    public String PATH_NATIVE_FIND = "native://find";


    /**
     * A link type matching no branch does nothing. A null link passes the find check and then
     * fails in the rewriting below.
     */
    public void navigation(ModuleItem moduleItem) {
        if (LINKTYPE_APP_LINK.equals(moduleItem.getLinkType())) {
            String link = moduleItem.getLink();
            if(PATH_NATIVE_FIND.equals(link)){
                AppBus.getInstance().post(new BusEventData<>("navigation_to_mainactivity_find"));
            }else {
                String na = "native://";
                Uri url = Uri.parse(link.substring(link.indexOf(na), na.length()) + "sf/activity/" + link.substring(link.indexOf(na) + na.length()));
                ARouter.getInstance().build(url).navigation();
            }
        } else if (LINKTYPE_CUSTOM_LINK.equals(moduleItem.getLinkType())) {
            try {
                // This encodes with the platform default charset and decodes as UTF-8. On Android
                // the default is UTF-8, so the text comes back unchanged. The checked
                // UnsupportedEncodingException is only printed, and no navigation happens.
                String link = new String(moduleItem.getLink().getBytes(), "utf-8");
                ARouter.getInstance()
                        .build(PATH_H5)
                        .withString("finddetailurl", ParseUtil.urlEncode(link))
                        .navigation();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (LINKTYPE_H5_LINK.equals(moduleItem.getLinkType())) {
            // H5_LINK takes exactly the same route as CUSTOM_LINK.
            try {
                String link = new String(moduleItem.getLink().getBytes(), "utf-8");
                ARouter.getInstance()
                        .build(PATH_H5)
                        .withString("finddetailurl", ParseUtil.urlEncode(link))
                        .navigation();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else if(LINKTYPE_GOODS_LINK.equals(moduleItem.getLinkType())){
            // For goods links, the link text itself is the goods serial number.
            ARouter.getInstance().
                    build(PATH_GOODS_DETAIL).withString("goodsSn",moduleItem.getLink())
                    .navigation();
        }
    }

    /**
     * A response with no inner advertisement does nothing. The branches mirror the module-item
     * overload, with two extra link types at the end.
     */
    public void navigation(PopAdvertisement poAdvertisement) {
        PopAdvertisement.Advertisement advertisement = poAdvertisement.getPopAdvertisement();
        if (advertisement != null) {
            if (LINKTYPE_APP_LINK.equals(advertisement.getAppLink())) {
                String link = advertisement.getH5link();
                if(PATH_NATIVE_FIND.equals(link)) {
                    AppBus.getInstance().post(new BusEventData<>("navigation_to_mainactivity_find"));
                }else {
                    String na = "native://";
                    Uri url = Uri.parse(link.substring(link.indexOf(na), na.length()) + "sf/activity/" + link.substring(link.indexOf(na) + na.length()));
                    ARouter.getInstance().build(url).navigation();
                }
            } else if (LINKTYPE_CUSTOM_LINK.equals(advertisement.getAppLink())) {
                try {
                    String link = new String(advertisement.getH5link().getBytes(), "utf-8");
                    ARouter.getInstance()
                            .build(PATH_H5)
                            .withString("finddetailurl", ParseUtil.urlEncode(link))
                            .navigation();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (LINKTYPE_H5_LINK.equals(advertisement.getAppLink())) {
                try {
                    String link = new String(advertisement.getH5link().getBytes(), "utf-8");
                    ARouter.getInstance()
                            .build(PATH_H5)
                            .withString("finddetailurl", ParseUtil.urlEncode(link))
                            .navigation();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else if(LINKTYPE_GOODS_LINK.equals(advertisement.getAppLink())){
                ARouter.getInstance().
                        build(PATH_GOODS_DETAIL).withString("goodsSn",advertisement.getH5link())
                        .navigation();
            }
            else if(LINKTYPE_FIND_VIDEO.equals(advertisement.getAppLink())){
                AppBus.getInstance().post(new BusEventData<>("navigation_to_mainactivity_find"));
            }
            else if(LINKTYPE_TUANGOU.equals(advertisement.getAppLink())){
                ARouter.getInstance().
                        build(PATH_GP_GOODS_LIST)
                        .navigation();
            }
        }

    }
}
