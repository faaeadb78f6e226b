/*
 * Shows a list of OtherGoods as item views for a horizontally scrolling list, with one view per
 * goods entry built from the rvitem_more_goods layout. getView inflates a view only when it has
 * none to reuse, and caches its child views in a ViewHolder stored as the view's tag. Each bind
 * fills in the name, price and product-name texts and loads the first image path through Glide. It
 * also sets a click listener that opens GoodDetailActivity with that entry's goodsSn.
 */
package cn.tellazo.sf.widget.horizontalscrollview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.goods.OtherGoods;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter{ 
    
    /**
     * Every adapter method reads this list live at each call, so the list's current size and
     * contents decide the count, the items and what each click opens.
     */
    public List<OtherGoods> mRecommendGoodsBeanList;
    private Context context;
    private LayoutInflater mInflater;

 
    public HorizontalListViewAdapter(Context context, List<OtherGoods> mRecommendGoodsBeanList){ 
    	this.mRecommendGoodsBeanList=mRecommendGoodsBeanList;
    	this.context=context;
    	 // The inflater is fetched once here and reused by every getView call that has no view to
    	 // recycle.
    	 mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    } 
    
    @Override
    public int getCount() { 
        return mRecommendGoodsBeanList.size();
    } 

    @Override
    public Object getItem(int position) { 
        return mRecommendGoodsBeanList.get(position);
    } 

    @Override
    public long getItemId(int position) { 
        // The id is just the position, so an entry's id changes when entries before it are added
        // or removed.
        return position;
    } 

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { 
    	ViewHolder holder;
        // A null convertView means no recycled view is available, so one is inflated and its child
        // lookups are cached. The tag set at the end of this branch is what lets the else branch
        // recover the holder from a reused view.
        if (convertView == null) {  
        	holder = new ViewHolder();
        	// Inflating with a null parent means the layout root's own layout params are not
        	// applied by the inflater.
        	convertView = mInflater.inflate(R.layout.rvitem_more_goods, null);
        	holder.rootView=(View)convertView.findViewById(R.id.ll_item);
        	holder.imageView=(ImageView)convertView.findViewById(R.id.iv_goods);
	        holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
	        holder.tvprice = (TextView) convertView.findViewById(R.id.tv_money);
	        holder.tvDanwei = (TextView) convertView.findViewById(R.id.tv_danwei);
	        holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
	        holder.tv_guige = (TextView) convertView.findViewById(R.id.tv_guige);
	        holder.tvMemberCount = (TextView) convertView.findViewById(R.id.tv_member_count);
            convertView.setTag(holder);  
        } else {  
        	holder = (ViewHolder) convertView.getTag();  
        } 
        String name=mRecommendGoodsBeanList.get(position).getName();
        String productName=mRecommendGoodsBeanList.get(position).getProductName();
        String url=mRecommendGoodsBeanList.get(position).getGoodsImagePath();
        mRecommendGoodsBeanList.get(position).getTitle();
        double price=mRecommendGoodsBeanList.get(position).getSalePrice();
        
        // The image path may hold several comma-separated paths, and only the first is used:
        // "a.jpg,b.jpg" becomes "a.jpg". A null path skips the split and is passed to the prefix
        // helper unchanged.
        if(url!=null){
        	url=url.split(",")[0];
            
        }
        url= ImageUrlUtils.addImagePrefix(url);
        // Glide loads the image asynchronously into the holder's ImageView and shows the grey
        // column icon if the load fails.
        Glide.with(context).load(url).error(R.mipmap.ic_bottom_column_grey).into(holder.imageView);
        
        holder.tvTitle.setText(name);
        holder.tvprice.setText(String.valueOf(price));
        holder.tv_guige.setText("规格："+productName);
        // The spec text and the unit suffix both come from productName; for example, "500g" gives
        // "规格：500g" and "/500g".
        holder.tvDanwei.setText("/"+productName);
        
    	// The listener is replaced on every bind, so a recycled view opens the goods at its
    	// current position, not the one it showed when first inflated.
    	holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent=new Intent(context,GoodDetailActivity.class);
				intent.putExtra("goodsSn", mRecommendGoodsBeanList.get(position).getGoodsSn());
				context.startActivity(intent);
			}
		});
        return convertView;
    } 



    
    /**
     * Holds the child views found once at inflation, so rebinding a recycled view needs no further
     * findViewById calls.
     */
    class ViewHolder {
    	private View rootView;
        private TextView tvTitle,tvprice,tvDanwei,tvLeft,tv_guige,tvMemberCount;
        
        private ImageView imageView;
    }

}
