/*
 * Shows six expandable after-sale questions. Each has a header row with a label, an arrow icon and
 * a collapsed answer stub. init marks every row closed through its view tag. A row's click goes to
 * onClick, which picks that row's four views and hands them to checkProblem to flip between open
 * and closed. The tag is the only state per row, so rows open and close independently and several
 * can be open at once.
 */
package cn.tellazo.sf.ui.personal_service.commom_problem;

import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 售后服务界面
 */
public class AfterServiceFragment extends BaseFragment {


    /**
     * Fields come in groups of four per row, numbered one to six: text, icon, clickable row and
     * answer stub. checkProblem needs the four of one row passed together.
     */
    @BindView(R.id.tv_afterservice1)
    TextView tvAfterservice1;
    @BindView(R.id.iv_afterservice1)
    ImageView ivAfterservice1;
    @BindView(R.id.layout_afterservice1)
    AutoRelativeLayout layoutAfterservice1;
    @BindView(R.id.vs_afterservice1)
    ViewStub vsAfterservice1;
    @BindView(R.id.tv_afterservice2)
    TextView tvAfterservice2;
    @BindView(R.id.iv_afterservice2)
    ImageView ivAfterservice2;
    @BindView(R.id.layout_afterservice2)
    AutoRelativeLayout layoutAfterservice2;
    @BindView(R.id.vs_afterservice2)
    ViewStub vsAfterservice2;
    @BindView(R.id.tv_afterservice3)
    TextView tvAfterservice3;
    @BindView(R.id.iv_afterservice3)
    ImageView ivAfterservice3;
    @BindView(R.id.layout_afterservice3)
    AutoRelativeLayout layoutAfterservice3;
    @BindView(R.id.vs_afterservice3)
    ViewStub vsAfterservice3;
    @BindView(R.id.tv_afterservice4)
    TextView tvAfterservice4;
    @BindView(R.id.iv_afterservice4)
    ImageView ivAfterservice4;
    @BindView(R.id.layout_afterservice4)
    AutoRelativeLayout layoutAfterservice4;
    @BindView(R.id.vs_afterservice4)
    ViewStub vsAfterservice4;
    @BindView(R.id.tv_afterservice5)
    TextView tvAfterservice5;
    @BindView(R.id.iv_afterservice5)
    ImageView ivAfterservice5;
    @BindView(R.id.layout_afterservice5)
    AutoRelativeLayout layoutAfterservice5;
    @BindView(R.id.vs_afterservice5)
    ViewStub vsAfterservice5;
    @BindView(R.id.tv_afterservice6)
    TextView tvAfterservice6;
    @BindView(R.id.iv_afterservice6)
    ImageView ivAfterservice6;
    @BindView(R.id.layout_afterservice6)
    AutoRelativeLayout layoutAfterservice6;
    @BindView(R.id.vs_afterservice6)
    ViewStub vsAfterservice6;

    @Override
    protected int getLayoutId() {
        // This layout must contain all twenty-four ids bound below.
        return R.layout.fragment_afterservice;
    }

    @Override
    protected void init() {
        // Tags must be set before any click, because checkProblem reads the tag and compares it.
        // Each row starts as "close", so its first tap opens it.
        layoutAfterservice1.setTag("close");
        layoutAfterservice2.setTag("close");
        layoutAfterservice3.setTag("close");
        layoutAfterservice4.setTag("close");
        layoutAfterservice5.setTag("close");
        layoutAfterservice6.setTag("close");
    }

    @OnClick({R.id.layout_afterservice1, R.id.layout_afterservice2, R.id.layout_afterservice3
            , R.id.layout_afterservice4, R.id.layout_afterservice5, R.id.layout_afterservice6})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, view);
        // Only the six row ids are wired to this method, so every click matches one case.
        switch (view.getId()) {
            case R.id.layout_afterservice1:
                checkProblem(layoutAfterservice1, tvAfterservice1, ivAfterservice1, vsAfterservice1);
                break;
            case R.id.layout_afterservice2:
                checkProblem(layoutAfterservice2, tvAfterservice2, ivAfterservice2, vsAfterservice2);
                break;
            case R.id.layout_afterservice3:
                checkProblem(layoutAfterservice3, tvAfterservice3, ivAfterservice3, vsAfterservice3);
                break;
            case R.id.layout_afterservice4:
                checkProblem(layoutAfterservice4, tvAfterservice4, ivAfterservice4, vsAfterservice4);
                break;
            case R.id.layout_afterservice5:
                checkProblem(layoutAfterservice5, tvAfterservice5, ivAfterservice5, vsAfterservice5);
                break;
            case R.id.layout_afterservice6:
                checkProblem(layoutAfterservice6, tvAfterservice6, ivAfterservice6, vsAfterservice6);
                break;
        }
    }

    private void checkProblem(AutoRelativeLayout layoutProblem1, TextView tvProblem1, ImageView ivProblem1, ViewStub vsProblem1) {
        // Any tag other than "close" counts as open. For example, a row tagged "open" takes the
        // else branch, turns grey, gets the open arrow and hides its answer.
        if (layoutProblem1.getTag().equals("close")) {
            tvProblem1.setTextColor(Color.parseColor("#ff0b3d"));
            ivProblem1.setImageResource(R.mipmap.ic_close_main);
            // The first time a stub is made visible it inflates its layout in place; later calls
            // show or hide that inflated content instead.
            vsProblem1.setVisibility(View.VISIBLE);
            // The tag is set last here but first in the else branch. Either order works, since
            // nothing reads it in between.
            layoutProblem1.setTag("open");
        } else {
            layoutProblem1.setTag("close");
            tvProblem1.setTextColor(Color.parseColor("#333333"));
            ivProblem1.setImageResource(R.mipmap.ic_open);
            vsProblem1.setVisibility(View.GONE);
        }
    }
}
