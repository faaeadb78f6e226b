/*
 * Bottom dialog with two single-choice groups built on image views' selected state. iv_person and
 * iv_company toggle against each other and hide or show the content layout. The four other icons
 * go through setSelected, so at most one of them is selected. tv_ok only dismisses the dialog; it
 * sends no result to a handler or listener.
 */
package cn.tellazo.sf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDialog extends Dialog implements View.OnClickListener {
    private View mContentView;
    private Context mContext;
    private ImageView iv_mingxi;
    private ImageView iv_bangongyp;
    private ImageView iv_dnhc;
    private ImageView iv_hc;
    private ImageView iv_person;
    private ImageView iv_company;
    private RelativeLayout content;

    /**
     * Use this constructor: it runs the theme constructor for layout and sizing, then wires the
     * views.
     */
    public InvoiceDialog(Context context) {
        this(context, R.style.Theme_Light_Dialog);
        this.mContext = context;
        initView();

    }

    /**
     * Full width and wrap-content height at the bottom of the screen. Used alone, this constructor
     * leaves imageViews null.
     */
    public InvoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContentView = View.inflate(context, R.layout.dialog_invoice, null);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        setContentView(mContentView);
    }

    private void initView() {
        iv_mingxi = (ImageView) mContentView.findViewById(R.id.iv_mingxi);
        iv_bangongyp = (ImageView) mContentView.findViewById(R.id.iv_bangongyp);
        iv_dnhc = (ImageView) mContentView.findViewById(R.id.iv_dnhc);
        iv_hc = (ImageView) mContentView.findViewById(R.id.iv_hc);
        iv_person = (ImageView) mContentView.findViewById(R.id.iv_person);
        iv_company = (ImageView) mContentView.findViewById(R.id.iv_company);
        content = (RelativeLayout) mContentView.findViewById(R.id.content);
        iv_mingxi.setOnClickListener(this);
        iv_bangongyp.setOnClickListener(this);
        iv_dnhc.setOnClickListener(this);
        iv_hc.setOnClickListener(this);
        iv_person.setOnClickListener(this);
        iv_company.setOnClickListener(this);
        mContentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        // List order sets the indexes used by setSelected: 0 iv_mingxi, 1 iv_bangongyp, 2 iv_dnhc,
        // 3 iv_hc.
        imageViews = new ArrayList<>();
        imageViews.add(iv_mingxi);
        imageViews.add(iv_bangongyp);
        imageViews.add(iv_dnhc);
        imageViews.add(iv_hc);
    }

    /**
     * Stays null until initView runs, so setSelected throws on an instance built only with the
     * theme constructor.
     */
    List<ImageView> imageViews;


    /**
     * Selects only the icon at index y and clears the other three. A y outside 0 to 3, such as -1,
     * clears all four.
     */
    public void setSelected(int y) {
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setSelected((y == i));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_person:
                // Personal choice: selects iv_person, clears iv_company and hides the content
                // layout.
                iv_person.setSelected(true);
                iv_company.setSelected(false);
                content.setVisibility(View.GONE);
                break;
            case R.id.iv_company:
                iv_person.setSelected(false);
                iv_company.setSelected(true);
                // Company choice: the reverse selection, with the content layout shown.
                content.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_mingxi:
                setSelected(0);
                break;
            case R.id.iv_bangongyp:
                setSelected(1);
                break;
            case R.id.iv_dnhc:
                setSelected(2);
                break;
            case R.id.iv_hc:
                setSelected(3);
                break;
            // Closes the dialog without reporting any selection.
            case R.id.tv_ok:
                dismiss();
                break;
        }
    }
}
