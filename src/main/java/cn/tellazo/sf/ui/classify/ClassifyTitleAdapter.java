/*
 * Renders top-level categories as rows of the left list and reports row taps to a listener. A row
 * is highlighted only when it is at checkedPosition and has children. Tapping a row with children
 * moves checkedPosition and redraws every row. The listener receives the row's children and
 * position for every tap, including taps on rows without children.
 */
package cn.tellazo.sf.ui.classify;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.goods.AllClassify;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ClassifyTitleAdapter extends BaseRecyclerAdapter<AllClassify.Classify, ClassifyTitleAdapter.TitleHolder> {

    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first row starts highlighted when it has children, matching the grid
     * the activity shows first.
     */
    private int checkedPosition;

    @Override
    public TitleHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new TitleHolder(inflater.inflate(R.layout.item_rv_classify_title,
                parent, false));
    }
    @Override
    public void onBindViewHolder(TitleHolder holder, final AllClassify.Classify classify, final int position) {
        final List<AllClassify.Classify.Children> childrens = classify.children;
        // Both branches set all three styles, so a recycled holder never keeps an earlier row's
        // highlight. If the checked row has no children, no row is highlighted.
        if (checkedPosition==position&&childrens!=null&&childrens.size()>0){
            holder.tag.setBackgroundResource(R.color.colorAccent);
            holder.tvTitle.setBackgroundResource(android.R.color.white);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }else {
            holder.tag.setBackgroundResource(android.R.color.transparent);
            holder.tvTitle.setBackgroundResource(android.R.color.transparent);
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black333));
        }

        holder.tvTitle.setText(classify.name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (childrens!=null&&childrens.size()>0){
                    checkedPosition = position;
                    // A full refresh rebinds every visible row, clearing the previous highlight
                    // and drawing the new one.
                    notifyDataSetChanged();
                }
                if (onItemClickListener != null) {
                    // Called even for rows without children, so the receiver must handle a null or
                    // empty list.
                    onItemClickListener.onClick(classify.children,position);
                }
            }
        });
    }

    class TitleHolder extends BaseRecyclerAdapter.ViewHolder {
        TextView tvTitle;
        View tag;

        public TitleHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tag);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }




    /**
     * Implemented by the activity, which either swaps the grid or opens the goods list.
     */
    public interface OnItemClickListener {
        void onClick(List<AllClassify.Classify.Children> list,int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
