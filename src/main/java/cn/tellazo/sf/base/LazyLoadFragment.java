/*
 * Base fragment that inflates a subclass-chosen layout and runs the subclass's initData once, only
 * after its view exists and it has been marked visible. onCreateView sets the view-ready flag and
 * setUserVisibleHint sets or clears the visible flag. onViewCreated and a true hint both call
 * lazyLoadData, which checks both flags plus isFirstLoad, so initData never runs unless
 * setUserVisibleHint(true) is called at some point. onDestroy dismisses the reusable progress
 * dialog and unsubscribes the shared subscription bag.
 */
package cn.tellazo.sf.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tellazo.sf.widget.NormalGifDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import rx.subscriptions.CompositeSubscription;

@Instrumented
public abstract  class LazyLoadFragment extends Fragment {

    private View convertView;
    private SparseArray<View> mViews;
    private boolean isVisible = false;
    private boolean isInitView = false;
    /**
     * Cleared after the first initData call; a subclass that sets it back to true lets the next
     * lazyLoadData call run initData again.
     */
    protected boolean isFirstLoad = true;
    private NormalGifDialog normalGifDialog;
    protected CompositeSubscription subscription = new CompositeSubscription();


    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(getLayoutId(), container, false);
        // Recreated on each inflation so cached lookups never point into an earlier view tree;
        // isInitView is set only after initView returns, so initView cannot trigger initData.
        mViews = new SparseArray<>();
        initView();
        isInitView = true;
        return convertView;
    }

    @Override
    public void onDestroy() {
        if (normalGifDialog!=null) {
            normalGifDialog.dismiss();
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs right after onCreateView, so a hint that arrived before the view existed gets its
        // initData call here.
        lazyLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoadData();
        } else {
            isVisible = false;
        }
    }

    private void lazyLoadData() {
        // Example: a true hint before onCreateView finds isInitView false and does nothing, and
        // the later onViewCreated call then passes all three checks.
        if (isFirstLoad && isVisible && isInitView) {
            initData();
            isFirstLoad = false;
        }
    }

    @SuppressWarnings("unchecked")
    protected <E extends View> E findView(int viewId) {
        View view = null;
        if (convertView != null) {
            // Returns null before onCreateView; a found view is cached by id, while a missing id
            // stores null and is searched again on every call.
            view = mViews.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
        }
        return (E) view;
    }

    public void showProgressDialog() {
        try {
            // The dialog is built from getActivity on first use and then reused; any exception
            // while creating or showing it is printed and swallowed.
            if (normalGifDialog==null) {
                normalGifDialog = new NormalGifDialog(this.getActivity());
                normalGifDialog.show();
            }else {
                normalGifDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void hideProgressDialog() {
        if (normalGifDialog!=null) {
            // hide keeps the instance for the next showProgressDialog; only onDestroy dismisses
            // it.
            normalGifDialog.hide();
        }

    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
