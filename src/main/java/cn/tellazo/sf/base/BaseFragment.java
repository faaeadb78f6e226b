/*
 * Base for the app's fragments. It inflates the layout the subclass names, binds views with
 * ButterKnife, then calls the subclass's init, in that order. It also keeps a loading dialog that
 * is built once and reused, and an Rx subscription bag released in onDestroy. Login gating,
 * toast-based error reporting and lifecycle forwarding to VdsAgent round it out.
 */
package cn.tellazo.sf.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import rx.subscriptions.CompositeSubscription;

@Instrumented
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView. findViewById and the ButterKnife binding both read it, so they only
     * work once the view is inflated.
     */
    protected View mContentView;
    /**
     * Subclasses add their Rx subscriptions here, and onDestroy unsubscribes them all together.
     * Anything added after that is unsubscribed as soon as it is added.
     */
    protected CompositeSubscription subscription = new CompositeSubscription();

    protected abstract void init();

    @LayoutRes
    protected abstract int getLayoutId();


    /***
     * 复写Fragment的该方法
     * */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container only supplies layout params; the fragment
        // manager attaches the view itself.
        mContentView = inflater.inflate(this.getLayoutId(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding uses mContentView, which is the same view onCreateView returned. init runs only
        // after the annotated fields are bound.
        ButterKnife.bind(this, mContentView);
        this.init();
    }

    public View findViewById(int resId) {
        return mContentView.findViewById(resId);
    }

    @Override
    public void onDestroy() {
        if (normalGifDialog != null) normalGifDialog.dismiss();
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        super.onDestroy();
    }

    protected NormalGifDialog normalGifDialog;

    /**
     * Creates the dialog on first use and reuses it afterwards. Any exception from creating or
     * showing it is printed rather than thrown.
     */
    public void showProgressDialog() {
        try {
            if (normalGifDialog == null) {
                normalGifDialog = new NormalGifDialog(this.getActivity());
                normalGifDialog.show();
            } else {
                normalGifDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When nobody is logged in, opens the password login screen and returns false, so callers can
     * write if (!checkIsLogin()) return.
     */
    public boolean checkIsLogin() {
        if (UserManager.unLogined()) {
            PasswordLoginActivity.startActivity(getActivity(), "activity_tag_others");
            return false;
        }
        return true;
    }

    /**
     * hide keeps the dialog instance for the next showProgressDialog; onDestroy does the final
     * dismiss.
     */
    public void hideProgressDialog() {
        if (normalGifDialog != null) normalGifDialog.hide();
    }


    public void error(Throwable t) {
        ToastUtil.throwableToast(t);
    }

    public void error(String msg) {
        ToastUtil.toToast(msg);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
