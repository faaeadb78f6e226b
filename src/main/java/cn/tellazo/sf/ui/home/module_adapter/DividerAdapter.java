/*
 * Supplies one static divider row to a vlayout DelegateAdapter. The delegate asks for a plain
 * LinearLayoutHelper and inflates view_divider for its single position. It binds nothing, since
 * the row carries no data.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.sf.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * items模块多个adapter
 * 横向滚动与竖向排列，功能广而多的首页
 */

public class DividerAdapter extends DelegateAdapter.Adapter<DividerAdapter.DividerHolder>{

    private Context mContent;

    public DividerAdapter(Context context) {
        this.mContent = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public DividerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the layout's own layout params
        // and leaves attaching the view to the RecyclerView.
        return new DividerHolder(LayoutInflater.from(mContent).inflate(R.layout.view_divider, parent,false));
    }

    @Override
    public void onBindViewHolder(DividerHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // The same constant is returned for every position, so all holders of this adapter share
        // one view type in the recycler.
        return 6;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    static class DividerHolder extends RecyclerView.ViewHolder {

        public DividerHolder(View itemView) {
            super(itemView);
        }
    }

}
