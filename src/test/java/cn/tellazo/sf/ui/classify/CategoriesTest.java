/*
 * Goes through the category screens, starting from the home tab's category icon. The classify
 * screen lists parents on the left and the chosen parent's children on the right. Tapping the
 * second parent swaps the children, and tapping its second child opens ClassifyGoodsActivity with
 * the parent and child signs. That screen has an "all" tab plus one tab per child, with the chosen
 * child's tab selected and its goods listed. A goods row opens the detail page with its goodsSn. A
 * parent with no children opens its goods at once, with an empty child sign and the tab bar
 * hidden.
 */
package cn.tellazo.sf.ui.classify;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.ui.goods.ClassifyGoodsActivity;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.home.HomeFragment;
import cn.tellazo.sf.ui.home.HomeTabTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The category screens, from the home tab's category icon to a goods page.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        // The walk is done logged out.
        UserManager.resetUserInfo();
    }

    @Test
    public void categoryIconLeadsThroughParentAndChildToTheGoodsPage() {
        FragmentActivity main = HomeTabTest.startHome(host);
        HomeTabTest.fragment(main, HomeFragment.class).getView().findViewById(R.id.iv_classify).performClick();
        Activity classify = host.next(1000);
        assertEquals(ClassifyActivity.class, classify.getClass());
        RecyclerView parents = classify.findViewById(R.id.rv_left);
        RecyclerView children = classify.findViewById(R.id.rv_right);
        // home/allCategory: the parents, and the children of the first
        assertTrue(host.until(3000, () -> AppHost.texts(classify).containsAll(Arrays.asList(
                "水果", "蔬菜", "肉禽蛋", "粮油米面", "休闲零食", "进口水果", "国产水果"))));
        // Position 1 is the second parent; the test clicks its row directly, which needs it to be
        // laid out.
        parents.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A short idle lets the right-hand list rebind to the new parent's children.
        host.idle(100);
        assertTrue(AppHost.texts(classify).containsAll(Arrays.asList("叶菜花菜", "茄果瓜类")));
        assertTrue(!AppHost.texts(classify).contains("进口水果"));
        children.findViewHolderForAdapterPosition(1).itemView.performClick();

        // home/toCategory by the parent's sign: "全部" and a tab per child, the child's tab shown with its goods
        Activity goods = host.next(1000);
        assertEquals(ClassifyGoodsActivity.class, goods.getClass());
        assertEquals("veg", goods.getIntent().getStringExtra("firstSign"));
        assertEquals("veg_fruit", goods.getIntent().getStringExtra("secondSign"));
        TabLayout tabs = goods.findViewById(R.id.tabL_classifygood);
        // Three tabs: the "all" tab plus the parent's two children.
        assertTrue(host.until(3000, () -> tabs.getTabCount() == 3));
        assertEquals("全部叶菜花菜茄果瓜类", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        // The second child is child index 1; the "all" tab comes first, so its tab is position 1 +
        // 1 = 2.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertTrue(host.until(3000, () -> row(goods, "云南小番茄") != null));
        // Goods of the other child are absent from this tab's list.
        assertEquals(null, row(goods, "有机西兰花"));
        row(goods, "云南小番茄").findViewById(R.id.ll_root).performClick();
        Activity detail = host.next(1000);
        assertEquals(GoodDetailActivity.class, detail.getClass());
        assertEquals("100005", detail.getIntent().getStringExtra("goodsSn"));

        // a parent without children opens its goods at once, without tabs
        detail.finish();
        goods.finish();
        // Idling lets both finishes run, so the classify screen is back on top before the next
        // click.
        host.idle(100);
        // Position 4 is the fifth parent, whose sign is snack and which has no children.
        parents.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity snacks = host.next(1000);
        assertEquals("snack", snacks.getIntent().getStringExtra("firstSign"));
        // The child sign is an empty string, not a missing extra.
        assertEquals("", snacks.getIntent().getStringExtra("secondSign"));
        assertTrue(host.until(3000, () -> AppHost.texts(snacks).contains("每日坚果")));
        assertEquals(View.GONE, snacks.findViewById(R.id.tabL_classifygood).getVisibility());
    }

    /** The row of the shown page's list with this title, or null. */
    private static View row(Activity activity, String title) {
        ViewPager pager = activity.findViewById(R.id.vp_classify);
        // Asks the adapter for the page at the current position; the cast needs the adapter's
        // pages to be support fragments.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        RecyclerView rows = page.getView().findViewById(R.id.rv_classify);
        // Only rows that are currently attached are searched, so a row scrolled off the list gives
        // null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_search_title);
            // Rows without a title view are skipped rather than failing.
            if (name != null && title.equals(name.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
