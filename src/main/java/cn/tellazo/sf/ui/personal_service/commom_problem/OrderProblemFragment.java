/*
 * Shows three collapsible answer rows for order questions, each a clickable layout holding a
 * title, an arrow icon and a ViewStub with the answer. init marks every row closed through its
 * layout tag. onClick routes a tap to checkProblem with that row's four views, and checkProblem
 * flips the tag and restyles the row. The tag string is the only open/closed state kept, so init
 * must have run before any click reaches checkProblem.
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

public class OrderProblemFragment extends BaseFragment {
    @BindView(R.id.tv_problem1)
    TextView tvProblem1;
    @BindView(R.id.iv_problem1)
    ImageView ivProblem1;
    @BindView(R.id.layout_problem1)
    AutoRelativeLayout layoutProblem1;
    @BindView(R.id.vs_problem1)
    ViewStub vsProblem1;
    @BindView(R.id.tv_problem2)
    TextView tvProblem2;
    @BindView(R.id.iv_problem2)
    ImageView ivProblem2;
    @BindView(R.id.layout_problem2)
    AutoRelativeLayout layoutProblem2;
    @BindView(R.id.vs_problem2)
    ViewStub vsProblem2;
    @BindView(R.id.tv_problem3)
    TextView tvProblem3;
    @BindView(R.id.iv_problem3)
    ImageView ivProblem3;
    @BindView(R.id.layout_problem3)
    AutoRelativeLayout layoutProblem3;
    @BindView(R.id.vs_problem3)
    ViewStub vsProblem3;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orderproblem;
    }

    @Override
    protected void init() {
        layoutProblem1.setTag("close");
        layoutProblem2.setTag("close");
        layoutProblem3.setTag("close");
    }

    @OnClick({R.id.layout_problem1, R.id.layout_problem2, R.id.layout_problem3})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the row is toggled.
        VdsAgent.onClick(this, view);
        // The clicked view's id selects which row's quartet of views is passed on.
        switch (view.getId()) {
            case R.id.layout_problem1:
                checkProblem(layoutProblem1, tvProblem1, ivProblem1, vsProblem1);
                break;
            case R.id.layout_problem2:
                checkProblem(layoutProblem2, tvProblem2, ivProblem2, vsProblem2);
                break;
            case R.id.layout_problem3:
                checkProblem(layoutProblem3, tvProblem3, ivProblem3, vsProblem3);
                break;
        }
    }

    /**
     * On "close" it highlights the title, swaps the icon to ic_close_main, shows the stub and
     * stores "open"; any other tag reverses each step. Making a ViewStub visible inflates its
     * layout the first time, and later visibility changes apply to the inflated view, so repeated
     * taps expand and collapse without inflating again. The parameters shadow the row 1 fields but
     * refer to whichever row was passed.
     */
    private void checkProblem(AutoRelativeLayout layoutProblem1, TextView tvProblem1, ImageView ivProblem1, ViewStub vsProblem1) {
        if (layoutProblem1.getTag().equals("close")) {
            tvProblem1.setTextColor(Color.parseColor("#ff0b3d"));
            ivProblem1.setImageResource(R.mipmap.ic_close_main);
            vsProblem1.setVisibility(View.VISIBLE);
            layoutProblem1.setTag("open");
        } else {
            layoutProblem1.setTag("close");
            tvProblem1.setTextColor(Color.parseColor("#333333"));
            ivProblem1.setImageResource(R.mipmap.ic_open);
            vsProblem1.setVisibility(View.GONE);
        }
    }
}
