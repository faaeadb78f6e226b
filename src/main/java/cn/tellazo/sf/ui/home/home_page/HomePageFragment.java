/*
 * Shows the home screen: a carousel, a module list built from server data, a hot-activity list and
 * a paged two-column recommendation grid. init attaches a HomePagePresenter and fills the
 * hot-activity list and the grid from the Hawk cache. It then starts a refresh, which requests the
 * chained home data and recommendation page 0. Results come back through the HomeView callbacks.
 * Scrolling to the bottom requests the next page, and isOnLoad and currentPageIndex are shared
 * between that request and its callbacks. Each "tab0" broadcast scrolls the view back to the top.
 */
package cn.tellazo.sf.ui.home.home_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.home.GoodsMiddle;
import cn.tellazo.sf.bean.remote.home.HomeDataBean;
import cn.tellazo.sf.bean.remote.home.Material;
import cn.tellazo.sf.bean.remote.home.ModuleBean;
import cn.tellazo.sf.bean.remote.home.ModuleItem;
import cn.tellazo.sf.publickinterface.ScrollListener;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.home.HomeFragment;
import cn.tellazo.sf.ui.home.adapter.HomeRecormmentAdapter;
import cn.tellazo.sf.ui.home.adapter.HotActiAdapter;
import cn.tellazo.sf.ui.home.module_adapter.DividerAdapter;
import cn.tellazo.sf.ui.home.module_adapter.GoodsScrollAdapter;
import cn.tellazo.sf.ui.home.module_adapter.HeadlineAdapter;
import cn.tellazo.sf.ui.home.module_adapter.NavigationAdapter;
import cn.tellazo.sf.ui.home.module_adapter.OnPlusFourAdapter;
import cn.tellazo.sf.ui.home.module_adapter.ShowWindowAdapter;
import cn.tellazo.sf.ui.home.module_adapter.SingleGoodsAdapter;
import cn.tellazo.sf.ui.main.FindDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.MultiPageUtils;
import cn.tellazo.sf.util.NetWorkHelper;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.AutoNestedScrollView;
import cn.tellazo.sf.widget.DKGridManager;
import cn.tellazo.sf.widget.DKLinearLayoutManager;
import cn.tellazo.sf.widget.LoadMoreView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description : 首页
 */
