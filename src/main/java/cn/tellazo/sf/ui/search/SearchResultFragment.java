/*
 * Shows keyword search results in a scrollable list or a two-column grid, with sort controls for
 * three keys and add-to-cart buttons. A search goes out through SearchPresenter and comes back
 * through setResultList or setResultListFailure, which either replace the shown list or append a
 * page. The sort key (sortBy), one direction per key, the page index and the isOnLoadMore flag are
 * shared by the click handler, both search overloads and onLoadMore, so every request is built
 * from the same state. init must run before any search, since it creates the presenter and the
 * adapter. Cart results arrive through addCartSuccess and addCartFailure.
 */
package cn.tellazo.sf.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Constants;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.SearchBean;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.ui.search.adapter.SearchResultAdapter;
import cn.tellazo.sf.ui.search.presenter.SearchContract;
import cn.tellazo.sf.ui.search.presenter.SearchPresenter;
import cn.tellazo.sf.util.MultiPageUtils;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class SearchResultFragment extends BaseFragment implements SearchContract.SearchView, XRecyclerView.LoadingListener {


    @BindView(R.id.ll_search_empty)
    LinearLayout llSearchEmpty;
    @BindView(R.id.edt_search)
    EditText edit_search;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.iv_toggle)
    ImageView ivToggle;
    @BindView(R.id.tv_sort_all)
    TextView tvSortAll;
    @BindView(R.id.tv_salecount_sort)
    TextView tvSalecountSort;
    @BindView(R.id.iv_comprehensive_desc)
    ImageView ivComprehensiveDesc;
    @BindView(R.id.iv_sale_desc)
    ImageView ivSaleDesc;
    @BindView(R.id.tv_price_tag)
    TextView tvPriceTag;
    @BindView(R.id.ll_price_sort)
    AutoRelativeLayout llPriceSort;
    @BindView(R.id.iv_price_desc)
    ImageView ivPriceDesc;
    @BindView(R.id.rv_searchresult)
    XRecyclerView rvSearchResult;
    private SearchResultAdapter mAdapter;


    /**
     * Set while an add-to-cart request is in flight so that further taps are ignored; both cart
     * callbacks clear it.
     */
    private boolean isAdd;

    private NormalDialog normalDialog;

    private String currentSearchText;

    private SearchPresenter mPresenter;

    /**
     * Default text color of the sort labels, captured in init before any label is highlighted, and
     * used to un-highlight the two labels that were not chosen.
     */
    private int unselectTextColor;

    /**
     * Values stored as the RecyclerView tag to record whether the list or the grid layout manager
     * is installed.
     */
    public final String LIST_WAY = "LIST";
    public final String GRID_WAY = "GRID";
    /**
     * Current sort key. Each key keeps its own direction below, so switching to another key and
     * back restores that key's last direction.
     */
    private String sortBy = "ZONGHEPAIXU";
    private String ZONGHEPAIXU_sortDir = "desc";
    private String XIAOLIANGYOUXIAN_sortDir = "desc";
    private String JIAGE_sortDir = "desc";


    /**
     * Page size, sent to the presenter both as the count and, together with currentIndex, to
     * compute the start offset.
     */
    private int pageNum = 20;
    private int initIndex = 0;
    /**
     * Zero-based page index. It is incremented before a load-more request and decremented again
     * when that request returns nothing or fails, so the same page is retried next time.
     */
    private int currentIndex = initIndex;

    /**
     * Everything currently shown, kept so that a layout toggle can rebind the new adapter without
     * a new request.
     */
    private List<SearchBean> currentList;


    /**
     * True between a load-more request and its response. It lets setResultList tell an appended
     * page from a fresh result, and it stops onLoadMore from firing twice.
     */
    private boolean isOnLoadMore;

    private InputClickListener mListener;

    private ViewCreatedListener viewCreatedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchresult;
    }

    @Override
    protected void init() {
        normalDialog = new NormalDialog(getContext());

        // Read here, before any click, so it holds the label's unselected color.
        unselectTextColor = tvSalecountSort.getCurrentTextColor();

        setAdapter();

        mPresenter = new SearchPresenter();
        mPresenter.attachView(this);
        // Tapping the search box does not edit it here; on finger-up the host is told through
        // InputClickListener instead.
        edit_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mListener != null) {
                        mListener.clickToInput();
                    }
                }
                // Returning true consumes every touch, so the EditText never runs its own focus or
                // cursor handling.
                return true;
            }
        });
        GrowingIO.getInstance().trackEditText(edit_search);
    }

    private void setAdapter() {
        mAdapter = new SearchResultAdapter();
        mAdapter.setAddCartListener(new AddCartListenerImpl());
        rvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSearchResult.setAdapter(mAdapter);
        // The tag starts as list mode to match the LinearLayoutManager, and the iv_toggle branch
        // reads it.
        rvSearchResult.setTag(LIST_WAY);
        // Only load-more paging is used: pull-to-refresh stays off and onRefresh is empty.
        rvSearchResult.setPullRefreshEnabled(false);
        rvSearchResult.setLoadingMoreEnabled(true);
        rvSearchResult.setLoadingListener(this);
    }


    @OnClick({R.id.iv_onback, R.id.tv_sort_all, R.id.tv_salecount_sort, R.id.ll_price_sort, R.id.iv_toggle})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_onback:
                getActivity().finish();
                break;
            case R.id.tv_sort_all:
                tvSortAll.setTextColor(getResources().getColor(R.color.colorAccent));
                tvSalecountSort.setTextColor(unselectTextColor);
                tvPriceTag.setTextColor(unselectTextColor);
                sortBy = "ZONGHEPAIXU";
                // Each tap on the comprehensive label flips its direction, e.g. desc becomes asc
                // with the up arrow, then a new search runs from page zero.
                if ("desc".equals(ZONGHEPAIXU_sortDir)) {
                    ZONGHEPAIXU_sortDir = "asc";
                    ivComprehensiveDesc.setImageResource(R.mipmap.ic_sort_up);
                } else {
                    ZONGHEPAIXU_sortDir = "desc";
                    ivComprehensiveDesc.setImageResource(R.mipmap.ic_sort_down);
                }
                resetCurrentIndex();
                search(currentSearchText, ZONGHEPAIXU_sortDir);
                break;
            case R.id.tv_salecount_sort:
                // Sales and price sorting, and also the layout toggle, are ignored while no
                // results are shown.
                if (!mAdapter.isEmpty()) {
                    tvSalecountSort.setTextColor(getResources().getColor(R.color.colorAccent));
                    tvSortAll.setTextColor(unselectTextColor);
                    tvPriceTag.setTextColor(unselectTextColor);
                    sortBy = "XIAOLIANGYOUXIAN";
                    if ("desc".equals(XIAOLIANGYOUXIAN_sortDir)) {
                        XIAOLIANGYOUXIAN_sortDir = "asc";
                        ivSaleDesc.setImageResource(R.mipmap.ic_sort_up);
                    } else {
                        XIAOLIANGYOUXIAN_sortDir = "desc";
                        ivSaleDesc.setImageResource(R.mipmap.ic_sort_down);
                    }
                    resetCurrentIndex();
                    search(currentSearchText, XIAOLIANGYOUXIAN_sortDir);
                }
                break;
            case R.id.ll_price_sort:
                if (!mAdapter.isEmpty()) {
                    tvSortAll.setTextColor(unselectTextColor);
                    tvSalecountSort.setTextColor(unselectTextColor);
                    tvPriceTag.setTextColor(getResources().getColor(R.color.colorAccent));
                    // The first tap on price only selects it and reuses its stored direction (desc
                    // at start). Only repeated taps while price is already selected flip that
                    // direction.
                    if ("JIAGE".equals(sortBy)) {
                        if ("desc".equals(JIAGE_sortDir)) {
                            JIAGE_sortDir = "asc";
                            ivPriceDesc.setImageResource(R.mipmap.ic_sort_up);
                        } else {
                            JIAGE_sortDir = "desc";
                            ivPriceDesc.setImageResource(R.mipmap.ic_sort_down);
                        }
                    } else {
                        sortBy = "JIAGE";
                    }
                    resetCurrentIndex();
                    search(currentSearchText, JIAGE_sortDir);
                }
                break;
            case R.id.iv_toggle:
                if (!mAdapter.isEmpty()) {
                    int fistItem;
                    // The tag, not the layout manager's type, decides the current mode, and the
                    // cast below relies on the two staying in step.
                    String tag = (String) rvSearchResult.getTag();
                    if (LIST_WAY.equals(tag)) {
                        ivToggle.setImageResource(R.mipmap.ic_grid_way);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvSearchResult.getLayoutManager();
                        fistItem = layoutManager.findFirstVisibleItemPosition();
                        rvSearchResult.setLayoutManager(new GridLayoutManager(getContext(), 2));
                        rvSearchResult.setTag(GRID_WAY);
                        // A fresh adapter is built for the new layout way instead of changing the
                        // old one, then rebound to currentList, so no request is needed.
                        mAdapter = new SearchResultAdapter();
                        mAdapter.setAddCartListener(new AddCartListenerImpl());
                        mAdapter.setLayoutWay(SearchResultAdapter.GRID_WAY);
                        rvSearchResult.setAdapter(mAdapter);
                        mAdapter.bind(currentList);
                    } else {
                        ivToggle.setImageResource(R.mipmap.ic_list_way);
                        GridLayoutManager layoutManager = (GridLayoutManager) rvSearchResult.getLayoutManager();
                        fistItem = layoutManager.findFirstVisibleItemPosition();
                        rvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
                        rvSearchResult.setTag(LIST_WAY);
                        mAdapter = new SearchResultAdapter();
                        mAdapter.setAddCartListener(new AddCartListenerImpl());
                        mAdapter.setLayoutWay(SearchResultAdapter.LIST_WAY);
                        rvSearchResult.setAdapter(mAdapter);
                        mAdapter.bind(currentList);
                    }
                    // Scrolls the new layout to the item that was first visible before, e.g. item
                    // 7 stays at the top after switching to the grid.
                    rvSearchResult.scrollToPosition(fistItem);
                }
                break;
        }
    }

    @Override
    public void setResultList(List<SearchBean> list) {
        // An empty adapter means a fresh result: the list is taken as it is, and the empty view
        // shows when the list is null or empty.
        if (mAdapter.isEmpty()) {
            currentList = list;
            mAdapter.bind(currentList);
            if (currentList != null && currentList.size() != 0) {
                if (llSearchEmpty != null) {
                    llSearchEmpty.setVisibility(View.GONE);
                }
            } else {
                if (llSearchEmpty != null) {
                    llSearchEmpty.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (llSearchEmpty != null) {
                llSearchEmpty.setVisibility(View.GONE);
            }
            // With results already shown, a pending load-more appends a non-empty page. An empty
            // page marks the end and steps currentIndex back, e.g. from 3 to 2.
            if (isOnLoadMore) {
                isOnLoadMore = false;
                if (list != null && list.size() > 0) {
                    currentList.addAll(list);
                    mAdapter.loadMore(list);
                    rvSearchResult.loadMoreComplete();
                } else {
                    rvSearchResult.setNoMore(true);
                    currentIndex--;
                }
            } else {
                // Otherwise it is a new search, such as one after a sort change, and it replaces
                // the list.
                currentList = list;
                mAdapter.bind(currentList);
                if (llSearchEmpty != null && (currentList == null || currentList.size() == 0)) {
                    llSearchEmpty.setVisibility(View.VISIBLE);
                }
            }


        }
    }

    @Override
    public void setResultListFailure() {
        // Only a failed load-more changes state: the page index is rolled back and the footer is
        // reset. A failed fresh search leaves the list as it was.
        if (isOnLoadMore) {
            isOnLoadMore = false;
            currentIndex--;
            rvSearchResult.loadMoreComplete();
        }
    }

    @Override
    public void addCartSuccess() {
        // Bumps the shared badge count and posts a bus event so that subscribers refresh the
        // badge.
        Constants.BAGE_COUNT = Constants.BAGE_COUNT + 1;
        BusEventData data = new BusEventData("更新小标点");
        AppBus.getInstance().post(data);
        // Releasing the guard lets the next add-to-cart tap through.
        isAdd = false;
        if (normalDialog.isShowing()) {
            normalDialog.dismiss();
        }
        ToastUtil.toToast("成功加入购物车");
    }

    @Override
    public void addCartFailure() {
        isAdd = false;
        if (normalDialog.isShowing()) {
            normalDialog.dismiss();
        }
        ToastUtil.toToast("加入失败！");
    }


    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }


    public void clear() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    /**
     * Call this before search to get results from the first page, since neither search overload
     * resets the index.
     */
    public void resetCurrentIndex() {
        currentIndex = initIndex;
    }

    /**
     * The second parameter is a direction, asc or desc; the key always comes from the sortBy
     * field. The page comes from currentIndex, and any pending load-more is dropped by clearing
     * isOnLoadMore.
     */
    public void search(String keyword, String sortBy) {
        rvSearchResult.reset();
        isOnLoadMore = false;
        this.currentSearchText = keyword;
        // Echoes the keyword into the search box so it shows what the results are for.
        edit_search.setText(currentSearchText);
        mPresenter.search(currentSearchText, this.sortBy, sortBy, MultiPageUtils.startNum(pageNum, currentIndex),
                Integer.toString(pageNum));
    }

    /**
     * Keeps whatever key is currently in sortBy and uses that key's own direction.
     */
    public void search(String keyword) {
        String sortDir;
        if ("JIAGE".equals(sortBy)) {
            sortDir = JIAGE_sortDir;
        } else if ("XIAOLIANGYOUXIAN".equals(sortBy)) {
            sortDir = XIAOLIANGYOUXIAN_sortDir;
        } else {
            sortDir = ZONGHEPAIXU_sortDir;
        }
        search(keyword, sortDir);
    }

    public String getCurrentSearchText() {
        return currentSearchText;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Ignores repeat triggers while a page is loading, so currentIndex rises only once per
        // request.
        if (!isOnLoadMore) {
            isOnLoadMore = true;
            // Advances first so that the start offset asks for the next page, e.g. index 1 with a
            // page size of 20.
            currentIndex++;
            String sortDir;
            if (sortBy.equals("JIAGE")) {
                sortDir = JIAGE_sortDir;
            } else if (sortBy.equals("XIAOLIANGYOUXIAN")) {
                sortDir = XIAOLIANGYOUXIAN_sortDir;
            } else {
                sortDir = ZONGHEPAIXU_sortDir;
            }
            mPresenter.search(currentSearchText, sortBy, sortDir, MultiPageUtils.startNum(pageNum, currentIndex),
                    Integer.toString(pageNum));
        }
    }

    class AddCartListenerImpl implements SearchResultAdapter.AddCartListener {

        @Override
        public void addToCart(String productId) {
            // Sends the request only when none is pending and checkIsLogin passes; the quantity is
            // always one.
            if (!isAdd && checkIsLogin()) {
                Log.e("addToCart: ", "加入购物车");
                isAdd = true;
                mPresenter.addCart(productId, "1");
            }
        }
    }

    public void setInputClickListener(InputClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies the host only after super.onViewCreated has returned, so its callback runs once
        // the view exists.
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated();
        }
    }

    public void setViewCreatedListener(ViewCreatedListener listener) {
        viewCreatedListener = listener;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter and closes the cart dialog if it is still showing.
        mPresenter.detachView();
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
        }
    }

    public interface InputClickListener {
        void clickToInput();
    }

    public interface ViewCreatedListener {
        void onViewCreated();
    }
}
