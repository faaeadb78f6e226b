/*
 * Connects a GoodsScrollHolder to the views of its item layout. The constructor looks up four
 * views by id and stores them in the holder's fields, and unbind clears those fields again. The
 * two calls must pair up, since a second unbind finds target null and throws.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.iwgang.countdownview.CountdownView;

public class GoodsScrollAdapter$GoodsScrollHolder_ViewBinding<T extends GoodsScrollAdapter.GoodsScrollHolder>
		implements Unbinder {
	protected T target;

	@UiThread public GoodsScrollAdapter$GoodsScrollHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup is required: a missing id, or a view of another type, makes the call throw
		// with the quoted field text in its message.
		target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
		target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.cdView = Utils.findRequiredViewAsType(source, R.id.cdview, "field 'cdView'", CountdownView.class);
	}

	@Override @CallSuper public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivGoods = null;
		target.rvGoods = null;
		target.tvTitle = null;
		target.cdView = null;

		this.target = null;
	}
}
