/*
 * Binds OtherGoods items into "more goods" rows for a goods detail screen. Each bind takes the
 * first comma-separated image path, adds the image prefix and loads it with Glide, falling back to
 * a grey mipmap when loading fails. It then fills title, price, spec label and unit, and sets a
 * row click that opens GoodDetailActivity with that item's goodsSn.
 */
package cn.tellazo.sf.ui.goods.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.goods.OtherGoods;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class RelativeGoodsAdapter extends BaseRecyclerAdapter<OtherGoods,RelativeGoodsAdapter.ViewHolder> {
    private String fromto;

    /**
     * The source string is stored as given and is not read anywhere in this class.
     */
    public RelativeGoodsAdapter( String fromto) {

        this.fromto = fromto;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup viewGroup, int i) {
        RelativeGoodsAdapter.ViewHolder holder;

            holder=new ViewHolder(inflater.inflate(R.layout.rvitem_more_goods,viewGroup,false));

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,final OtherGoods otherGoods, int i) {
        String goodTitle = otherGoods.getName();
        String productName=otherGoods.getProductName();
        String iconUrl = otherGoods.getGoodsImagePath();
        String goodDesc= otherGoods.getTitle();
        double price=otherGoods.getSalePrice();
        if(iconUrl!=null){
            // For example "p1.jpg,p2.jpg" keeps "p1.jpg"; a null path skips the split.
            iconUrl=iconUrl.split(",")[0];
        }
        iconUrl = ImageUrlUtils.addImagePrefix(iconUrl);

        // The error drawable replaces the image when Glide cannot load the built URL.
        Glide.with(context).load(iconUrl).error(R.mipmap.ic_bottom_column_grey).into(viewHolder.imageView);
        viewHolder.tvTitle.setText(goodTitle);
        // Plain String.valueOf formatting, so 20.0 shows as "20.0" with no currency sign.
        viewHolder.tvprice.setText(String.valueOf(price));
        // The product name is shown twice: once after the "规格：" label here and once as the unit
        // after a slash below.
        viewHolder.tv_guige.setText("规格："+productName);
        viewHolder.tvDanwei.setText("/"+productName);

        // The click handler captures this bind's item, so each row opens the detail screen for the
        // goodsSn it is currently showing.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(context, GoodDetailActivity.class);
                intent.putExtra("goodsSn",otherGoods.getGoodsSn());
                context.startActivity(intent);
            }
        });
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder{

        private  View rootView;
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvprice;
        private TextView tvDanwei;
        private TextView tvMemberCount;
        private TextView tvLeft;
        private TextView tv_guige;

        /**
         * Views are looked up once per holder; tvLeft and tvMemberCount are found here but never
         * set in onBindViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootView =itemView.findViewById(R.id.ll_item);
            imageView=itemView.findViewById(R.id.iv_goods);
            tvTitle =itemView.findViewById(R.id.tv_title);
            tvprice =itemView.findViewById(R.id.tv_money);
            tvDanwei=itemView.findViewById(R.id.tv_danwei);
            tvLeft=itemView.findViewById(R.id.tv_left);
            tv_guige = itemView.findViewById(R.id.tv_guige);
            tvMemberCount=itemView.findViewById(R.id.tv_member_count);

        }
    }
}
