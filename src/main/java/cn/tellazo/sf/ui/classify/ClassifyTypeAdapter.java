/*
 * Fills the right-hand grid with subcategory cells, each showing the subcategory name and an image
 * loaded with Picasso from a path passed through ImageUrlUtils.addImagePrefix. Tapping a cell
 * hands that subcategory's sign to the listener, and the activity turns it into a goods-list
 * launch.
 */
package cn.tellazo.sf.ui.classify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.goods.AllClassify;
import cn.tellazo.sf.util.ImageUrlUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

public class ClassifyTypeAdapter extends BaseRecyclerAdapter<AllClassify.Classify.Children, ClassifyTypeAdapter.TitleHolder> {

    private OnItemClickListener onItemClickListener;

    @Override
    public TitleHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TitleHolder(inflater.inflate(R.layout.item_rv_classify_type,
                parent, false));
    }


    @Override
    public void onBindViewHolder(TitleHolder holder, final AllClassify.Classify.Children children, int position) {
        // Without an image path the row's pending load is cancelled and its picture cleared. A
        // failed load shows the grey column icon instead.
        if (children.categoryImgPath != null)
            Picasso.with(context).load(ImageUrlUtils.addImagePrefix(children.categoryImgPath))
                    .error(R.mipmap.ic_bottom_column_grey).into(holder.ivType);
        else {
            // Picasso cancels a view's earlier load only when a new one is started on it, so
            // without this call a load from the holder's previous cell could still land in this
            // image view.
            Picasso.with(context).cancelRequest(holder.ivType);
            holder.ivType.setImageDrawable(null);
        }
        holder.tvType.setText(children.name);

        // A new listener is set on each bind so that the click always captures the child currently
        // bound to this holder; with no listener set, taps are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (onItemClickListener != null) {
                    onItemClickListener.navigation2List(children.sign);
                }
            }
        });
    }

    /**
     * Holds the image and name views, looked up once for each inflated cell.
     */
    class TitleHolder extends BaseRecyclerAdapter.ViewHolder {
        ImageView ivType;
        TextView tvType;

        public TitleHolder(View itemView) {
            super(itemView);
            ivType = (ImageView) itemView.findViewById(R.id.iv_type);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    public interface OnItemClickListener {
        /**
         * childSign is the tapped subcategory's sign, passed on unchanged.
         */
        void navigation2List(String childSign);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
