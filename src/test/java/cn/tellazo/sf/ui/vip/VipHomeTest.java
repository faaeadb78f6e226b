/*
 * Logs a user in against the shop server, opens the member centre from the personal tab and checks
 * the level, growth value and progress bar worked from the user's seeded records. It then follows
 * the growth-records link and the growth explanation link. AppHost drives each screen: until()
 * polls the main looper in 100 ms steps, and next() starts whatever activity the app asked for.
 */
package cn.tellazo.sf.ui.vip;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.main.fragment.PersonalTabTest;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member centre VipHomeActivity from the personal tab's level, its growth records and its page.
 */
@RunWith(RobolectricTestRunner.class)
public class VipHomeTest {
    private final AppHost host = new AppHost();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The first call starts the server and later calls reseed it from the data file, so the
        // records counted below are always the seeded ones.
        server = AppHost.server();
        AppHost.logIn("13900139000", "test1234");
    }

    @Test
    public void showsTheLevelAndGrowthOfTheUsersRecordsWithTheBarWhereTheValueIs() {
        Activity vip = PersonalTabTest.open(host, R.id.tv_user_level);
        assertEquals(VipHomeActivity.class, vip.getClass());
        // 20 + 5 + 200 + 60 - 5: 白银 (60 to 500), 220 short of 黄金
        assertTrue(host.until(5000, () -> AppHost.texts(vip).contains("280成长值")));
        // 500 - 280 = 220 points to the next level.
        assertTrue(AppHost.texts(vip).contains("差220分升到V3,新特权在等你快加油~"));
        ImageView level = vip.findViewById(R.id.iv_level);
        assertEquals(R.mipmap.pic_level2, shadowOf(level.getDrawable()).getCreatedFromResId());
        // halfway through 白银's band, which the bar draws from 1500 to 3000
        assertEquals(2250, ((ProgressBar) vip.findViewById(R.id.vip_progressbar)).getProgress());

        vip.findViewById(R.id.tv_value_detail).performClick();
        Activity records = host.next(1000);
        assertEquals(VipValueRecordActivity.class, records.getClass());
        assertTrue(host.until(5000, () -> AppHost.texts(records).contains("系统发放")));
        List<String> texts = AppHost.texts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of("手动调减", "-5", "手动调增", "+60", "+200", "每日登录")));
        records.finish();
        // Lets settle() drop the finished records screen and resume the member centre, so the next
        // start is recorded from it.
        host.idle(0);

        vip.findViewById(R.id.iv_vip_des).performClick();
        Activity page = host.next(5000);
        assertEquals(CustomerServiceActivity.class, page.getClass());
        assertEquals(server.baseUrl() + "h5/member/grow", page.getIntent().getStringExtra("finddetailurl"));
        assertTrue(AppHost.texts(page).contains("会员成长值获取详情"));
    }
}
