/*
 * Shows one category tab of the home screen: a list of promotional modules above a paged list of
 * all goods in the category, both inside one nested scroll view with pull-to-refresh. init
 * attaches a HomeClassifyPresenter and starts a refresh at once, which requests the modules and
 * the first goods page together, and the results come back through the HomeView callbacks.
 * Reaching the bottom requests the next page, tracked by currentPageIndex and guarded by isOnLoad.
 * A broadcast named after the tab index scrolls back to the top, and scroll direction is passed on
 * to a ScrollListener.
 */
package cn.tellazo.sf.ui.home.classify_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.home.ModuleBean;
import cn.tellazo.sf.bean.remote.home.ModuleItem;
import cn.tellazo.sf.publickinterface.ScrollListener;
import cn.tellazo.sf.ui.goods.adapter.ClassifyGoodsAdapter;
import cn.tellazo.sf.ui.home.HomeFragment;
import cn.tellazo.sf.ui.home.module_adapter.DividerAdapter;
import cn.tellazo.sf.ui.home.module_adapter.GoodsScrollAdapter;
import cn.tellazo.sf.ui.home.module_adapter.HeadlineAdapter;
import cn.tellazo.sf.ui.home.module_adapter.NavigationAdapter;
import cn.tellazo.sf.ui.home.module_adapter.OnPlusFourAdapter;
import cn.tellazo.sf.ui.home.module_adapter.ShowWindowAdapter;
import cn.tellazo.sf.ui.home.module_adapter.SingleGoodsAdapter;
import cn.tellazo.sf.util.MultiPageUtils;
import cn.tellazo.sf.util.NetWorkHelper;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.AutoNestedScrollView;
import cn.tellazo.sf.widget.DKLinearLayoutManager;
import cn.tellazo.sf.widget.LoadMoreView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.collection.GrowingIO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeClassifyFragment extends BaseFragment implements HomeClassifyContract.HomeView, SwipeRefreshLayout.OnRefreshListener, AutoNestedScrollView.IScrollChangedListener {

    @BindView(R.id.home_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.sv_home_classify)
    AutoNestedScrollView svHomeClassify;

    //模块列表
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;

    //所有分类商品列表
    @BindView(R.id.rv_hot_acti)
    RecyclerView rvHotActi;

    String categoryId;

    String sceneName;
    /**
     * Tab position; it builds the broadcast action in init and is copied to HomeFragment.index
     * when this page becomes visible.
     */
    int index;
    //分页
    private int pageNum = 20;
    /**
     * Zero-based goods page last requested, with 20 items per page (pageNum); 0 means the next
     * result replaces the list, higher values append.
     */
    private int currentPageIndex = 0;

    //业务层逻辑
    private HomeClassifyPresenter mPresenter;

    private DelegateAdapter delegateAdapter;
    /**
     * Shared by rvGroup and the GoodsScrollAdapter instances, so their rows can reuse recycled
     * views.
     */
    private RecyclerView.RecycledViewPool viewPool;

    private ClassifyGoodsAdapter mAdapter;

    @BindView(R.id.loadView)
    LoadMoreView loadView;

    /**
     * True while a next-page request is in flight, so onScrolledToBottom does not start a second
     * one; both goods callbacks clear it.
     */
    private boolean isOnLoad;
    /**
     * Set by onRefresh so the module result stops the refresh spinner; results that follow a
     * load-more leave the spinner alone.
     */
    private boolean pullToRefresh;

    public ScrollListener mScrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_classify;
    }



    /**
     * The values go into the arguments Bundle so they survive fragment re-creation; init reads
     * them back under the same keys.
     */
    public static HomeClassifyFragment newInstance(String categoryId, String sceneName, int index) {
        HomeClassifyFragment fragment = new HomeClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sceneName", sceneName);
        bundle.putString("categoryId", categoryId);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        mPresenter = new HomeClassifyPresenter();
        mPresenter.attachView(this);

        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            sceneName = getArguments().getString("sceneName");
            index = getArguments().getInt("index");
        }


        // Views are set up only after the presenter is attached and the arguments are read,
        // because configRefreshLayout ends by calling onRefresh, which uses mPresenter, sceneName
        // and categoryId.
        configModuleRecyclerView();
        initAdapter();
        configRefreshLayout();
        svHomeClassify.setScrollViewListener(this);
        // The action is "tab" plus the tab index, e.g. "tab2" for index 2, so each tab reacts only
        // to its own broadcast.
        String s = "tab" + index;
        IntentFilter intentFilter = new IntentFilter(s);
        getActivity().registerReceiver(mre, intentFilter);
    }

    public BroadcastReceiver mre = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //滑到最顶部
            svHomeClassify.fullScroll(View.FOCUS_UP);
        }
    };

    /**
     * When this page becomes visible it writes its tab index into the static HomeFragment.index,
     * taken from the arguments when present and otherwise from the field.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            HomeFragment.index = getArguments() != null ? getArguments().getInt("index") : index;
        }
    }

    private void configRefreshLayout() {
        //设置加载圈颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff0b3d"));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown and the first load starts straight away, so opening the tab goes
        // through the same path as a pull-to-refresh.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    private void configModuleRecyclerView() {
        //初始化VirtualLayoutManager
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        //禁止自身滚动
        layoutManager.setNoScrolling(true);
        layoutManager.setOrientation(VirtualLayoutManager.VERTICAL);
        rvGroup.setLayoutManager(layoutManager);

        //设置View池为了优化渲染
        viewPool = new RecyclerView.RecycledViewPool();
        rvGroup.setRecycledViewPool(viewPool);

        //设置复用池个数
        viewPool.setMaxRecycledViews(0, 5);

        //delegateAdapter
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        rvGroup.setAdapter(delegateAdapter);
    }

    /**
     * setAllGoods has a fallback that builds the adapter with a plain LinearLayoutManager if
     * mAdapter is still null.
     */
    private void initAdapter() {
        mAdapter = new ClassifyGoodsAdapter();
        rvHotActi.setLayoutManager(new DKLinearLayoutManager(getContext()));
        rvHotActi.setAdapter(mAdapter);
    }

    /**
     * With no network it only stops the spinner and shows a toast, leaving the page index and both
     * lists as they are. Otherwise it resets to page 0 and sends both requests without waiting for
     * either; MultiPageUtils.startNum turns page size and page index into the start value.
     */
    @Override
    public void onRefresh() {

        if (!NetWorkHelper.checkNetState(getActivity())) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            ToastUtil.toToast("网络异常，请检查您的网络配置");
            return;
        }
        pullToRefresh = true;
        currentPageIndex = 0;
        String start = MultiPageUtils.startNum(pageNum, currentPageIndex);
        if (mPresenter != null) {
            mPresenter.obtainHomeData(sceneName);
            mPresenter.getLoadAll(categoryId, start, String.valueOf(pageNum));
        }
    }

    /**
     * Builds sub-adapters in the order the modules arrive and hands the whole list to
     * delegateAdapter; a module type not in the switch adds nothing.
     */
    @Override
    public void onLoadModuleData(List<ModuleBean> moduleBeen) {
        if (pullToRefresh) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            pullToRefresh = false;
        }

        List<String> strings = new ArrayList<>();
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // A null or empty result leaves the modules already shown in place.
        if (moduleBeen != null && moduleBeen.size() > 0) {
            for (int i = 0; i < moduleBeen.size(); i++) {
                ModuleBean bean = moduleBeen.get(i);
                String itemsString = bean.getItems();

                List<ModuleItem> items = null;

                // Items are parsed only when the field looks like a JSON array; otherwise that
                // module's adapter gets a null item list.
                if (!TextUtils.isEmpty(itemsString) && itemsString.startsWith("[")) {
                    items = JSON.parseArray(itemsString, ModuleItem.class);
                    for (ModuleItem MmoduleItem : items
                            ) {
                        strings.add(MmoduleItem.getTitle());
                    }
                }

                switch (bean.getModuleType()) {
                    case "NAVIGATION":
                    case "NAVIGATION_MIN":

                        adapters.add(new NavigationAdapter(getActivity(), items));

                        break;
                    case "SHOPWINDOW":

                        adapters.add(new ShowWindowAdapter(getActivity(), items));
                        break;

                    case "SINGLEGOODS":

                        adapters.add(new SingleGoodsAdapter(getActivity(), items));
                        break;
                    // Scrolling goods and the one-plus-four advert are framed by a divider above
                    // and below, so one GOODSSCROLL module adds three sub-adapters.
                    case "GOODSSCROLL":
                        adapters.add(new DividerAdapter(getActivity()));
                        adapters.add(new GoodsScrollAdapter(getActivity(), items, false, viewPool, bean.getModuleName()));
                        adapters.add(new DividerAdapter(getActivity()));
                        break;
                    case "GOODSGROUP":

                        adapters.add(new GoodsScrollAdapter(getActivity(), items, true, viewPool, null));
                        break;
                    case "HEADLINE":
                        adapters.add(new HeadlineAdapter(getActivity()));
                        break;
                    case "ONEFOURADVERT":
                        adapters.add(new DividerAdapter(getActivity()));
                        adapters.add(new OnPlusFourAdapter(getActivity(), items));
                        adapters.add(new DividerAdapter(getActivity()));
                        break;
                }
                // Runs once per module with the growing title list, so the last call carries the
                // titles of every module parsed.
                GrowingIO.getInstance().trackBanner(rvGroup, strings);
            }
            delegateAdapter.setAdapters(adapters);
        }
    }


    /**
     * 获取所有商品信息
     */
    @Override
    public void getLoadAll(List<GoodInfoBean> list) {
        // Clears the in-flight guard so the next scroll to the bottom can load again.
        isOnLoad = false;
        // A page shorter than pageNum marks the end: with 20 per page, 15 items sets no-more while
        // exactly 20 leaves loading open. An empty page sets no-more without touching the list.
        if (list != null && list.size() != 0) {
            if (list.size() < pageNum) {
                loadView.setLoadMoreComplete(true);
            } else {
                loadView.setLoadMoreComplete(false);
            }

            setAllGoods(list);
        } else {
            loadView.setLoadMoreComplete(true);
        }
    }

    /**
     * Page 0 replaces the adapter's contents and any later page is appended, so currentPageIndex
     * must already name the page this list belongs to; the goods names are then sent to GrowingIO.
     */
    public void setAllGoods(List<GoodInfoBean> list) {
        if (mAdapter == null) {
            rvHotActi.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new ClassifyGoodsAdapter();
            rvHotActi.setAdapter(mAdapter);
        }

        if (currentPageIndex == 0) {
            mAdapter.bind(list);
        } else {
            mAdapter.loadMore(list);
        }
        if (list != null) {
            ArrayList<String> ls = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ls.add(list.get(i).getName());
            }
            GrowingIO.getInstance().trackBanner(rvHotActi, ls);
        }


    }

    /**
     * Steps the page index back so the next scroll to the bottom asks for the same page again
     * instead of skipping it.
     */
    @Override
    public void getLoadAllFail() {
        isOnLoad = false;
        currentPageIndex--;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init, which runs for each new view.
        getActivity().unregisterReceiver(mre);
    }

    /**
     * detachView cancels pending requests and drops the view reference, so late responses do not
     * reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    //上拉加载更多
    @Override
    public void onScrolledToBottom() {
        // The index moves forward before the request is sent, and getLoadAllFail moves it back if
        // the request fails.
        if (!loadView.isNoMore() && !isOnLoad) {
            isOnLoad = true;
            loadView.setLoading();
            currentPageIndex++;
            mPresenter.getLoadAll(categoryId, MultiPageUtils.startNum(pageNum, currentPageIndex), Integer.toString(pageNum));
        }
    }

    //上滑方法
    @Override
    public void isScrollUp() {
        // Upward scrolling is reported as false and downward as true.
        mScrollListener.onScrollListener(false);
    }

    //下滑
    @Override
    public void isScrolledDown() {
        mScrollListener.onScrollListener(true);
    }

    /**
     * Must be called before the user scrolls, because both scroll callbacks use the listener
     * directly.
     */
    public void setScrollListener(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

}
