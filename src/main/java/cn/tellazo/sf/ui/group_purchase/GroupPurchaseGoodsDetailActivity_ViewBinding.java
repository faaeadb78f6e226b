/*
 * Connects GroupPurchaseGoodsDetailActivity to its inflated layout with Butter Knife. The
 * constructor looks up twenty required views by id and writes them into the activity's fields. It
 * attaches a DebouncingOnClickListener to eight views, and all of them forward to the activity's
 * single onClick, which has to tell them apart by view id. Each clickable view is kept in its own
 * view field so that unbind can remove its listener. unbind then nulls all twenty fields and the
 * target, and it may run only once.
 */
package cn.tellazo.sf.ui.group_purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.BarrageView;

import com.synnapps.carouselview.CarouselView;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 全民火拼 商品详情
 */

public class GroupPurchaseGoodsDetailActivity_ViewBinding<T extends GroupPurchaseGoodsDetailActivity> implements Unbinder {
    protected T target;
    private View view2131690436;
    private View view2131689846;
    private View view2131689851;
    private View view2131689907;
    private View view2131689908;
    private View view2131690388;
    private View view2131689876;
    private View view2131689903;

    @UiThread
    public GroupPurchaseGoodsDetailActivity_ViewBinding(final T target, View source) {
        // target is stored for unbind; the listeners capture the final constructor parameter, not
        // this field, so they keep calling the activity until their listeners are removed.
        this.target = target;
        // Each lookup throws if the id is absent from the layout or the view has another type, and
        // the description string names the field in that message.
        target.barrageView = Utils.findRequiredViewAsType(source, R.id.barrageView, "field 'barrageView'", BarrageView.class);
        target.mCarouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'mCarouselView'", CarouselView.class);
        target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
        target.tvSalePrice2 = Utils.findRequiredViewAsType(source, R.id.tv_sale_price2, "field 'tvSalePrice2'", TextView.class);
        // The field and id names differ here: tvGoodDesc holds the tv_good_title view, so renaming
        // either one must keep this pairing.
        target.tvGoodDesc = Utils.findRequiredViewAsType(source, R.id.tv_good_title, "field 'tvGoodDesc'", TextView.class);
        target.tvSpecifications = Utils.findRequiredViewAsType(source, R.id.tv_specifications, "field 'tvSpecifications'", TextView.class);
        target.tvPriceRange = Utils.findRequiredViewAsType(source, R.id.tv_price_range, "field 'tvPriceRange'", TextView.class);
        target.tvSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'tvSaleCount'", TextView.class);
        View view;
        // iv_service_more is both a field and a click source: it is found once as a plain View,
        // castView checks its type for the field, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_service_more, "field 'ivServiceMore' and method 'onClick'");
        target.ivServiceMore = Utils.castView(view, R.id.iv_service_more, "field 'ivServiceMore'", ImageView.class);
        view2131690436 = view;
        // Butter Knife's DebouncingOnClickListener drops clicks that arrive before the previous
        // click has finished its frame, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llJoined = Utils.findRequiredViewAsType(source, R.id.ll_joined, "field 'llJoined'", AutoLinearLayout.class);
        target.rvJoined = Utils.findRequiredViewAsType(source, R.id.rv_joined, "field 'rvJoined'", RecyclerView.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.tvShopDesc = Utils.findRequiredViewAsType(source, R.id.tv_shop_desc, "field 'tvShopDesc'", TextView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        // rvRelative holds the rv_maybe_like list, another place where field and id names differ.
        target.rvRelative = Utils.findRequiredViewAsType(source, R.id.rv_maybe_like, "field 'rvRelative'", RecyclerView.class);
        target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_price, "field 'tvSalePrice'", TextView.class);
        target.tvGroupPurchasePrice = Utils.findRequiredViewAsType(source, R.id.tv_group_purchase_price, "field 'tvGroupPurchasePrice'", TextView.class);
        target.llMaybeLike = Utils.findRequiredViewAsType(source, R.id.ll_maybe_like, "field 'llMaybeLike'", AutoLinearLayout.class);
        target.vbMyGp = Utils.findRequiredViewAsType(source, R.id.vb_my_gp, "field 'vbMyGp'", TextView.class);
        target.tvGp = Utils.findRequiredViewAsType(source, R.id.tv_gp, "field 'tvGp'", TextView.class);
        // The remaining seven views are click-only: they have no field in the activity, and each
        // is kept in a view field here and wired to the same onClick.
        view = Utils.findRequiredView(source, R.id.ll_contact, "method 'onClick'");
        view2131689846 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_myorder, "method 'onClick'");
        view2131689851 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_direct_buy, "method 'onClick'");
        view2131689907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_create_group, "method 'onClick'");
        view2131689908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_shop_detail, "method 'onClick'");
        view2131690388 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rules, "method 'onClick'");
        view2131689876 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_my_gp, "method 'onClick'");
        view2131689903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.barrageView = null;
        target.mCarouselView = null;
        target.tvGoodName = null;
        target.tvSalePrice2 = null;
        target.tvGoodDesc = null;
        target.tvSpecifications = null;
        target.tvPriceRange = null;
        target.tvSaleCount = null;
        target.ivServiceMore = null;
        target.llJoined = null;
        target.rvJoined = null;
        target.tvShopName = null;
        target.tvShopDesc = null;
        target.webview = null;
        target.rvRelative = null;
        target.tvSalePrice = null;
        target.tvGroupPurchasePrice = null;
        target.llMaybeLike = null;
        target.vbMyGp = null;
        target.tvGp = null;
        // Setting each stored view's listener to null breaks that listener's hold on the activity;
        // the view field is cleared right after.
        view2131690436.setOnClickListener(null);
        view2131690436 = null;
        view2131689846.setOnClickListener(null);
        view2131689846 = null;
        view2131689851.setOnClickListener(null);
        view2131689851 = null;
        view2131689907.setOnClickListener(null);
        view2131689907 = null;
        view2131689908.setOnClickListener(null);
        view2131689908 = null;
        view2131690388.setOnClickListener(null);
        view2131690388 = null;
        view2131689876.setOnClickListener(null);
        view2131689876 = null;
        view2131689903.setOnClickListener(null);
        view2131689903 = null;
        // Clearing target last marks the binding as spent for the check at the top of unbind.
        this.target = null;
    }
}
