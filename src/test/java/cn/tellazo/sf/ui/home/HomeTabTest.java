package cn.tellazo.sf.ui.home;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.home.home_page.HomePageFragment;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home tab of the main shell and its "上新" page, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    /** The main shell on its home tab, once the "上新" page shows its modules and goods. */
    public static FragmentActivity startHome(AppHost host) {
        FragmentActivity main = (FragmentActivity) host.startMain();
        assertTrue(host.until(8000, () -> AppHost.texts(main).containsAll(Arrays.asList("每日坚果 7种坚果果干", "散养土鸡蛋"))));
        return main;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void homeTabShowsTheServersHintTabsModulesAndGoods() {
        FragmentActivity main = startHome(host);
        View home = fragment(main, HomeFragment.class).getView();
        View page = fragment(main, HomePageFragment.class).getView();
        TextView hint = home.findViewById(R.id.tv_search);
        assertTrue(host.until(3000, () -> "车厘子".equals(hint.getText().toString())));
        List<String> texts = AppHost.texts(main);
        // tabs: "上新", then the categories shown on the home page (粮油米面 is not)
        assertEquals(Arrays.asList("上新", "水果", "蔬菜", "肉禽蛋", "休闲零食"),
                texts.subList(texts.indexOf("上新"), texts.indexOf("上新") + 5));
        assertTrue(!texts.contains("粮油米面"));
        // modules: navigation, headline, goods scroll with its group's goods, small navigation, single goods
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("拼团", "发现", "搜索", "限时抢购",
                "有机西兰花", "进口水果", "搜芒果", "每日坚果 7种坚果果干")));
        // the picture modules: one plus four (6 items), shop window, goods groups with their banners
        assertTrue(page.findViewById(R.id.iv_sub4).hasOnClickListeners());
        assertTrue(page.findViewById(R.id.iv_right).hasOnClickListeners());
        RecyclerView modules = page.findViewById(R.id.rv_group);
        int banners = 0;
        for (int i = 0; i < modules.getChildCount(); i++) {
            View banner = modules.getChildAt(i).findViewById(R.id.iv_goods);
            banners += banner != null && banner.getVisibility() == View.VISIBLE && banner.hasOnClickListeners() ? 1 : 0;
        }
        assertEquals(2, banners);
        // carousel (home/material2): three pictures, the first opens its goods
        ViewPager carousel = AppHost.find(page.findViewById(R.id.carouselView), ViewPager.class);
        assertTrue(host.until(3000, () -> carousel.getAdapter() != null));
        assertEquals(3, carousel.getAdapter().getCount());
        carousel.findViewById(R.id.iv_carousel).performClick();
        assertEquals("100001", host.nextIntent().getStringExtra("goodsSn"));
        // hot goods (home/material), then the recommend grid (home/fresh): all eight goods
        RecyclerView hot = page.findViewById(R.id.rv_hot_acti);
        RecyclerView grid = page.findViewById(R.id.rv_new_recordment);
        assertTrue(host.until(3000, () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3));
        assertEquals(8, grid.getAdapter().getItemCount());
        // pull to refresh: the modules (the goods scroll's list with a new adapter) and the grid load again
        server.state().data().getJSONArray("goods").getJSONObject(3).put("name", "有机西兰花 新到");
        fragment(main, HomePageFragment.class).onRefresh();
        assertTrue(host.until(5000, () -> Collections.frequency(AppHost.texts(main), "有机西兰花 新到") == 2
                && grid.getAdapter().getItemCount() == 8));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_root).performClick();
        Activity goods = host.next(1000);
        assertEquals(GoodDetailActivity.class, goods.getClass());
        assertEquals("100002", goods.getIntent().getStringExtra("goodsSn"));

        // a pull while the server has no carousel and fails the hot goods: no pages left, and the spinner stops
        server.state().data().remove("carousel");
        server.state().data().remove("hotGoods");
        SwipeRefreshLayout pull = page.findViewById(R.id.home_swipeRefreshLayout);
        pull.setRefreshing(true);
        fragment(main, HomePageFragment.class).onRefresh();
        assertTrue(host.until(5000, () -> !pull.isRefreshing()));
        assertEquals(0, carousel.getAdapter().getCount());
    }

    @Test
    public void recommendGridPagesToItsEndAndItsCartIconAddsToTheCart() {
        AppHost.logIn("13900139000", "test1234");
        // no headline is to be shown: the headline module shows none, and the tab goes on
        for (Object headline : server.state().data().getJSONArray("headlines")) {
            ((JSONObject) headline).put("isShow", false);
        }
        FragmentActivity main = startHome(host);
        View page = fragment(main, HomePageFragment.class).getView();
        TextView loadMore = page.findViewById(R.id.tv_loadmore);
        // the first page holds all eight goods; scrolling to the bottom asks for the next one, which is empty
        assertEquals(View.GONE, loadMore.getVisibility());
        page.findViewById(R.id.sv_home_page).scrollTo(0, 100000);
        assertTrue(host.until(3000, () -> loadMore.getVisibility() == View.VISIBLE
                && "无更多内容".equals(loadMore.getText().toString())));
        RecyclerView grid = page.findViewById(R.id.rv_new_recordment);
        assertEquals(8, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_shopcart_icon).performClick();
        TextView badge = main.findViewById(R.id.tv_bagerview);
        assertTrue(host.until(3000, () -> "1".equals(badge.getText().toString())
                && "成功加入购物车".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject line = server.state().userOfMobile("13900139000")
                .getJSONArray("cart").getJSONObject(0);
        assertEquals(1005, line.getIntValue("productId"));
        assertEquals(1, line.getIntValue("quantity"));

        UserManager.resetUserInfo();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_shopcart_icon).performClick();
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
    }
}
