/*
 * Walks the safe-question flow from the personal tab: set a question, then change it, which first
 * asks the current one. The answer helper drives the question dialog and answer field in the same
 * way on the set, verify and modify screens. The checks read the member's stored safeProblem
 * directly from the stub server's state, fetched in setUp before login. Those checks poll, because
 * a change shows up only after the confirm tap's work has run.
 */
package cn.tellazo.sf.ui.safe_center;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.main.fragment.PersonalTabTest;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The safe centre from the personal tab: set the safe question, answer it, change it.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeCenterTest {
    private final AppHost host = new AppHost();
    /**
     * The member record in the server's state for the logged-in mobile; the screens' saves show up
     * in it.
     */
    private JSONObject member;

    @Before
    public void setUp() throws Exception {
        ShopServer server = AppHost.server();
        member = server.state().member(server.state().userOfMobile("13800138000"));
        AppHost.logIn("13800138000", "abc123456");
    }

    /** Picks a question in the screen's question dialog and types the answer. */
    private void answer(Activity screen, int question, String answer) {
        screen.findViewById(R.id.ll_choice_problem).performClick();
        // Lets the question dialog show before it is fetched as the latest dialog.
        host.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(question).performClick();
        // The dialog and the screen both have a btn_confirm; looking it up through the dialog
        // clicks the dialog's button, not the screen's.
        dialog.findViewById(R.id.btn_confirm).performClick();
        ((EditText) screen.findViewById(R.id.edt_ask)).setText(answer);
        screen.findViewById(R.id.btn_confirm).performClick();
        // Runs queued work so the confirm's results are in place for the caller's checks.
        host.idle(0);
    }

    @Test
    public void theQuestionSetIsAskedBeforeItIsChangedAndAWrongAnswerRefused() {
        Activity safe = PersonalTabTest.open(host, R.id.atll_safe_center);
        assertEquals(SafeCenterActivity.class, safe.getClass());
        View set = safe.findViewById(R.id.ll_set_problem);
        View change = safe.findViewById(R.id.ll_modifiy_problem);
        // A member with no question yet shows only the set row; waits for the screen to load that
        // state.
        assertTrue(host.until(5000, () -> set.getVisibility() == View.VISIBLE && change.getVisibility() == View.GONE));
        set.performClick();
        // The set screen is the one the tap started; it gets the second question and its answer.
        answer(host.next(1000), R.id.ll_problem2, "苏州");
        assertTrue(host.until(5000, () -> host.top() == safe && change.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, set.getVisibility());
        // kept as sent: the question as "answer", the user's answer as "ask"
        JSONObject problem = member.getJSONObject("safeProblem");
        assertEquals("您的家乡在哪里？", problem.getString("answer"));
        assertEquals("苏州", problem.getString("ask"));

        change.performClick();
        Activity verify = host.next(1000);
        assertEquals(VerfiySafeProblemActivity.class, verify.getClass());
        answer(verify, R.id.ll_problem2, "杭州");
        // A wrong answer only shows a toast; the verify screen stays and no next screen starts.
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        answer(verify, R.id.ll_problem2, "苏州");
        Activity modify = host.next(1000);
        assertEquals(ModifiySafeProblemActivity.class, modify.getClass());
        // The modify screen is started with a position extra from the verify step.
        assertTrue(modify.getIntent().hasExtra("position"));
        answer(modify, R.id.ll_problem1, "荔枝");
        // Polls until the new answer is stored; the stored question text changes with it.
        assertTrue(host.until(5000, () -> "荔枝".equals(problem.getString("ask"))));
        assertEquals("您最喜欢的水果是？", problem.getString("answer"));
        // After saving, the modify screen closes and leaves the safe centre on top.
        assertTrue(host.until(1000, () -> host.top() == safe));
    }
}
