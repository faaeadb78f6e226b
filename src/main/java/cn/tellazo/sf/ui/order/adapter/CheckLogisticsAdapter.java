/*
 * Shows a parcel's tracking entries in the order they arrive. getItemViewType gives position 0 its
 * own layout and every other position a second one. onCreateViewHolder builds the holder for that
 * type, and onBindViewHolder fills the same two fields, context text and time, in either holder.
 */
package cn.tellazo.sf.ui.order.adapter;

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

public class CheckLogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied. Changes the caller makes to this list appear after a notify
	 * call.
	 */
	private List<ExpressDetail> expressDetailList;
	private final int LAST = 1;
	private final int OTHER = 0;

	public CheckLogisticsAdapter(Activity activity, List<ExpressDetail> expressDetailList) {
		this.mContext = activity;
		mInflater = LayoutInflater.from(mContext);
		this.expressDetailList = expressDetailList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder holder;
		// The viewType comes from getItemViewType, so only position 0 gets the "last" layout.
		if (viewType == LAST) {
			View view = mInflater.inflate(R.layout.rvitem_logistics_last, parent, false);
			holder = new LastViewHolder(view);

		} else {
			View view = mInflater.inflate(R.layout.rvitem_logistics_other, parent, false);
			holder = new OtherViewHolder(view);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The holder class matches the position's type, so exactly one of these branches runs for
		// each row.
		if (holder instanceof LastViewHolder) {
			((LastViewHolder) holder).tvLogisticsContentLast.setText(expressDetailList.get(position).getContext());
			((LastViewHolder) holder).tvLogisticsTimeLast.setText(expressDetailList.get(position).getTime());
		}
		if (holder instanceof OtherViewHolder) {
			((OtherViewHolder) holder).tvLogisticsContentOther.setText(expressDetailList.get(position).getContext());
			((OtherViewHolder) holder).tvLogisticsTimeOther.setText(expressDetailList.get(position).getTime());

		}
	}

	@Override
	public int getItemViewType(int position) {
		// A list of three entries yields LAST, OTHER, OTHER. Only the first entry is styled
		// differently, whatever the entries contain.
		if (position == 0) {
			return LAST;
		}
		return OTHER;
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows instead of throwing.
		return expressDetailList==null? 0: expressDetailList.size();
	}

	public class LastViewHolder extends RecyclerView.ViewHolder {
		TextView tvLogisticsContentLast;
		TextView tvLogisticsTimeLast;

		public LastViewHolder(View itemView) {
			super(itemView);
			tvLogisticsContentLast = (TextView) itemView.findViewById(R.id.tv_logistics_content_last);
			tvLogisticsTimeLast=(TextView)itemView.findViewById(R.id.tv_logistics_time_last) ;
		}
	}

	public class OtherViewHolder extends RecyclerView.ViewHolder {
		TextView tvLogisticsContentOther;
		TextView tvLogisticsTimeOther;

		public OtherViewHolder(View itemView) {
			super(itemView);
			tvLogisticsContentOther = (TextView) itemView.findViewById(R.id.tv_logistics_content_other);
			tvLogisticsTimeOther=(TextView)itemView.findViewById(R.id.tv_logistics_time_other) ;
		}
	}
}
