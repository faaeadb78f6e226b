/*
 * Connects a ConfirmOrderActivity to the views of its layout through Butter Knife. The constructor
 * looks up each required view under source, casts it to the declared type and stores it in a field
 * of the target. It also wires each clickable view to the target's single onClick method. Views
 * that get a listener are kept in the private View fields as well, so unbind can detach them
 * later. The binding is built once on the UI thread and unbound once; afterwards the target's view
 * fields are null and a second unbind throws.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoLinearLayout;

/**
 * T may be any subclass of ConfirmOrderActivity, because every access goes through fields and the
 * onClick method reachable from ConfirmOrderActivity.
 */
public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until unbind, and unbind uses it as the
     * sign that the bindings are still live.
     */
    protected T target;

    /**
     * Each View field keeps one view that received a click listener in the constructor. They are
     * set only in the constructor and read only in unbind, which needs them to remove those
     * listeners.
     */
    private View view2131689798;
    private View view2131689787;
    private View view2131689900;
    private View view2131689762;
    private View view2131689904;
    private View view2131689907;
    private View view2131689905;
    private View view2131689908;
    private View view2131689909;
    private View view2131689906;
    private View view2131689911;
    private View view2131689912;
    private View view2131689913;

    /**
     * Must run on the main thread, since it walks and modifies the view hierarchy. Every lookup is
     * required: a missing id or a view of the wrong type makes Butter Knife throw, and the quoted
     * string names the field in the error message.
     */
    @UiThread
    public ConfirmOrderActivity_ViewBinding(final T target, View source) {
        // Stored first, so unbind can later find the activity whose fields it must clear.
        this.target = target;

        target.llAdress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAdress'", AutoLinearLayout.class);
        // Uses findRequiredView instead of findRequiredViewAsType because the untyped view is
        // needed twice: once cast for the field and once kept raw for its listener.
        View view = Utils.findRequiredView(source, R.id.bt_sumbit_order, "field 'btSubmitOrder' and method 'onClick'");
        target.btSubmitOrder = Utils.castView(view, R.id.bt_sumbit_order, "field 'btSubmitOrder'", TextView.class);
        // The local variable view is reused for each later clickable view, so its View field must
        // be assigned before view is reassigned. Otherwise unbind would lose the reference and
        // could not remove this listener.
        view2131689762 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // such listener is still waiting to be re-enabled on the main thread. A quick double tap
        // on submit therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed to onClick unchanged, since every clickable view in
                // this binding shares this one handler.
                target.onClick(p0);
            }
        });
        // Views with no listener use findRequiredViewAsType, which looks up and casts in one step
        // and keeps no extra reference here.
        target.container_total = Utils.findRequiredViewAsType(source, R.id.container_total, "field 'container_total'", RelativeLayout.class);
        target.tvAddNewaddress = Utils.findRequiredViewAsType(source, R.id.tv_add_newaddress, "field 'tvAddNewaddress'", TextView.class);
        target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
        target.tvReceiverMobile = Utils.findRequiredViewAsType(source, R.id.tv_receiver_mobile, "field 'tvReceiverMobile'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tv_yingfu = Utils.findRequiredViewAsType(source, R.id.tv_yingfu, "field 'tv_yingfu'", TextView.class);
        target.tvTotalConfirm = Utils.findRequiredViewAsType(source, R.id.tv_total_confirm, "field 'tvTotalConfirm'", TextView.class);
        target.tvMerchant = Utils.findRequiredViewAsType(source, R.id.tv_merchant, "field 'tvMerchant'", TextView.class);
        target.tvTotalGoodsCounts = Utils.findRequiredViewAsType(source, R.id.tv_total_goods_counts, "field 'tvTotalGoodsCounts'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
        target.tvGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tvGoodsTitle'", TextView.class);
        target.tvGoodsContent = Utils.findRequiredViewAsType(source, R.id.tv_goods_content, "field 'tvGoodsContent'", TextView.class);
        target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tvUnitPrice'", TextView.class);
        target.tvGoodsCounts = Utils.findRequiredViewAsType(source, R.id.tv_goods_counts, "field 'tvGoodsCounts'", TextView.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
        target.edt_purchaser_name=Utils.findRequiredViewAsType(source,R.id.edt_purchaser_name,"field 'edt_purchaser_name'",EditText.class);
        target.edt_purchaser_moblie=Utils.findRequiredViewAsType(source,R.id.edt_purchaser_moblie,"field 'edt_purchaser_moblie'",EditText.class);
        target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
        target.tvGoodsMoney = Utils.findRequiredViewAsType(source, R.id.tv_goods_money, "field 'tvGoodsMoney'", TextView.class);
        target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
        target.tvGiftCard = Utils.findRequiredViewAsType(source, R.id.tv_gift_card, "field 'tvGiftCard'", TextView.class);
        // Follows the same find, cast, remember and listen sequence as the submit button; every
        // clickable view below repeats it.
        view = Utils.findRequiredView(source, R.id.iv_switch_give, "field 'ivSwitchGive' and method 'onClick'");
        target.ivSwitchGive = Utils.castView(view, R.id.iv_switch_give, "field 'ivSwitchGive'", ImageView.class);
        view2131689798 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.atllSwitchGive = Utils.findRequiredViewAsType(source, R.id.atll_switch_give, "field 'atllSwitchGive'", AutoLinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon' and method 'onClick'");
        target.tvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        view2131689787 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_coupons = Utils.findRequiredViewAsType(source, R.id.ll_coupons, "field 'll_coupons'", LinearLayout.class);
        target.tvPreferentialPrice = Utils.findRequiredViewAsType(source, R.id.tv_preferential_price, "field 'tvPreferentialPrice'", TextView.class);

        // The five TextViews from tv_zhouyi to tv_zhouwu each get their own field, View slot and
        // listener, but all call the same target.onClick.
        view = Utils.findRequiredView(source, R.id.tv_zhouyi, "field 'tv_zhouyi' and method 'onClick'");
        target.tv_zhouyi = Utils.castView(view, R.id.tv_zhouyi, "field 'tv_zhouyi'", TextView.class);
        view2131689904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_zhouer, "field 'tv_zhouer' and method 'onClick'");
        target.tv_zhouer = Utils.castView(view, R.id.tv_zhouer, "field 'tv_zhouer'", TextView.class);
        view2131689905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_zhousan, "field 'tv_zhousan' and method 'onClick'");
        target.tv_zhousan = Utils.castView(view, R.id.tv_zhousan, "field 'tv_zhousan'", TextView.class);
        view2131689906 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_zhousi, "field 'tv_zhousi' and method 'onClick'");
        target.tv_zhousi = Utils.castView(view, R.id.tv_zhousi, "field 'tv_zhousi'", TextView.class);
        view2131689907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_zhouwu, "field 'tv_zhouwu' and method 'onClick'");
        target.tv_zhouwu = Utils.castView(view, R.id.tv_zhouwu, "field 'tv_zhouwu'", TextView.class);
        view2131689908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // The four ImageViews from iv_weixin to iv_yinlian each need their own View field, because
        // unbind clears listeners through those fields and not through the target.
        view = Utils.findRequiredView(source, R.id.iv_weixin, "field 'iv_weixin' and method 'onClick'");
        target.iv_weixin = Utils.castView(view, R.id.iv_weixin, "field 'iv_weixin'", ImageView.class);
        view2131689909 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.iv_zhiufubao, "field 'iv_zhiufubao' and method 'onClick'");
        target.iv_zhiufubao = Utils.castView(view, R.id.iv_zhiufubao, "field 'iv_zhiufubao'", ImageView.class);
        view2131689911 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = Utils.findRequiredView(source, R.id.iv_yiwangtong, "field 'iv_yiwangtong' and method 'onClick'");
        target.iv_yiwangtong = Utils.castView(view, R.id.iv_yiwangtong, "field 'iv_yiwangtong'", ImageView.class);
        view2131689913 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_yinlian, "field 'iv_yinlian' and method 'onClick'");
        target.iv_yinlian = Utils.castView(view, R.id.iv_yinlian, "field 'iv_yinlian'", ImageView.class);
        view2131689912 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.ll_data=Utils.findRequiredViewAsType(source,R.id.ll_data, "field 'll_data'", LinearLayout.class);

        // The field tv_youhui is filled from the view with id tv_freighth. The field name and the
        // id differ, so trace this view in the layout by its id.
        target.tv_youhui = Utils.findRequiredViewAsType(source, R.id.tv_freighth, "field 'tv_youhui'", TextView.class);
        // findRequiredView without a cast leaves line typed as View, so any kind of view with that
        // id satisfies it.
        target.line=Utils.findRequiredView(source,R.id.line,"field 'line'");
        // This view gets only a click listener and no target field, so its sole reference is the
        // View field below. Its description string therefore names only the method.
        view = Utils.findRequiredView(source, R.id.ll_add_address, "method 'onClick'");
        view2131689900 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local, so the check and all the clearing act on the same reference.
        T target = this.target;
        // A second unbind finds the target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field lets the activity drop its view references. Code in the activity that
        // touches them after unbind gets null.
        target.llAdress = null;
        target.btSubmitOrder = null;
        target.container_total = null;
        target.tvAddNewaddress = null;
        target.tvReceiver = null;
        target.tvReceiverMobile = null;
        target.tvAddress = null;
        target.tv_yingfu = null;
        target.tvTotalConfirm = null;
        target.tvMerchant = null;
        target.tvTotalGoodsCounts = null;
        target.tvTotal = null;
        target.ivGoods = null;
        target.tvGoodsTitle = null;
        target.tvGoodsContent = null;
        target.tvUnitPrice = null;
        target.tvGoodsCounts = null;
        target.etMessage = null;
        target.edt_purchaser_name=null;
        target.edt_purchaser_moblie=null;
        target.tvWordCount = null;
        target.tvGoodsMoney = null;
        target.tvFreight = null;
        target.tvGiftCard = null;
        target.ivSwitchGive = null;
        target.atllSwitchGive = null;
        target.tvCoupon = null;
        target.ll_coupons = null;
        target.tvPreferentialPrice = null;

        target.tv_zhouyi = null;
        target.tv_zhouer = null;
        target.tv_zhousan = null;
        target.tv_zhousi = null;
        target.tv_zhouwu = null;

        target.iv_weixin = null;
        target.iv_zhiufubao = null;
        target.iv_yiwangtong = null;
        target.iv_yinlian = null;

        target.ll_data=null;
        target.tv_youhui = null;
        target.line=null;

        // Removing a listener cuts the link from the view to its anonymous listener, which holds
        // the target through the captured constructor parameter. Every View field set in the
        // constructor must appear here. Each one is dereferenced without a check, which holds
        // because the constructor either assigned all of them or threw before this object existed.
        view2131689762.setOnClickListener(null);
        view2131689762 = null;
        view2131689798.setOnClickListener(null);
        view2131689798 = null;
        view2131689787.setOnClickListener(null);
        view2131689787 = null;
        view2131689904.setOnClickListener(null);
        view2131689904 = null;
        view2131689905.setOnClickListener(null);
        view2131689905 = null;
        view2131689906.setOnClickListener(null);
        view2131689906 = null;
        view2131689907.setOnClickListener(null);
        view2131689907 = null;
        view2131689908.setOnClickListener(null);
        view2131689908 = null;
        view2131689909.setOnClickListener(null);
        view2131689909 = null;
        view2131689911.setOnClickListener(null);
        view2131689911 = null;
        view2131689913.setOnClickListener(null);
        view2131689913 = null;
        view2131689912.setOnClickListener(null);
        view2131689912 = null;

        view2131689900.setOnClickListener(null);
        view2131689900 = null;

        // Cleared last, so the check above rejects any later unbind.
        this.target = null;
    }
}
