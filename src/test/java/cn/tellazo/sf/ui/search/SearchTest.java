/*
 * Drives the search screen end to end through the app's own views while a local shop server
 * answers its requests, then checks both the screen and the server's state. Each test reaches
 * SearchActivity from the home tab, and host.next or host.nextIntent picks up whatever the
 * previous click started. The input and result screens are two fragments of the same activity, and
 * the search helper goes from results back to input. The row and titles helpers read only list
 * children that carry a result title, so index and order refer to results alone.
 */
package cn.tellazo.sf.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseActivity;
import cn.tellazo.sf.ui.home.HomeFragment;
import cn.tellazo.sf.ui.home.HomeTabTest;
import cn.tellazo.sf.ui.main.FindDetailActivity;

import com.alibaba.fastjson.JSONArray;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search, from the home tab's search box, against the shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SearchTest {
    /**
     * host drives the activities and the main looper; until waits up to the given milliseconds for
     * a condition, and the tests assert its boolean answer.
     */
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts logged out: the first logs in itself, and the second stays a guest so
        // that the cart icon leads to the login screen.
        server = AppHost.server();
        UserManager.resetUserInfo();
    }

    @Test
    public void searchBoxFindsGoodsThatGoToTheCartAndTheirPage() {
        AppHost.logIn("13800138000", "abc123456");
        FragmentActivity main = HomeTabTest.startHome(host);
        TextView badge = main.findViewById(R.id.tv_bagerview);
        // The badge shows the total quantity in the server's cart, 3 here before the search adds
        // one more unit, which makes it 4.
        assertTrue(host.until(3000, () -> "3".equals(badge.getText().toString())));
        HomeTabTest.fragment(main, HomeFragment.class).getView().findViewById(R.id.ll_tosearch).performClick();
        // host.next(1000) returns the activity the click started, waiting up to a second for it.
        FragmentActivity search = (FragmentActivity) host.next(1000);
        assertEquals(SearchActivity.class, search.getClass());
        // hot words (home/hotWord) and the default word (home/searchText) as the hint
        View input = HomeTabTest.fragment(search, SearchFragment.class).getView();
        EditText box = input.findViewById(R.id.edt_search);
        // The wait ends only when both the tags and the hint have arrived, since they come from
        // two separate requests.
        assertTrue(host.until(3000, () -> AppHost.texts(search).containsAll(Arrays.asList("车厘子", "脐橙", "拼团特惠", "夏日鲜果节"))
                && "车厘子".equals(String.valueOf(box.getHint()))));

        box.setText("贵妃芒");
        input.findViewById(R.id.tv_search).performClick();
        RecyclerView rows = HomeTabTest.fragment(search, SearchResultFragment.class).getView().findViewById(R.id.rv_searchresult);
        // Exactly one title matches, so the row at index 0 below is that good.
        assertTrue(host.until(3000, () -> titles(rows).equals(Arrays.asList("海南贵妃芒"))));
        row(rows, 0).findViewById(R.id.iv_shopcart_icon).performClick();
        assertTrue(host.until(3000, () -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast())));
        // The new line is appended after the two lines already in the cart, so it sits at index 2,
        // with product 1003 and quantity 1.
        JSONArray cart = server.state().userOfMobile("13800138000").getJSONArray("cart");
        assertEquals(1003, cart.getJSONObject(2).getIntValue("productId"));
        assertEquals(1, cart.getJSONObject(2).getIntValue("quantity"));
        assertEquals("4", badge.getText().toString());

        // Tapping the row itself, not its cart icon, opens the goods page with the goods serial
        // number as an extra.
        row(rows, 0).findViewById(R.id.ll_root).performClick();
        Activity goods = host.next(1000);
        assertEquals(GoodDetailActivity.class, goods.getClass());
        assertEquals("100002", goods.getIntent().getStringExtra("goodsSn"));

        // the word is kept in the history file: a new search screen shows it
        goods.finish();
        search.finish();
        // Both screens are finished and the looper is run before a fresh SearchActivity starts, so
        // the new screen has to read the history itself.
        host.idle(100);
        Activity again = host.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        assertTrue(AppHost.texts(again).contains("贵妃芒"));
    }

    @Test
    public void sortOrdersDefaultWordEmptyResultJumpTagsAndLoggedOutCart() throws Exception {
        // No login in this test: setUp reset the user, so the cart icon later asks for one.
        FragmentActivity main = HomeTabTest.startHome(host);
        HomeTabTest.fragment(main, HomeFragment.class).getView().findViewById(R.id.ll_tosearch).performClick();
        FragmentActivity search = (FragmentActivity) host.next(1000);
        View input = HomeTabTest.fragment(search, SearchFragment.class).getView();
        View result = HomeTabTest.fragment(search, SearchResultFragment.class).getView();
        EditText box = input.findViewById(R.id.edt_search);
        RecyclerView rows = result.findViewById(R.id.rv_searchresult);
        // The empty-box search below depends on the hint having arrived, because that hint is the
        // word searched.
        assertTrue(host.until(3000, () -> "车厘子".equals(String.valueOf(box.getHint()))));
        // an empty box searches the default word
        input.findViewById(R.id.tv_search).performClick();
        assertTrue(host.until(3000, () -> titles(rows).equals(Arrays.asList("智利车厘子"))));

        // sales, then price, each way; the first tap on price keeps its direction (desc)
        search(search, "南");
        // Three goods match, shown in the server's default order before any sort tap.
        assertTrue(host.until(3000, () -> titles(rows).equals(Arrays.asList("海南贵妃芒", "赣南脐橙", "云南小番茄"))));
        // A second tap on the same sort control reverses the order its first tap gave.
        sort(rows, result, R.id.tv_salecount_sort, "云南小番茄", "海南贵妃芒", "赣南脐橙");
        sort(rows, result, R.id.tv_salecount_sort, "赣南脐橙", "海南贵妃芒", "云南小番茄");
        // Price's first tap puts the dearest first, and its second tap turns the list to
        // ascending.
        sort(rows, result, R.id.ll_price_sort, "赣南脐橙", "海南贵妃芒", "云南小番茄");
        sort(rows, result, R.id.ll_price_sort, "云南小番茄", "海南贵妃芒", "赣南脐橙");

        // logged out, the cart icon asks for a login
        row(rows, 0).findViewById(R.id.iv_shopcart_icon).performClick();
        // Only the started intent's target class is checked.
        assertEquals(PasswordLoginActivity.class.getName(), host.nextIntent().getComponent().getClassName());

        // a word that matches nothing
        search(search, "榴莲");
        // The empty layout turns visible in place of rows, together with its message text.
        assertTrue(host.until(3000, () -> result.findViewById(R.id.ll_search_empty).getVisibility() == View.VISIBLE));
        assertTrue(AppHost.texts(search).contains("没有找到相关商品"));

        // jump tags open their links instead of searching
        click(input, "拼团特惠");
        assertEquals(GroupPurchaseActivity.class.getName(), host.nextIntent().getComponent().getClassName());
        click(input, "夏日鲜果节");
        Intent web = host.nextIntent();
        assertEquals(FindDetailActivity.class.getName(), web.getComponent().getClassName());
        // The link travels URL-encoded in the finddetailurl extra; decoded as UTF-8, it is the
        // server's base URL followed by the activity page path.
        assertEquals(server.baseUrl() + "h5/activity/summer", URLDecoder.decode(web.getStringExtra("finddetailurl"), "utf-8"));
    }

    /** Goes back to the input from the results, and searches the word. */
    private void search(FragmentActivity search, String word) {
        View result = HomeTabTest.fragment(search, SearchResultFragment.class).getView();
        // An ACTION_UP on the result screen's box switches back to the input fragment; the 100 ms
        // idle lets that switch finish before the input view is fetched.
        result.findViewById(R.id.edt_search).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0,
                android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        host.idle(100);
        View input = HomeTabTest.fragment(search, SearchFragment.class).getView();
        ((EditText) input.findViewById(R.id.edt_search)).setText(word);
        input.findViewById(R.id.tv_search).performClick();
    }

    /**
     * Clicks the control, lets 300 ms of looper time pass, then waits for the titles to equal
     * expected, in that order.
     */
    private void sort(RecyclerView rows, View result, int by, String... expected) {
        result.findViewById(by).performClick();
        // ButterKnife takes a click again once the main looper has run; the order may already be the one expected
        host.idle(300);
        assertTrue(host.until(3000, () -> titles(rows).equals(Arrays.asList(expected))));
    }

    /**
     * Clicks the first tag whose text equals text exactly and lets 100 ms pass. Every child is
     * cast to TextView on the way, and when no tag matches, the test fails with the text as the
     * message.
     */
    private void click(View root, String text) {
        for (View view : tags(root)) {
            if (text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                host.idle(100);
                return;
            }
        }
        throw new AssertionError(text);
    }

    /**
     * Returns the children of the hot-search layout in layout order; the jump tags are found among
     * them.
     */
    private static List<View> tags(View root) {
        List<View> tags = new ArrayList<>();
        ViewGroup hot = root.findViewById(R.id.fl_hot_search);
        for (int i = 0; i < hot.getChildCount(); i++) {
            tags.add(hot.getChildAt(i));
        }
        return tags;
    }

    /**
     * Skips children without a result title, so index 0 is the first result; asking for more
     * results than are laid out throws IndexOutOfBoundsException.
     */
    private static View row(RecyclerView rows, int index) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.tv_search_title) != null) {
                found.add(rows.getChildAt(i));
            }
        }
        return found.get(index);
    }

    /**
     * Reads the titles of the children the RecyclerView has laid out, in child order; an empty
     * list means no rows yet, so until keeps waiting.
     */
    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_search_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
