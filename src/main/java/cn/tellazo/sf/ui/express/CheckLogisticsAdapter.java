/*
 * Feeds a list of ExpressDetail entries into a RecyclerView, with one row per entry showing its
 * context text and its time. getItemViewType gives position 0 the LAST type and every other
 * position OTHER. onCreateViewHolder uses that type to inflate the matching layout and holder, and
 * onBindViewHolder decides which fields to fill by checking the holder's class. The list is held
 * by reference, and a null list shows no rows.
 */
package cn.tellazo.sf.ui.express;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.order.ExpressDetail;

import java.util.List;

/**
 * 物流详情列表适配器，第一条使用单独的布局
 */
public class CheckLogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type constants. LAST marks only the row at position 0, so the first entry gets its own
     * layout.
     */
    private final int LAST = 1;
    private final int OTHER = 0;
    private Context mContext;
    private LayoutInflater mInflater;

    private List<ExpressDetail> expressDetailList;


    /**
     * The list may be null; getItemCount then reports zero, so nothing is ever bound.
     */
    public CheckLogisticsAdapter(Activity context, List<ExpressDetail> expressDetailList) {

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.expressDetailList = expressDetailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        if (viewType == LAST) {
            view = mInflater.inflate(R.layout.rvitem_logistics_last, parent, false);
            holder = new LastViewHolder(view);
        } else {
            view = mInflater.inflate(R.layout.rvitem_logistics_other, parent, false);
            holder = new OtherViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The two holder classes use different field names, so the holder's runtime type decides
        // which text views receive the entry at this position.
        if (holder instanceof LastViewHolder) {
            LastViewHolder lastViewHolder = (LastViewHolder) holder;
            lastViewHolder.tvLogisticsContentLast.setText(expressDetailList.get(position).getContext());
            lastViewHolder.tvLogisticsTimeLast.setText(expressDetailList.get(position).getTime());
        }
        if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
            otherViewHolder.tvLogisticsContentOther.setText(expressDetailList.get(position).getContext());
            otherViewHolder.tvLogisticsTimeOther.setText(expressDetailList.get(position).getTime());
        }
    }

    @Override
    public int getItemViewType(int position) {

        // With three entries, positions 0, 1 and 2 map to LAST, OTHER and OTHER.
        return position == 0 ? LAST : OTHER;

    }


    @Override
    public int getItemCount() {
        return expressDetailList != null ? expressDetailList.size() : 0;
    }


    /**
     * Holds the content and time views of the first-row layout. Both ids must exist in that
     * layout, because findViewById returns null for a missing id.
     */
    public class LastViewHolder extends RecyclerView.ViewHolder {
        TextView tvLogisticsContentLast, tvLogisticsTimeLast;

        public LastViewHolder(View itemView) {
            super(itemView);

            tvLogisticsContentLast = ((TextView) itemView.findViewById(R.id.tv_logistics_content_last));
            tvLogisticsTimeLast = ((TextView) itemView.findViewById(R.id.tv_logistics_time_last));

        }


    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {

        TextView tvLogisticsContentOther, tvLogisticsTimeOther;

        public OtherViewHolder(View itemView) {
            super(itemView);

            tvLogisticsContentOther = (TextView) itemView.findViewById(R.id.tv_logistics_content_other);
            tvLogisticsTimeOther = (TextView) itemView.findViewById(R.id.tv_logistics_time_other);

        }
    }


}
