/*
 * Connects a ShowWindowHolder to its six image views. The constructor looks up the top, main and
 * four sub images by id and assigns them to the holder, and unbind clears all six fields and the
 * target. A second unbind throws because target is already null.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class OnPlusFourAdapter$ShowWindowHolder_ViewBinding<T extends OnPlusFourAdapter.ShowWindowHolder>
		implements Unbinder {
	protected T target;

	@UiThread public OnPlusFourAdapter$ShowWindowHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Every lookup is required, so a layout lacking one of these ids, or holding another view
		// type there, makes construction throw with the quoted field text.
		target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
		target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
		target.ivSub1 = Utils.findRequiredViewAsType(source, R.id.iv_sub1, "field 'ivSub1'", ImageView.class);
		target.ivSub2 = Utils.findRequiredViewAsType(source, R.id.iv_sub2, "field 'ivSub2'", ImageView.class);
		target.ivSub3 = Utils.findRequiredViewAsType(source, R.id.iv_sub3, "field 'ivSub3'", ImageView.class);
		target.ivSub4 = Utils.findRequiredViewAsType(source, R.id.iv_sub4, "field 'ivSub4'", ImageView.class);
	}

	@Override @CallSuper public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivTop = null;
		target.ivMain = null;
		target.ivSub1 = null;
		target.ivSub2 = null;
		target.ivSub3 = null;
		target.ivSub4 = null;

		this.target = null;
	}
}
