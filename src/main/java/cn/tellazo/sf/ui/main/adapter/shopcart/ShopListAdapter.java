/*
 * Shows one shopping-cart row per shop, each with its own nested product list, and keeps the
 * shop-level edit and select flags in step with the products under it. Binding a row pushes the
 * shop's flags down to its products through setDeleteAndCheckState and gives the nested list a new
 * ProductAdapter over the same Product objects. Tapping edit or the check icon flips a flag on the
 * Shop, reapplies it to the products, redraws every row and posts a "count" event on AppBus.
 * update swaps in a new shop list and reports its size to the ShopCartClickListener before
 * redrawing.
 */
package cn.tellazo.sf.ui.main.adapter.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.shopcart.Product;
import cn.tellazo.sf.bean.remote.shopcart.Shop;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.ui.goods.ShopDetailActivity;
import cn.tellazo.sf.ui.main.ShopCartClickListener;
import cn.tellazo.sf.ui.shopcart.SpecialOffersActivity;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ShopListHolder> {

    private List<Shop> shops;
    private Activity activity;
    private ShopCartClickListener shopCartClickListener;

    public ShopListAdapter(List<Shop> shops, Activity activity, ShopCartClickListener shopCartClickListener) {
        this.shops = shops;
        this.activity = activity;
        this.shopCartClickListener = shopCartClickListener;
        // The inflater is taken from the activity once and reused for every row created later.
        layoutInflater = activity.getLayoutInflater();

    }

    LayoutInflater layoutInflater;
    ProductAdapter productAdapter;

    @Override
    public ShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.rvitem_shopcart_shop, parent,false);
        ShopListHolder shopListHolder = new ShopListHolder(view);
        return shopListHolder;
    }

    @Override
    public void onBindViewHolder(ShopListHolder holder, int position) {
        // Only the first row hides its divider; both branches are needed because a recycled holder
        // keeps the visibility set for an earlier position.
        if (position == 0){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        final Shop shop = shops.get(position);
        final List<Product> products = shop.getProductList();

        holder.tv_shopname.setText(shop.getNickName());
        if (shop.isShowCheck()){
            holder.iv_check.setImageResource(R.mipmap.ic_selected);
        }else{
            holder.iv_check.setImageResource(R.drawable.shoppingcar_icon_empty);
        }

        if (shop.isShowDelete()){
            holder.tv_edit.setText("完成");
        }else{
            holder.tv_edit.setText("编辑");
        }

        // Runs on every bind, so the products reflect the shop's flags before the nested list is
        // built from them.
        setDeleteAndCheckState(shop,products);

        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggling edit mode copies the new showDelete value to every product;
                // notifyDataSetChanged then rebinds all shop rows and their nested lists.
                shop.setShowDelete(!shop.isShowDelete());
                setDeleteAndCheckState(shop,products);
                notifyDataSetChanged();
                AppBus.getInstance().post(new BusEventData<>("count"));
            }
        });
        holder.rl_choudan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SpecialOffersActivity.class));

            }
        });

        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the shop marks every product checked; unchecking it clears them only if
                // all were checked at that moment.
                shop.setShowCheck(!shop.isShowCheck());
                setDeleteAndCheckState(shop,products);
                notifyDataSetChanged();
                AppBus.getInstance().post(new BusEventData<>("count"));
            }
        });
        holder.all_shopdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShopDetailActivity.class);
                intent.putExtra("supplierId",shop.getId());
                activity.startActivity(intent);
            }
        });

        // A new ProductAdapter is built on each bind and shares this Product list, so the flags
        // set above are what it displays.
        productAdapter = new ProductAdapter(shop, products, activity, shopCartClickListener);

        holder.rl_list.setAdapter(productAdapter);

    }

    /**
     * Every product copies the shop's showDelete. A checked shop sets every product checked; an
     * unchecked shop clears the products only when all were already checked, otherwise each keeps
     * its own state. Example: three of three checked with the shop unchecked gives none checked,
     * while two of three stays two of three. An empty list leaves cheackall true and changes
     * nothing.
     */
    private void setDeleteAndCheckState(Shop shop, List<Product> products) {
        boolean cheackall = true;
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            product.setShowDelete(shop.isShowDelete());

            if (shop.isShowCheck()){
                product.setShowCheck(true);
            }else{
                if (!product.isShowCheck()){
                    cheackall = false;
                }
            }
        }
        if (!shop.isShowCheck() && cheackall){
            for (Product product:products){
                product.setShowCheck(false);
            }
        }
    }


    @Override
    public int getItemCount() {
        return shops.size();
    }

    public void update(List<Shop> shops){
        this.shops = shops ;
        // The listener receives the new shop count before the rows are redrawn.
        shopCartClickListener.update(shops.size()) ;
        notifyDataSetChanged();
    }

    public class ShopListHolder extends RecyclerView.ViewHolder {
        TextView tv_shopname,tv_edit;
        ImageView iv_check;
        AutoRelativeLayout rl_choudan;
        RecyclerView rl_list;
        View divider;
        AutoLinearLayout all_shopdetail;

        public ShopListHolder(View itemView) {
            super(itemView);
            tv_shopname = itemView.findViewById(R.id.tv_shopname);
            iv_check = itemView.findViewById(R.id.iv_check);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            rl_list = itemView.findViewById(R.id.rl_list);
            rl_choudan = itemView.findViewById(R.id.rl_choudan);
            divider = itemView.findViewById(R.id.divider);
            all_shopdetail = itemView.findViewById(R.id.all_shopdetail);
            // Each holder gets its own vertical layout manager once, at creation, so binding only
            // swaps the adapter.
            rl_list.setLayoutManager(new LinearLayoutManager(activity));
        }
    }
}
