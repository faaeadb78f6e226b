/*
 * Shows a bottom-anchored, full-width dialog that lists three fixed security questions as
 * radio-style rows and reports the selected one to an OnConfirmListener. onCreateDialog builds the
 * window, and registerViewAndListener then loads the question strings and finds views through the
 * cached findView. Row taps go through checkReason, which updates the selection and the icons. The
 * confirm button hands the current selection to the listener and dismisses the dialog.
 */
package cn.tellazo.sf.ui.safe_center;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDelegate;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.tellazo.sf.R;

public class ProblemDialog extends DialogFragment implements View.OnClickListener {
    private Dialog mDialog;

    private SparseArray<View> mViews;

    private String[] problems;
    private ImageView[] icIsChecks;
    /**
     * Currently selected question; it starts as the first entry, so confirming without tapping a
     * row returns the first question.
     */
    private String problem;

    private OnConfirmListener onConfirmListener;

    static {
        // Enables AppCompat loading of vector drawables from resources once, before any instance
        // is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        mDialog.setContentView(R.layout.dialog_problem);

        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        mViews = new SparseArray<>();

        // Must follow both setContentView and the creation of mViews, since findView searches the
        // dialog's content and writes to that cache.
        registerViewAndListener();

        return mDialog;
    }

    private void registerViewAndListener(){

        problems = new String[]{getString(R.string.safe_problem1),
                getString(R.string.safe_problem2),
                getString(R.string.safe_problem3)};
        problem = problems[0];

        icIsChecks=new ImageView[]{findView(R.id.iv_ischeck1),
                findView(R.id.iv_ischeck2),
                findView(R.id.iv_ischeck3)};

        findView(R.id.btn_confirm).setOnClickListener(this);
        findView(R.id.ll_problem1).setOnClickListener(this);
        findView(R.id.ll_problem2).setOnClickListener(this);
        findView(R.id.ll_problem3).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_confirm:
                if (onConfirmListener!=null){
                    // The listener is null if the host never set it, for example after recreation
                    // without reattaching; the dialog still dismisses.
                    onConfirmListener.onConfirm(problem);
                }
                dismiss();
                break;
            case R.id.ll_problem1:
                checkReason(0);
                break;
            case R.id.ll_problem2:
                checkReason(1);
                break;
            case R.id.ll_problem3:
                checkReason(2);
                break;

        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    private void checkReason(int position){
        problem = problems[position];

        // Loops over exactly three icons, matching the three rows; for position 1 the second icon
        // is checked and the other two are unchecked.
        for (int i = 0; i < 3; i++) {
            icIsChecks[i].setImageResource(
                    position == i ?
                            R.drawable.ic_radio_button_checked_black_24dp :
                            R.drawable.ic_radio_button_unchecked_black_24dp
            );
        }
    }

    /**
     * Returns a dialog view cast to the caller's type, looking it up once and caching it. It
     * returns null while mDialog is null. An id that is not found caches null, so the lookup
     * repeats. The cast is unchecked, so a wrong expected type fails with ClassCastException where
     * the result is assigned.
     */
    protected <E extends View> E findView(int viewId) {
        View view = null;
        if (mDialog != null) {
            view = mViews.get(viewId);
            if (view == null) {
                view = mDialog.findViewById(viewId);
                mViews.put(viewId, view);
            }
        }
        return (E) view;
    }

    public interface OnConfirmListener{
        void onConfirm(String answer);
    }
}
