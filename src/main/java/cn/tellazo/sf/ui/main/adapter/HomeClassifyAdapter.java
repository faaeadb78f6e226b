/*
 * Lists home categories, each row showing a bean's icon resource and name. Taps on a row's ll_root
 * view go to the one listener the owner sets; with no listener set, taps do nothing.
 */
package cn.tellazo.sf.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.home.HomeClassifyBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class HomeClassifyAdapter extends BaseRecyclerAdapter<HomeClassifyBean,HomeClassifyAdapter.ViewHolder>{

    /**
     * Read when a tap happens, not when the row is bound, so a listener set after binding still
     * receives taps on rows already shown.
     */
    private OnItemClickListener mListener;

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.rvitem_homeclassify,parent,false));

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final HomeClassifyBean bean, int position) {
        // Both views are overwritten on every bind, so a recycled row keeps nothing from its
        // previous bean.
        holder.imgv.setImageResource(bean.getItemIconId());
        holder.itemName.setText(bean.getItemName());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mListener!=null){
                    // The bean captured at bind time is passed, so each row reports the item it
                    // last showed.
                    mListener.onItemClick(bean);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(HomeClassifyBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Views are looked up by id once per holder, not on each bind.
     */
    class ViewHolder extends BaseRecyclerAdapter.ViewHolder{

        View rootView;
        ImageView imgv;
        TextView itemName;
        public ViewHolder(View itemView) {
            super(itemView);
            rootView=itemView.findViewById(R.id.ll_root);
            imgv= (ImageView) itemView.findViewById(R.id.iv_classify_item);
            itemName= (TextView) itemView.findViewById(R.id.tv_classify_item);
        }
    }
}
