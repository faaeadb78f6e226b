/*
 * Connects a HeadlineHolder to its one broadcast view. The constructor finds textBroadcastView by
 * id and throws if it is missing or of another type. unbind sets the field back to null, and
 * calling it twice throws because target is already null.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.TextBroadcastView;

public class HeadlineAdapter$HeadlineHolder_ViewBinding<T extends HeadlineAdapter.HeadlineHolder>
		implements Unbinder {
	protected T target;

	@UiThread public HeadlineAdapter$HeadlineHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.textBroadcastView = Utils.findRequiredViewAsType(source, R.id.textBroadcastView, "field 'textBroadcastView'", TextBroadcastView.class);
	}

	@Override @CallSuper public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.textBroadcastView = null;

		this.target = null;
	}
}
