/*
 * Shows a single collapsible question row. init tags the row closed, and each tap on it calls
 * checkProblem, which switches between open and closed by changing the title color, the arrow icon
 * and the visibility of the ViewStub holding the answer. The row's tag string is the only state
 * kept.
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

import com.zhy.autolayout.AutoRelativeLayout;

public class OtherFragment extends BaseFragment {
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.iv_other)
    ImageView ivOther;
    @BindView(R.id.layout_other)
    AutoRelativeLayout layoutOther;
    @BindView(R.id.vs_other)
    ViewStub vsOther;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    protected void init() {
        // checkProblem compares this tag, so it must be set before the first tap or getTag() would
        // be null.
        layoutOther.setTag("close");
    }

    @OnClick(R.id.layout_other)
    public void onClick() {
        checkProblem(layoutOther, tvOther, ivOther, vsOther);
    }

    /**
     * The same toggle as in OrderProblemFragment: "close" leads to the open styling and the tag
     * "open", and anything else restores the closed styling.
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
