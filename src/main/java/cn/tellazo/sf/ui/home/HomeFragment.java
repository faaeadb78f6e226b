/*
 * Builds the home screen: a scrollable tab strip over a ViewPager whose first page is a
 * HomePageFragment and whose other pages are HomeClassifyFragment instances, one for each category
 * the server marks for the home screen. init starts two independent requests. One loads categories
 * and builds the tabs and pages; the other loads hot search words and fills the search box hint.
 * Both deliver on the main thread and only log on failure. Each page fragment reports scrolling
 * back through onScrollListener, which toggles the back-to-top button; that button broadcasts to a
 * tab and re-expands the app bar, whose offset listener switches the tab strip between its
 * expanded and collapsed looks.
 */
package cn.tellazo.sf.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.Api.home.HomeApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.HotSearchBean;
import cn.tellazo.sf.bean.remote.goods.ChildrenCategories;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.publickinterface.ScrollListener;
import cn.tellazo.sf.ui.FragmentAdapter;
import cn.tellazo.sf.ui.classify.ClassifyActivity;
import cn.tellazo.sf.ui.home.classify_page.HomeClassifyFragment;
import cn.tellazo.sf.ui.home.home_page.HomePageFragment;
import cn.tellazo.sf.ui.message.MessageActivity;
import cn.tellazo.sf.ui.search.SearchActivity;
import cn.tellazo.sf.util.Logger;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeFragment extends BaseFragment implements ScrollListener {

    @BindView(R.id.iv_backtop)
    ImageView iv_backtop;
    /**
     * Shared by every instance; the back-to-top click builds its broadcast action from it, so the
     * initial -1 gives "tab-1" and a value of 2 gives "tab2".
     */
    public static int index = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.ll_bar)
    AutoLinearLayout ll_bar;
    @BindView(R.id.tv_search)
    TextView tvSearch;


    @Override
    protected void init() {

        initTabLayout();
        getSearchHint();
    }

    private void initTabLayout() {
        // Results are observed on the main thread because showTabData adds tabs and sets the pager
        // adapter. On error only a log line is written, so the ViewPager gets no adapter and the
        // tab strip stays empty.
        subscription.add(GoodsApi.getInstance().category()
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ChildrenCategories>>() {
                    @Override
                    public void call(List<ChildrenCategories> childrenCategories) {
                        showTabData(childrenCategories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("首页Tab异常");
                    }
                }));

        //添加 偏移量监听
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded: show the tinted title
                // background with white tab text. Any collapse switches to a white background with
                // black text. The selected tab stays colorAccent in both states. Only a change of
                // state restyles the tabs: restyling lays them out again, which calls this again.
                int textColor = verticalOffset == 0 ? Color.WHITE : Color.BLACK;
                if (tabLayout.getTabTextColors() != null && tabLayout.getTabTextColors().getDefaultColor() == textColor) {
                    return;
                }
                if (verticalOffset == 0) {
                    tabLayout.setBackgroundResource(R.drawable.titlebar_bg);
                    tabLayout.setTabTextColors(Color.WHITE, getResources().getColor(R.color.colorAccent));
                } else {
                    tabLayout.setBackgroundResource(android.R.color.white);
                    tabLayout.setTabTextColors(Color.BLACK, getResources().getColor(R.color.colorAccent));
                }
            }
        });
    }


    /**
     * 获取默认搜索词汇
     */
    private void getSearchHint() {
        subscription.add(HomeApi.getInstance().searchText()
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<HotSearchBean>>() {
                    @Override
                    public void call(List<HotSearchBean> hotSearchBeen) {
                        // A null or empty list leaves the hint as the layout set it.
                        if (hotSearchBeen != null && hotSearchBeen.size() > 0) {
                            HotSearchBean defaultSearchBean = null;// 设置高分的一个词显示
                            // Keeps the entry with the largest orderList, and the strict
                            // comparison keeps the earlier one on a tie: for orderList values 3,
                            // 7, 7 the entry at index 1 wins. Any exception while picking or
                            // setting the text is printed, and the hint stays unchanged.
                            try {
                                for (int i = 0; i < hotSearchBeen.size(); i++) {
                                    HotSearchBean searchBean = hotSearchBeen.get(i);
                                    if (defaultSearchBean == null) {
                                        defaultSearchBean = searchBean;
                                    } else if (searchBean.getOrderList() > defaultSearchBean.getOrderList()) {
                                        defaultSearchBean = searchBean;
                                    }
                                }
                                tvSearch.setText(defaultSearchBean.getName());// 设置热门搜索词
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("call: ", "搜索词获取失败");
                    }
                }));
    }

    private void showTabData(List<ChildrenCategories> childrenCategories) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        // Page 0 is always the "上新" page, so it is present even when the category list is null or
        // empty.
        HomePageFragment homeFragment = new HomePageFragment();
        homeFragment.setScrollListener(this);
        fragments.add(homeFragment);
        tabTitles.add("上新");
        tabLayout.addTab(tabLayout.newTab().setText("上新"));
        // fragments and tabTitles grow together, so index k in both names the same page. Only
        // categories whose homeShow is "1" get a page, in list order.
        if (childrenCategories != null && childrenCategories.size() > 0) {
            for (int i = 0; i < childrenCategories.size(); i++) {
                if ("1".equals(childrenCategories.get(i).getHomeShow())) {
                    String cid = String.valueOf(childrenCategories.get(i).getId());
                    tabTitles.add(childrenCategories.get(i).getName());
                    tabLayout.addTab(tabLayout.newTab().setText(childrenCategories.get(i).getName()));
                    // The third argument is the category's index in the full list plus one, not
                    // its tab position: for categories A (shown), B (hidden) and C (shown), the
                    // tabs are 上新, A, C, and C receives 3 while sitting at tab 2.
                    HomeClassifyFragment homeClassifyFragment = HomeClassifyFragment.newInstance(cid, childrenCategories.get(i).getName(), i + 1);
                    homeClassifyFragment.setScrollListener(this);
                    fragments.add(homeClassifyFragment);
                }
            }
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//使用TabLayout可以滚动模式
        // The limit is the size of the full category list (0 when there is none), which is never
        // smaller than the page count minus one. So every page, once created, is kept alive
        // instead of being destroyed on swipe.
        viewpager.setOffscreenPageLimit(childrenCategories == null ? 0 : childrenCategories.size());
        viewpager.setAdapter(new FragmentAdapter(getActivity().getSupportFragmentManager(), fragments, tabTitles));
        // Linking the strip to the pager fills the tabs from the adapter's pages and keeps the
        // selected tab in step with swipes. The analytics call comes after this so that it reads
        // the final tabs.
        tabLayout.setupWithViewPager(viewpager);
        setHomeFragmentGio();

    }

    /**
     * Sets the GrowingIO page group for this fragment and sends the titles of tabs 0 to 9 as PS1
     * to PS10. Each title is concatenated with "", so a null text or a missing tab is sent as "null".
     */
    public void setHomeFragmentGio() {

        //android 埋点集合
        GrowingIO growingio = GrowingIO.getInstance();
        //指定HomeFragment的页面分组
        growingio.setPageGroup(this, "1HomeFragment_");
        //循环展示tab标题
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // These ten calls do not depend on the loop index: they run with the same values once
            // for each child view of the TabLayout, and not at all when it has no children.
            growingio.setPS1(this, tabText(0));
            growingio.setPS2(this, tabText(1));
            growingio.setPS3(this, tabText(2));
            growingio.setPS4(this, tabText(3));
            growingio.setPS5(this, tabText(4));
            growingio.setPS6(this, tabText(5));
            growingio.setPS7(this, tabText(6));
            growingio.setPS8(this, tabText(7));
            growingio.setPS9(this, tabText(8));
            growingio.setPS10(this, tabText(9));
        }

    }

    private String tabText(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        return (tab == null ? null : tab.getText()) + "";
    }


    @OnClick({R.id.iv_backtop, R.id.iv_classify, R.id.ll_tosearch, R.id.iv_home_message})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the view id is dispatched.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_backtop:
                // Broadcasts an action named from index, then expands the app bar. Expanding
                // brings the offset back to 0, which the offset listener turns into the
                // white-on-tinted tab style.
                String tab = "tab" + index;
                getActivity().sendBroadcast(new Intent(tab));
                appbar.setExpanded(true);
                break;
            case R.id.iv_classify://跳转分类
                startActivity(new Intent(getActivity(), ClassifyActivity.class));
                break;
            case R.id.ll_tosearch:
                SearchActivity.startActivity(getContext());
                break;
            case R.id.iv_home_message:
                MessageActivity.startActivity(getContext());
                break;
        }
    }

    @Override
    public void onScrollListener(boolean isshow) {
        // Called by the page fragments that were given this listener in showTabData. True shows
        // the back-to-top button; false hides it with GONE, so it takes no layout space.
        if (isshow) {
            iv_backtop.setVisibility(View.VISIBLE);
        } else {
            iv_backtop.setVisibility(View.GONE);
        }
    }
}
