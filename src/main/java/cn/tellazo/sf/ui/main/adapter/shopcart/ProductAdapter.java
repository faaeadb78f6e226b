/*
 * Binds one shop's cart lines into a RecyclerView and routes each row's actions outward. Quantity
 * changes and deletions go to ShopCartClickListener, while check toggles and badge changes are
 * posted on AppBus. A broadcast receiver listens for the "guigeable" action and switches the spec
 * row of every holder bound so far between editable and fixed. It is registered in the constructor
 * and unregistered when the adapter leaves its RecyclerView. Tapping an enabled spec row fetches
 * the goods detail into mRoot, then opens AddCartDialog, whose commit deletes the old cart line on
 * the server before adding the chosen one. Typed quantities are clamped in a TextWatcher and sent
 * only after a layout pass finds the soft keyboard hidden.
 */
package cn.tellazo.sf.ui.main.adapter.shopcart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.Api.shop_cart.ShopCartApi;
import cn.tellazo.sf.Constants;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.goods.AllProduct;
import cn.tellazo.sf.bean.remote.goods.GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.shopcart.Product;
import cn.tellazo.sf.bean.remote.shopcart.Shop;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.ui.goods.AddCartDialog;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.goods.presenter.GoodPresenter;
import cn.tellazo.sf.ui.main.ShopCartClickListener;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.DKDeleteDialog;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    /**
     * Host used for inflating, resources, dialogs, starting the detail screen and Glide loads; the
     * receiver is registered on it in the constructor and removed from it in
     * onDetachedFromRecyclerView.
     */
    private Activity activity;
    LayoutInflater layoutInflater;
    private List<Product> products;
    private ShopCartClickListener shopCartClickListener;
    private Shop shop;
    private GoodsDetailRoot mRoot;
    /**
     * Every holder passed to onBindViewHolder is appended here, so the receiver can restyle rows
     * already on screen; nothing in this class removes entries.
     */
    private List<ProductViewHolder> mlist = new ArrayList<>();
    private NormalGifDialog normalGifDialog;
    /**
     * Last editable state set by the receiver; onBindViewHolder applies it so rows bound after the
     * broadcast match the ones restyled in place.
     */
    private boolean guigeEditable;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strFlag = intent.getStringExtra("strFlag");
            guigeEditable = strFlag.equals("编辑");
            // Restyles in place each holder collected in mlist; rows bound later pick up
            // guigeEditable instead.
            for (int i = 0; i < mlist.size(); i++) {
                if (strFlag.equals("编辑")) {
                    mlist.get(i).rl_guige.setEnabled(true);
                    mlist.get(i).iv_guige.setVisibility(View.VISIBLE);
                    mlist.get(i).rl_guige.setBackgroundColor(activity.getResources().getColor(R.color.divider));
                } else {
                    mlist.get(i).rl_guige.setEnabled(false);
                    mlist.get(i).iv_guige.setVisibility(View.GONE);
                    mlist.get(i).rl_guige.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
            }
        }
    };
    private Product mProduct;

    /**
     * Registration here pairs with the unregister in onDetachedFromRecyclerView; the adapter
     * listens from construction on, even before it is attached.
     */
    public ProductAdapter(Shop shop, List<Product> products, Activity activity, ShopCartClickListener shopCartClickListener) {
        this.products = products;
        this.shop = shop;
        this.activity = activity;
        this.shopCartClickListener = shopCartClickListener;
        layoutInflater = activity.getLayoutInflater();
        // The sender must broadcast with exactly this action string for the spec rows to change.
        IntentFilter filter = new IntentFilter("guigeable");
        activity.registerReceiver(broadcastReceiver, filter);
    }


    /**
     * ShopListAdapter sets a new ProductAdapter at each bind; the one it replaces stops listening.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        activity.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Inflated with attachToRoot false so RecyclerView adds the row itself while the parent's
     * layout params still apply.
     */
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //类似于ListView的createView()方法
        View view = layoutInflater.inflate(R.layout.rvitem_shopcart_product, parent, false);
        ProductViewHolder viewHolder = new ProductViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Final so every listener created below captures this row's product rather than looking up
        // the position later.
        final Product product = products.get(position);
        mProduct = products.get(position);

        // A recycled holder is appended again on each bind, so mlist can hold the same holder more
        // than once.
        mlist.add(holder);

        //根据选中状态显示
        if (product.isShowCheck()) {
            holder.iv_check.setImageResource(R.mipmap.ic_selected);
        } else {
            holder.iv_check.setImageResource(R.drawable.shoppingcar_icon_empty);
        }

        // Rows marked for deletion are shifted left by 110 scaled units to expose the delete
        // button; the else branch resets any offset a recycled holder still carries.
        if (product.isShowDelete()) {
            holder.ll.scrollTo(AutoUtils.getPercentWidthSize(110), 0);
        } else {
            holder.ll.scrollTo(0, 0);
        }

        String count = String.valueOf(product.getQuantity());

        // A nonzero xgCount caps the quantity and zero means no cap. When the stored quantity
        // exceeds the cap, the row shows the cap at once and the server quantity is lowered to
        // match.
        if (product.getQuantity() > product.getXgCount() && product.getXgCount() != 0) {

            count = String.valueOf(product.getXgCount());

            ShopCartApi.getInstance().updateCart(product.getCartItemId(), product.getXgCount())
                    .map(new HttpResultFunc2<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The badge moves by the difference: quantity 5 with xgCount 3 lowers
                            // BAGE_COUNT by 2. After setQuantity, the rebind finds 3 not above 3,
                            // so the update is not sent again.
                            Constants.BAGE_COUNT = Constants.BAGE_COUNT - product.getQuantity() + product.getXgCount();
                            AppBus.getInstance().post(new BusEventData<String>("更新小标点"));

                            product.setQuantity(product.getXgCount());
                            notifyDataSetChanged();

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the row keeps showing the capped count while the stored
                            // quantity stays unchanged, so the next bind sends the update again.
                            LogUtil.e(throwable.getMessage());
                            ToastUtil.toToast("刷新异常");
                        }
                    });
        }
        // Detach the previous bind's watcher first; otherwise the setText below would run it with
        // the old product and queue an update for that product.
        if (holder.numberWatcher != null) {
            holder.et_number.removeTextChangedListener(holder.numberWatcher);
        }
        holder.et_number.setText(StringUtil.getString(count, "1"));
        holder.et_number.setSelection(VdsAgent.trackEditTextSilent(holder.et_number).length());//使光标每次都在最后

        // Price is unit price times the shown count, rounded to three decimals: 12.5 × 3 gives
        // round(37500.0) / 1000.0 = 37.5. count comes from an int, so parseInt cannot fail here.
        holder.tv_salePrice.setText("¥" + Math.round(product.getSalePrice() * 1000.0 * Integer.parseInt(count)) / 1000.0);
        holder.tv_spcName.setText(product.getSpcName());

        // Every bind applies the spec row state set by the last broadcast. Only "编辑" enables it.
        holder.rl_guige.setEnabled(guigeEditable);
        // The listener is set on every bind but only fires while the row is enabled, that is after
        // an "编辑" broadcast.
        holder.rl_guige.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getGoodDetail(product.getGoodsSn(), product);
            }
        });
        holder.tv_goodsName.setText(product.getGoodsName());
        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                product.setShowCheck(!product.isShowCheck());
                // After the toggle, the shop's check stays set only if every product is checked;
                // for example, 2 of 3 checked clears it.
                boolean cheackall = true;
                for (int i = 0; i < products.size(); i++) {
                    if (!products.get(i).isShowCheck()) {
                        cheackall = false;
                    }
                }
                // Both branches post "check", so listeners refresh whether the shop was checked or
                // cleared; "count" follows once this list is redrawn.
                if (cheackall) {
                    shop.setShowCheck(true);
                    AppBus.getInstance().post(new BusEventData<String>("check"));
                } else {
                    shop.setShowCheck(false);
                    AppBus.getInstance().post(new BusEventData<String>("check"));
                }
                notifyDataSetChanged();
                AppBus.getInstance().post(new BusEventData<String>("count"));
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // A new dialog is built per tap and stored in the field so the inner listener can
                // dismiss it; only btn_confirm removes the product, but any click dismisses.
                DKDeleteDialog = new DKDeleteDialog(activity, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                shopCartClickListener.remove(products, product);
                                break;
                        }
                        DKDeleteDialog.dismiss();
                    }
                });
                DKDeleteDialog.show();
            }
        });
        holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // flag blocks re-entry: the setText below fires this same watcher again, and that
                // nested call returns at once. flag and size are adapter fields shared by all
                // rows.
                if (flag)
                    return;
                else
                    flag = true;

                // Cleared text counts as 1 for the update but is not written back, so the field
                // stays empty.
                if (editable.toString().equals("")) {
                    size = 1;
                } else {
                    size = Integer.valueOf(editable.toString());
                    // The cap is checked first, then the 99 ceiling, then the floor. With xgCount
                    // 5, typing 8 gives 5; with xgCount 0, 120 gives 99 and 0 gives 1. Typing
                    // exactly xgCount also shows the cap toast.
                    if (size >= product.getXgCount() && product.getXgCount() > 0) {

                        size = product.getXgCount();
                        ToastUtil.toToast("超出限购数量");
                    } else if (size > 99) {
                        size = 99;
                        showToomuch();
                    } else if (size < 1) {
                        size = 1;
                        showTooLess();
                    }
                    // Writes the clamped value back; the nested watcher call this triggers is
                    // swallowed by flag.
                    holder.et_number.setText(String.valueOf(size));

                }
                holder.et_number.setSelection(VdsAgent.trackEditTextSilent(holder.et_number).length());//使光标每次都在最后
                // Each row keeps its own pending listener, so only that row's latest edit's pending
                // update stays attached.
                if (holder.layoutListener != null) {
                    holder.et_number.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(holder.layoutListener);
                }
                // Copied into a final local because size is shared and may change before the
                // listener runs.
                final int pendingSize = size;

                onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Focus is cleared on every layout pass, before the keyboard check.
                        holder.et_number.clearFocus();

                        // While the keyboard is still up, the listener stays attached and waits;
                        // the first pass with it hidden sends the quantity once and removes
                        // itself.
                        boolean keyboardShown = isKeyboardShown(holder.et_number.getRootView());

                        if (keyboardShown) {
                        } else {
                            // pendingSize holds the value set by this row's afterTextChanged.
                            shopCartClickListener.update(product, pendingSize);
                            holder.et_number.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                    }
                };
                holder.layoutListener = onGlobalLayoutListener;
                // Attached to the root view's tree, so any layout change in the window, including
                // the keyboard closing, runs it.
                holder.et_number.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

                // Cleared only after the write-back, so the nested afterTextChanged call above
                // still saw it set.
                flag = false;

            }
        };
        holder.et_number.addTextChangedListener(holder.numberWatcher);
        // Plus button: empty text only toasts, and a count at or above a nonzero xgCount only
        // toasts. Below 99 it sends count + 1 (4 → 5) to the listener; the field text is not
        // changed here.
        holder.iv_number_add.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String s1 = VdsAgent.trackEditTextSilent(holder.et_number).toString();
                if (TextUtils.isEmpty(s1)) {
                    ToastUtil.toToast("数字必须大于0");
                } else {
                    int size = Integer.valueOf(VdsAgent.trackEditTextSilent(holder.et_number).toString());
                    if (size >= product.getXgCount() && product.getXgCount() > 0) {

                        ToastUtil.toToast("超出限购数量");
                    } else {
                        if (size < 99) {
                            size++;
                            shopCartClickListener.update(product, size);
                        } else {
                            showToomuch();
                        }
                    }
                }

            }
        });
        // Minus button: above 1 it sends count − 1 (3 → 2) to the listener; at 1 or below it only
        // shows the too-few toast. Like the plus button, it leaves the field text alone.
        holder.iv_number_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String s1 = VdsAgent.trackEditTextSilent(holder.et_number).toString();
                if (TextUtils.isEmpty(s1)) {
                    ToastUtil.toToast("数字必须大于0");
                } else {
                    int size = Integer.valueOf(VdsAgent.trackEditTextSilent(holder.et_number).toString());
                    if (size > 1) {
                        size--;
                        shopCartClickListener.update(product, size);
                    } else {
                        showTooLess();
                    }
                }

            }
        });

        // Tapping the product area opens the detail screen for this row's goodsSn.
        holder.rl_product.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(activity, GoodDetailActivity.class);
                intent.putExtra("goodsSn", product.getGoodsSn());
                activity.startActivity(intent);
            }
        });


        // Skips the image load once the activity is finishing.
        if (!activity.isFinishing()) {
            Glide.with(activity)
                    .load(ImageUrlUtils.addImagePrefix(product.getGoodsImageUrl()))
                    .into(holder.iv_goodsImage);
        }

    }

    private void showTooLess() {
        ToastUtil.toToast("不能再少了");
    }

    private void showToomuch() {
        ToastUtil.toToastLong("最多只能99，不要太贪心哦");
    }

    /**
     * Shared across all rows: size is the working value of afterTextChanged, flag is its re-entry
     * guard, and onGlobalLayoutListener is the listener it built most recently.
     */
    int size;
    private boolean flag;
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;


    /**
     * Treats the keyboard as shown when the root view's bottom exceeds the visible frame's bottom
     * by more than 100 dp in pixels. At density 3 the threshold is 300 px, so an 800 px gap counts
     * as shown and a 0 px gap does not.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        /** Threshold size: dp to pixels, multiply with display density */
        boolean isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * metrics.density;

        return isKeyboardShown;
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * numberWatcher and layoutListener live on the holder so a rebind or a new edit can detach the
     * ones left by this row's previous use.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView tv_spcName;
        TextView tv_goodsName;
        ImageView iv_goodsImage;
        TextView tv_salePrice;
        ImageView iv_check;
        TextView tv_delete;

        LinearLayout ll;
        TextView iv_number_add;
        TextView iv_number_reduce;
        EditText et_number;
        RelativeLayout rl_product;
        RelativeLayout rl_guige;
        ImageView iv_guige;
        TextWatcher numberWatcher;
        ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        public ProductViewHolder(View itemView) {
            super(itemView);
            tv_spcName = (TextView) itemView.findViewById(R.id.tv_spcName);
            tv_goodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
            iv_goodsImage = (ImageView) itemView.findViewById(R.id.iv_goodsImage);
            tv_salePrice = (TextView) itemView.findViewById(R.id.tv_salePrice);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            et_number = (EditText) itemView.findViewById(R.id.et_number);
            iv_number_reduce = (TextView) itemView.findViewById(R.id.iv_number_reduce);
            iv_number_add = (TextView) itemView.findViewById(R.id.iv_number_add);
            rl_product = (RelativeLayout) itemView.findViewById(R.id.rl_product);
            rl_guige = (RelativeLayout) itemView.findViewById(R.id.rl_guige);
            iv_guige = (ImageView) itemView.findViewById(R.id.iv_guige);
        }

    }

    /**
     * The mProduct parameter shadows the field and is the row whose spec row was tapped. The
     * dialog and its listener are set up first, but the dialog opens only when mRoot holds a
     * fetched detail.
     */
    private void openShopCartDialog(AddCartDialog.Mode mMode, final Product mProduct) {
        AddCartDialog mChoiceDialog = new AddCartDialog(activity, mMode);
        mChoiceDialog.setCommitChoiceListener(new AddCartDialog.CommitChoiceListener() {
            // Replaces the row's line: removes it by cartItemId, then adds the chosen product with
            // the chosen count.
            @Override
            public void commitChoice(AddCartDialog.Mode mode, final AllProduct product, String price, final String productCount) {
                List<Integer> cartList = new ArrayList<>();
                // removeCarts takes a JSON array of ids; with the single id 42, the body is [42].
                cartList.add(mProduct.getCartItemId());
                // The add runs once the server has removed the old line.
                ShopCartApi.getInstance().removeCarts(JSONArray.toJSONString(cartList))
                        .map(new HttpResultFunc2<String>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                // The badge loses the old line; addCart adds the new one.
                                Constants.BAGE_COUNT -= mProduct.getQuantity();
                                GoodPresenter mGoodsPresenter = new GoodPresenter();
                                mGoodsPresenter.addCart(product.getId(), productCount);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure the old line stays and no add is attempted.
                                ToastUtil.toToast("商品删除失败");
                            }
                        });
            }
        });
        if (mRoot != null) {
            mChoiceDialog.setData(mRoot);
            mChoiceDialog.show();
        }
    }

    /**
     * Shows the progress dialog and fetches the goods detail. On success it stores the body in
     * mRoot and opens the dialog for this row; both the success and failure paths hide the
     * progress dialog.
     */
    public void getGoodDetail(String goodsSn, final Product mProduct) {
        showProgressDialog();
        LogUtil.e("---goodsSn=" + goodsSn + "--url=" + BaseApi.BASE_URL + "app/v1/goods/goodsDetail?goodsSn=" + goodsSn);
        Subscription subscription = GoodsApi.getInstance().getGoodDetail(goodsSn)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<GoodsDetailRoot>>() {
                    @Override
                    public void call(Response<GoodsDetailRoot> response) {
                        hideProgressDialog();
                        // A null body still replaces mRoot, and openShopCartDialog then skips
                        // showing the dialog.
                        if (response != null) {
                            mRoot = response.body();
                            openShopCartDialog(AddCartDialog.Mode.ADD_TO_CART, mProduct);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        LogUtil.e(throwable.getMessage());
                        ToastUtil.toToast("获取商品信息失败");
                    }
                });


        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(subscription);
    }

    /**
     * The field is named like its type; inside the click listeners the name resolves to this
     * field, which they assign and dismiss.
     */
    DKDeleteDialog DKDeleteDialog = null;

    /**
     * Creates the dialog on first use and reuses it afterwards; any exception from building or
     * showing it is printed, not thrown.
     */
    public void showProgressDialog() {
        try {
            if (normalGifDialog == null) {
                normalGifDialog = new NormalGifDialog(activity);
                normalGifDialog.show();
            } else {
                normalGifDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void hideProgressDialog() {
        if (normalGifDialog != null) {
            normalGifDialog.dismiss();
        }
    }

}