public class HomePageFragment extends BaseFragment
        implements HomePageContract.HomeView, SwipeRefreshLayout.OnRefreshListener, AutoNestedScrollView.IScrollChangedListener {

    @BindView(R.id.home_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.sv_home_page)
    AutoNestedScrollView svHomePage;
    /**
     * Set when a network refresh starts; onLoadHomeData uses it to stop the spinner once and then
     * clears it.
     */
    private boolean pullToRefresh;
    private HomePagePresenter mPresenter;

    @BindView(R.id.carouselView)
    CarouselView mCarouselView;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.rv_hot_acti)
    RecyclerView rvHotActi;
    @BindView(R.id.rv_new_recordment)
    RecyclerView rvRecomment;
    @BindView(R.id.loadView)
    LoadMoreView loadView;

    private HotActiAdapter hotActiAdapter;
    private HomeRecormmentAdapter recormmentAdapter;
    /**
     * Materials from the latest setCarouselView call; a page click looks its material up here by
     * position.
     */
    private List<Material> carouselList;
    private List<String> carouselImgurlList;
    /**
     * True while a next-page request is pending, so onScrolledToBottom won't send a second one;
     * both recommendation callbacks clear it.
     */
    private boolean isOnLoad;
    /**
     * Page size, sent as the limit of every recommendation request and combined with the page
     * index to compute the start offset.
     */
    private int pageNum = 20;
    /**
     * Zero-based recommendation page; at 0 a reply replaces the grid instead of being appended. It
     * is raised before a next-page request and lowered again on failure.
     */
    private int currentPageIndex = 0;
    /**
     * One pool shared by rvGroup and every GoodsScrollAdapter built in onLoadModuleData.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private DelegateAdapter delegateAdapter;
    /**
     * Must be set through setScrollListener before scrolling starts, since the scroll callbacks
     * call it directly.
     */
    public ScrollListener mScrollListener;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void init() {
        // The presenter must be attached before configRefreshLayout, because that calls onRefresh,
        // which sends the first requests.
        mPresenter = new HomePagePresenter();
        mPresenter.attachView(this);
        // Creates delegateAdapter, which onLoadModuleData needs when the module reply arrives.
        configModuleRecyclerView();
        // Cached data is shown first so the lists are not empty while the network requests run.
        loadHomeCache();
        configRefreshLayout();
        svHomePage.setScrollViewListener(this);
        // Registered here and unregistered in onDestroy.
        IntentFilter in = new IntentFilter("tab0");
        getActivity().registerReceiver(mre, in);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records this page's position, 0, in the static HomeFragment.index each time the page
        // becomes visible.
        if (isVisibleToUser) {
            HomeFragment.index = 0;
        }
    }

    private void loadHomeCache() {
        // Same key the presenter writes after a successful home load; Hawk returns null when
        // nothing is stored.
        HomeDataBean cacheHomeData = Hawk.get("HomeDataBean");
        if (cacheHomeData != null) {
            // Only the hot-activity part of the cached data is restored; carousel and modules wait
            // for the network.
            setHotActi(cacheHomeData.getGoodsMiddle());
        }

        List<GoodInfoBean> list = Hawk.get("GoodInfoBeanList");
        // isLoadCache true makes setRecomment replace the grid content instead of appending.
        if (list != null)
            setRecomment(list, true);
    }

    /**
     * 下拉刷新配置
     */
    private void configRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff0b3d"));
        swipeRefreshLayout.setOnRefreshListener(this);
        // setRefreshing(true) only shows the spinner and does not fire the listener, so onRefresh
        // is called directly to start loading.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }


    /**
     * 模块化配置
     */
    private void configModuleRecyclerView() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        // The module list does not scroll itself; scrolling is left to the enclosing
        // AutoNestedScrollView.
        layoutManager.setNoScrolling(true);
        rvGroup.setLayoutManager(layoutManager);

        viewPool = new RecyclerView.RecycledViewPool();
        rvGroup.setRecycledViewPool(viewPool);
        // Caps the recycled views kept per item view type, for types 0 through 5.
        viewPool.setMaxRecycledViews(0, 5);
        viewPool.setMaxRecycledViews(1, 20);
        viewPool.setMaxRecycledViews(2, 20);
        viewPool.setMaxRecycledViews(3, 2);
        viewPool.setMaxRecycledViews(4, 5);
        viewPool.setMaxRecycledViews(5, 20);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        rvGroup.setAdapter(delegateAdapter);
    }


    @Override
    public void onRefresh() {
        // Offline: stop the spinner and toast; no request is sent and the page index is left
        // unchanged.
        if (!NetWorkHelper.checkNetState(getActivity())) {
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            ToastUtil.toToast("网络异常，请检查您的网络配置");
        } else {
            pullToRefresh = true;
            // Resets to page 0 so the first reply replaces the grid rather than appending to it.
            currentPageIndex = 0;
            String start = MultiPageUtils.startNum(pageNum, currentPageIndex);
            if (mPresenter != null) {
                mPresenter.obtainHomeData("首页");
                // true marks this as the first page, so the presenter caches the returned list.
                mPresenter.obtainnewRecomment(start, Integer.toString(pageNum), true);
            }
            // Old items are cleared at once; the reply then binds the new list.
            if (recormmentAdapter != null) recormmentAdapter.clear();
        }
    }

    /**
     * 加载热门活动数据
     *
     * @param dataBean
     */
    @Override
    public void onLoadHomeData(HomeDataBean dataBean) {
        // The presenter calls this with data on success and with null on failure, so either way
        // the spinner stops.
        if (pullToRefresh) {
            if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
            pullToRefresh = false;
        }

        // A null result leaves the hot-activity list as it was.
        if (dataBean != null) {
            setHotActi(dataBean.getGoodsMiddle());
        }
    }

    /**
     * 初始化设置自动轮播布局
     */
    @Override
    public void setCarouselView(HomeDataBean dataBean) {
        if (dataBean != null) {
            // carouselImgurlList keeps the same order as carouselList, so a page position indexes
            // into both. A null material list gives an empty URL list and no pages.
            carouselList = dataBean.getMaterial();
            carouselImgurlList = new ArrayList<>();
            if (carouselList != null) {
                for (Material material : carouselList) {
                    String imgurl = ImageUrlUtils.addImagePrefix(material.getImageUrl());
                    carouselImgurlList.add(imgurl);
                }

                // The listener inflates each page on demand and reads both lists by position.
                mCarouselView.setViewListener(carouselListener);

            }
            // 设置轮播的页数.
            mCarouselView.setPageCount(carouselImgurlList.size());

            // Reports the image URL list to GrowingIO's banner tracking.
            GrowingIO.getInstance().trackBanner(mCarouselView, carouselImgurlList);
        }

    }

    /**
     * 加载热门活动
     *
     * @param list
     */
    public void setHotActi(List<GoodsMiddle> list) {
        // Created lazily because either loadHomeCache or onLoadHomeData may call this first.
        if (hotActiAdapter == null) {
            rvHotActi.setLayoutManager(new DKLinearLayoutManager(getContext()));
            hotActiAdapter = new HotActiAdapter();
            rvHotActi.setAdapter(hotActiAdapter);
        }

        // The list is bound even when null; names are collected for tracking only when it is
        // non-null.
        hotActiAdapter.bind(list);

        if (list != null) {
            ArrayList<String> ls = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ls.add(list.get(i).getName());
            }
            GrowingIO.getInstance().trackBanner(rvHotActi, ls);
        }

    }

    /**
     * 加载推荐
     *
     * @param isLoadCache
     */

    public void setRecomment(List<GoodInfoBean> list, boolean isLoadCache) {
        if (recormmentAdapter == null) {
            rvRecomment.setLayoutManager(new DKGridManager(getContext(), 2));
            recormmentAdapter = new HomeRecormmentAdapter();
            rvRecomment.setAdapter(recormmentAdapter);
        }
        // Cache loads and page 0 replace the contents; later pages append. Example: a 20-item
        // reply at index 2 follows the 40 items of pages 0 and 1.
        if (isLoadCache || currentPageIndex == 0)
            recormmentAdapter.bind(list);
        else recormmentAdapter.loadMore(list);
        if (list != null) {
            ArrayList<String> ls1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ls1.add(list.get(i).getName());
            }
            GrowingIO.getInstance().trackBanner(rvRecomment, ls1);
        }

    }

    ViewListener carouselListener = new ViewListener() {
        @Override
        public View setViewForPosition(final int position) {
            // A fresh page view is inflated for each position.
            View customView = getActivity().getLayoutInflater().inflate(R.layout.layout_carousel_view, null);
            //set view attributes here
            ImageView ivCarousel = (ImageView) customView.findViewById(R.id.iv_carousel);
            ivCarousel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    try {
                        // The material is looked up when the click happens, so it reflects the
                        // latest carouselList.
                        Material material = carouselList.get(position);
                        boolean isLink = material.getIsLink();
                        String url = material.getUrl();
                        // Takes the text after the last '/': "…/goods/123" gives "123". With no
                        // slash, lastIndexOf is -1, so the whole url is used.
                        String goodsSn = url.substring(url.lastIndexOf("/") + 1);

                        Intent intent = new Intent();
                        // Link materials open FindDetailActivity with the full url; the others
                        // open GoodDetailActivity with the extracted goodsSn.
                        intent.setClass(getActivity(), isLink ? FindDetailActivity.class : GoodDetailActivity.class);
                        intent.putExtra(isLink ? "finddetailurl" : "goodsSn", isLink ? url : goodsSn);
                        getActivity().startActivity(intent);

                    } catch (Exception e) {
                        // Any failure, such as a null url, is printed and the click does nothing.
                        e.printStackTrace();
                    }

                }
            });
            // RGB_565 uses two bytes per pixel instead of four for ARGB_8888; a failed load shows
            // the placeholder image.
            Picasso.with(getActivity()).load(carouselImgurlList.get(position)).config(Bitmap.Config.RGB_565).error(R.mipmap.ic_bottom_column_grey).into(ivCarousel);

            return customView;
        }
    };

    @Override
    public void onLoadHomeRecommen(List<GoodInfoBean> list) {
        // Cleared first so a later scroll can request again, even after an empty reply.
        isOnLoad = false;
        if (list == null || list.size() == 0) {
            // An empty reply to a later page marks the end of the list; an empty first page leaves
            // the load view unchanged.
            if (currentPageIndex != 0) {
                loadView.setLoadMoreComplete(true);
            }
            return;
        }
        // A non-empty reply means more pages may follow.
        loadView.setLoadMoreComplete(false);
        setRecomment(list, false);
    }


    @Override
    public void onLoadHomeRecommenFailure() {
        isOnLoad = false;
        // Rolls back the increment from onScrolledToBottom, so the next scroll retries the same
        // page.
        currentPageIndex--;
    }

    @Override
    public void onLoadModuleData(List<ModuleBean> moduleBeen) {
        // Collects item titles across all modules for tracking.
        final List<String> strings = new ArrayList<String>();
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        if (moduleBeen != null && moduleBeen.size() > 0) {
            for (int i = 0; i < moduleBeen.size(); i++) {
                ModuleBean bean = moduleBeen.get(i);
                String itemsString = bean.getItems();
                List<ModuleItem> items = null;
                // Items are parsed only from a string that starts with "["; otherwise the adapter
                // receives null items.
                if (!TextUtils.isEmpty(itemsString) && itemsString.startsWith("[")) {
                    items = JSON.parseArray(itemsString, ModuleItem.class);
                    for (ModuleItem MmoduleItem : items) {
                        strings.add(MmoduleItem.getTitle());
                    }
                }

                // Each module type adds one or more sub-adapters in server order; an unknown type
                // adds nothing. Example: GOODSSCROLL adds three adapters, a divider, a horizontal
                // scroller and another divider.
                switch (bean.getModuleType()) {
                    //***************** 导航模块 ********************
                    case "NAVIGATION":
                    case "NAVIGATION_MIN":
                        adapters.add(new NavigationAdapter(getActivity(), items));
                        break;

                    //******************* 专柜 *********************
                    case "SHOPWINDOW":
                        adapters.add(new ShowWindowAdapter(getActivity(), items));
                        break;

                    //******************* 好物推荐（单品） *********************
                    case "SINGLEGOODS":
                        adapters.add(new SingleGoodsAdapter(getActivity(), items));
                        break;
                    //******************* 商品组（横滑） *********************
                    case "GOODSSCROLL":
                        adapters.add(new DividerAdapter(getActivity()));
                        adapters.add(new GoodsScrollAdapter(getActivity(), items, false, viewPool, bean.getModuleName()));
                        adapters.add(new DividerAdapter(getActivity()));
                        break;
                    //******************* 商品组（竖滑） *********************
                    case "GOODSGROUP":
                        // The vertical variant, with no dividers and no module name.
                        adapters.add(new GoodsScrollAdapter(getActivity(), items, true, viewPool, null));
                        break;

                    //******************* 头条 *********************
                    case "HEADLINE":
                        adapters.add(new HeadlineAdapter(getActivity()));
                        break;
                    case "ONEFOURADVERT":
                        adapters.add(new DividerAdapter(getActivity()));
                        adapters.add(new OnPlusFourAdapter(getActivity(), items));
                        adapters.add(new DividerAdapter(getActivity()));
                        break;
                }
                GrowingIO.getInstance().trackBanner(rvGroup, strings);
            }

            // Replaces the whole adapter chain; a null or empty module list leaves the previous
            // chain in place.
            delegateAdapter.setAdapters(adapters);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching cancels pending requests, so no callback reaches the destroyed fragment.
        mPresenter.detachView();
        getActivity().unregisterReceiver(mre);
    }

    @Override
    public void onScrolledToBottom() {
        // No request once the load view reports no more pages, or while one is already pending.
        if (!loadView.isNoMore() && !isOnLoad) {
            isOnLoad = true;
            loadView.setLoading();
            // Raised before the request; onLoadHomeRecommenFailure lowers it again if the request
            // fails.
            currentPageIndex++;
            // false marks this as a later page, so the presenter does not cache it.
            mPresenter.obtainnewRecomment(MultiPageUtils.startNum(pageNum, currentPageIndex),
                    Integer.toString(pageNum), false);

        }
    }

    @Override
    public void isScrollUp() {
        // Scrolling up reports false to the listener and scrolling down reports true.
        mScrollListener.onScrollListener(false);
    }

    @Override
    public void isScrolledDown() {
        mScrollListener.onScrollListener(true);
    }

    public void setScrollListener(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    //    显示首页
    public BroadcastReceiver mre = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Scrolls the nested scroll view back to its top.
            svHomePage.fullScroll(View.FOCUS_UP);
        }
    };
}
