/*
 * Registers the routes of the "activity" group: each call to loadInto adds twelve entries to the
 * caller's atlas, each mapping a mixed-case route path to a RouteMeta. Each RouteMeta holds the
 * target activity class, the lowercased path, the group name, a map from parameter names to
 * integer type codes, a priority of -1 and an extra of Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import cn.tellazo.sf.ui.goods.BusinesslicenseActivity;
import cn.tellazo.sf.ui.goods.ClassifyGoodsActivity;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.goods.ShopDetailActivity;
import cn.tellazo.sf.ui.goods.ShopDetailIntroActivity;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseActivity;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseGoodsDetailActivity;
import cn.tellazo.sf.ui.group_purchase.gp_detail.GroupPurchaseDetailActivity;
import cn.tellazo.sf.ui.main.FindDetailActivity;
import cn.tellazo.sf.ui.main.MainActivity;
import cn.tellazo.sf.ui.search.SearchActivity;
import cn.tellazo.sf.ui.webview.GoodsWebviewActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements IRouteGroup, so the router can fill its table from this group by calling loadInto
 * with its own map.
 */
public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is an anonymous subclass filled in its initializer; here both
    // category parameters share type code 8.
    atlas.put("/activity/goodsCategoryList", RouteMeta.build(RouteType.ACTIVITY, ClassifyGoodsActivity.class, "/activity/goodscategorylist", "activity", new HashMap<String, Integer>() {{put("firstSign", 8); put("secondSign", 8); }}, -1, -2147483648));
    atlas.put("/activity/goodsDetail", RouteMeta.build(RouteType.ACTIVITY, GoodDetailActivity.class, "/activity/goodsdetail", "activity", new HashMap<String, Integer>() {{put("goodsSn", 8); }}, -1, -2147483648));
    atlas.put("/activity/goodsSearch", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/activity/goodssearch", "activity", new HashMap<String, Integer>() {{put("keyword", 8); }}, -1, -2147483648));
    // The put key keeps camel case ("groupBuyDetail") while the stored path is all lowercase
    // ("groupbuydetail"), so the two strings differ in case.
    atlas.put("/activity/groupBuyDetail", RouteMeta.build(RouteType.ACTIVITY, GroupPurchaseDetailActivity.class, "/activity/groupbuydetail", "activity", new HashMap<String, Integer>() {{put("recordId", 8); }}, -1, -2147483648));
    atlas.put("/activity/groupBuyGoodsDetail", RouteMeta.build(RouteType.ACTIVITY, GroupPurchaseGoodsDetailActivity.class, "/activity/groupbuygoodsdetail", "activity", new HashMap<String, Integer>() {{put("goodsSn", 8); }}, -1, -2147483648));
    // Routes with no declared parameters pass null instead of an empty map, as the home route also
    // does.
    atlas.put("/activity/groupBuyIndex", RouteMeta.build(RouteType.ACTIVITY, GroupPurchaseActivity.class, "/activity/groupbuyindex", "activity", null, -1, -2147483648));
    atlas.put("/activity/headlineDetail", RouteMeta.build(RouteType.ACTIVITY, GoodsWebviewActivity.class, "/activity/headlinedetail", "activity", new HashMap<String, Integer>() {{put("newsId", 8); }}, -1, -2147483648));
    atlas.put("/activity/home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/activity/home", "activity", null, -1, -2147483648));
    // supplierId carries type code 3 here and on the two routes below, unlike the code-8
    // parameters such as goodsSn.
    atlas.put("/activity/supplierDetail", RouteMeta.build(RouteType.ACTIVITY, ShopDetailActivity.class, "/activity/supplierdetail", "activity", new HashMap<String, Integer>() {{put("supplierId", 3); }}, -1, -2147483648));
    // Combines two codes in one map: supplierId with 3 and type with 8.
    atlas.put("/activity/supplierLicense", RouteMeta.build(RouteType.ACTIVITY, BusinesslicenseActivity.class, "/activity/supplierlicense", "activity", new HashMap<String, Integer>() {{put("supplierId", 3); put("type", 8); }}, -1, -2147483648));
    atlas.put("/activity/supplierMoreDetail", RouteMeta.build(RouteType.ACTIVITY, ShopDetailIntroActivity.class, "/activity/suppliermoredetail", "activity", new HashMap<String, Integer>() {{put("supplierId", 3); }}, -1, -2147483648));
    // Maps the webView path to FindDetailActivity, passing only a url parameter with type code 8.
    atlas.put("/activity/webView", RouteMeta.build(RouteType.ACTIVITY, FindDetailActivity.class, "/activity/webview", "activity", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
  }
}
