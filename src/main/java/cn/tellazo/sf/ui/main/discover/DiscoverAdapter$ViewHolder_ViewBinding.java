/*
 * Connects a DiscoverAdapter.ViewHolder to its item view: the constructor looks up ten views by id
 * and stores each, cast to its declared type, in the matching holder field, and unbind later
 * clears those fields. Utils.findRequiredViewAsType throws, naming the field in the quoted text,
 * when a required view is missing or of another type, so the layout ids and holder fields must
 * stay in step.
 */
package cn.tellazo.sf.ui.main.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.DkRecyclerView;

public class DiscoverAdapter$ViewHolder_ViewBinding<T extends DiscoverAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DiscoverAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", TextView.class);
        target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvTag2'", TextView.class);
        target.tvTag3 = Utils.findRequiredViewAsType(source, R.id.tv_tag3, "field 'tvTag3'", TextView.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
        target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNum'", TextView.class);
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", DkRecyclerView.class);
        target.llGood = Utils.findRequiredViewAsType(source, R.id.ll_good, "field 'llGood'", LinearLayout.class);
        target.ivCoverPlay = Utils.findRequiredViewAsType(source, R.id.iv_cover_play, "field 'ivCoverPlay'", ImageView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws here, because the first one left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivPic = null;
        target.tvTag1 = null;
        target.tvTag2 = null;
        target.tvTag3 = null;
        target.ivTag = null;
        target.tvGoodNum = null;
        target.rvGoods = null;
        target.llGood = null;
        target.ivCoverPlay = null;
        target.tvVideoTitle = null;

        // Dropping the target last is what lets the null check above detect a repeated unbind.
        this.target = null;
    }
}
