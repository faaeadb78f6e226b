/*
 * Shows a paged list of group-purchase goods in a pull-to-refresh list, for one list type passed
 * in through the fragment arguments. Pull-down and pull-up callbacks from the list set either the
 * refresh flag or the load-more flag, pick a page index and call loadGroupPurchase, which requests
 * that page and hands the result to showGoods on the main thread. The two flags are shared state:
 * each blocks the other action while a request is in flight, and showGoods or the error handler
 * clears whichever one is set. The adapter and view fields exist only after initView, so no load
 * may start before it.
 */
package cn.tellazo.sf.ui.group_purchase;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.LazyLoadFragment;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.group_purchase.adapter.GroupPurchaseListAdatper;
import cn.tellazo.sf.util.MultiPageUtils;
import cn.tellazo.sf.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GroupPurchaseListFragment extends LazyLoadFragment implements XRecyclerView.LoadingListener {

    /**
     * LEADER_FREE makes loadGroupPurchase send "true" as the request's third argument and makes
     * the adapter show a zero group price; NORMAL or any other value sends "false".
     */
    public static final String LEADER_FREE = "leader_free";
    public static final String NORMAL = "normal";

    XRecyclerView rvGroupPurchase;
    ImageView iv_empty;

    private GroupPurchaseListAdatper adatper;

    /**
     * Used as the page size: it is sent as the row count of every request and compared with each
     * page's length to detect the last page.
     */
    private int pageNum = 20;
    /**
     * Zero-based page index, which MultiPageUtils.startNum turns into the request's start value
     * together with pageNum.
     */
    private int currentIndex = 0;
    /**
     * Each of these flags is set while its kind of request is in flight; onRefresh refuses to run
     * while isLoadMore is set, and onLoadMore refuses to run while isRefash is set.
     */
    private boolean isLoadMore = false;
    private boolean isRefash = false;
    private String gpType;

    /**
     * The type travels in the arguments bundle, which Android keeps when it recreates the
     * fragment, and initView reads it back from there.
     */
    public static GroupPurchaseListFragment getInstants(String gpType) {
        GroupPurchaseListFragment fragment = new GroupPurchaseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gpType", gpType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override
    protected void initView() {

        // Without arguments gpType stays null, and the request then sends "false".
        if (getArguments() != null) {
            gpType = getArguments().getString("gpType");
        }

        iv_empty = (ImageView) findView(R.id.iv_empty);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // Later loads go through the list's own refresh() so the header shows; the first load sets
        // the refresh flag itself and requests page currentIndex, which initRecyclerView has just
        // set to 0.
        if (!isFirstLoad) {
            rvGroupPurchase.refresh();
        } else {
            isRefash = true;
            loadGroupPurchase(MultiPageUtils.startNum(pageNum, currentIndex));
        }
    }

    /**
     * Must run before any load, since showGoods and the error handler use rvGroupPurchase and
     * adatper; the adapter takes gpType, so initView reads the arguments first.
     */
    private void initRecyclerView() {
        rvGroupPurchase = (XRecyclerView) findView(R.id.rv);
        rvGroupPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));
        adatper = new GroupPurchaseListAdatper(gpType);
        rvGroupPurchase.setAdapter(adatper);
        rvGroupPurchase.setPullRefreshEnabled(true);
        rvGroupPurchase.setLoadingMoreEnabled(true);
        rvGroupPurchase.setLoadingListener(this);
        rvGroupPurchase.setRefreshHeader(new ArrowRefreshHeader(getActivity()));
        currentIndex = 0;
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 0; while a load-more is pending it is refused and the header
        // is stopped at once so it does not keep spinning.
        if (!isLoadMore) {
            currentIndex = 0;
            isRefash = true;
            loadGroupPurchase(MultiPageUtils.startNum(pageNum, currentIndex));
        } else {
            ToastUtil.toToast("正在加载..");
            rvGroupPurchase.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // The index advances before the request is sent, so after two successful pages the next
        // pull-up asks startNum for index 2; a failed request steps it back in the error handler.
        if (!isRefash) {
            isLoadMore = true;
            currentIndex++;
            loadGroupPurchase(MultiPageUtils.startNum(pageNum, currentIndex));
        } else {
            ToastUtil.toToast("正在刷新..");
            rvGroupPurchase.loadMoreComplete();
        }
    }

    /**
     * start is the offset already computed by the caller, and the row count is pageNum as a
     * string. The subscription joins the base class's subscription holder, and results pass
     * through HttpResultFunc2 and are observed on the main thread so showGoods can touch the
     * views.
     */
    private void loadGroupPurchase(String start) {
        subscription.add(
                GoodsApi.getInstance()
                        .toOneCategory(start, String.valueOf(pageNum),
                                GroupPurchaseListFragment.LEADER_FREE.equals(gpType)?"true":"false")
                        .map(new HttpResultFunc2<List<GP_GoodsBean>>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<GP_GoodsBean>>() {
                            @Override
                            public void call(List<GP_GoodsBean> beanList) {
                                GroupPurchaseListFragment.this.showGoods(beanList);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Both flags clear on failure so the next pull or load is not
                                // blocked, and a failed load-more asks for its page again. reset
                                // stops the header and footer.
                                if (isLoadMore) {
                                    currentIndex--;
                                }
                                isRefash = false;
                                isLoadMore = false;
                                rvGroupPurchase.reset();
                                ToastUtil.toToast("列表异常");
                            }
                        })
        );
    }

    /**
     * Applies a page according to whichever flag is set, then shows the empty image whenever the
     * adapter holds no rows.
     */
    public void showGoods(List<GP_GoodsBean> orderBean) {
        rvGroupPurchase.reset();
        if (isRefash) {//下拉刷新
            isRefash = false;
            // A refresh hands a non-empty page to bind and clears the adapter for a null or empty
            // page; a page shorter than pageNum, such as 13 rows with pageNum 20, marks the list
            // as having no more pages.
            if (orderBean != null && orderBean.size() > 0) {
                adatper.bind(orderBean);
                if (orderBean.size() < pageNum) {
                    rvGroupPurchase.setNoMoreWithOutStyle(true);
                }
            } else {
                adatper.clear();
            }
        } else if (isLoadMore) {//上拉加载更多
            isLoadMore = false;
            // A null or empty load-more page adds nothing; only the flag is cleared.
            if (orderBean != null && orderBean.size() > 0) {
                adatper.loadMore(orderBean);
                if (orderBean.size() < pageNum) {
                    rvGroupPurchase.setNoMoreWithOutStyle(true);
                }
            }
        }

        // Checked after both branches, so it also covers a result that arrives when neither flag
        // is set.
        if (adatper.isEmpty()) {
            iv_empty.setVisibility(View.VISIBLE);
        } else {
            iv_empty.setVisibility(View.GONE);
        }
    }


}
