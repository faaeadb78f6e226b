/*
 * A confirmation dialog with a yes and a no button. onCreateView picks the title and message from
 * the "tips_dialog_type" argument. A yes tap calls the listener registered with setOnTipsListener
 * and then dismisses; a no tap only dismisses. onCreate sets the style first, onCreateView builds
 * the content, and onStart sizes the window once the dialog exists.
 */
package cn.tellazo.sf.ui.order;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TipsOrderDialogFragment extends DialogFragment implements View.OnClickListener {
	/**
	 * Starting empty means an unrecognised dialog type shows a blank title and message.
	 */
	private String title = "";
	private String content = "";
	private TextView tvTitle;
	private TextView tvNo;
	private TextView tvYes;
	private TextView tvContent;
	private OnTipsListener onTipsListener;

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// The window is 80% of the display width and 30% of its height, so a 1080×1920 display
			// gives an 864×576 dialog.
			dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.3));
		}

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL,R.style.Theme_Light_Dialog);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_tips_order, container);
		// The arguments must be set before the dialog is shown, since getArguments is read without
		// a null check.
		String type = getArguments().getString("tips_dialog_type");
		if ("confirm_order".equals(type)) {
			title = "确认订单";
			content = "请问您确定要收货吗？";
		} else if ("delete_order".equals(type)) {
			title = "删除订单";
			content = "删除订单之后，此订单将不会在您的记录中。";
		} else if ("logout".equals(type)) {
			title = "退出账号";
			content = "确定要注销登录吗？";
		} else if ("delete_address".equals(type)) {
			title = "删除地址";
			content = "确定要删除地址吗？";
		} else if ("cancel_apply".equals(type)) {
			title = "提示";
			content = "确定要撤销申请吗？";
		}
		tvNo = (TextView) view.findViewById(R.id.tv_no);
		tvYes = (TextView) view.findViewById(R.id.tv_yes);
		tvTitle = (TextView) view.findViewById(R.id.tv_title_tips);
		tvContent = (TextView) view.findViewById(R.id.tv_content_tips);
		tvTitle.setText(title);
		tvContent.setText(content);
		tvNo.setOnClickListener(this);
		tvYes.setOnClickListener(this);
		// This works here because a window feature must be requested before the dialog's content
		// view is set, and that has not happened yet at this point.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.tv_no:
				dismiss();
				break;
			case R.id.tv_yes:
				// The listener is called without a null check, so setOnTipsListener must run
				// before the user can tap yes.
				onTipsListener.onTips();
				dismiss();
				break;
		}
	}

	public void setOnTipsListener(OnTipsListener onTipsListener) {
		this.onTipsListener = onTipsListener;
	}

	public interface OnTipsListener {
		void onTips();
	}
}
