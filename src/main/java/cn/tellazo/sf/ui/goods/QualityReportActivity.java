/*
 * Screen that shows the quality report layout under a common title and does no setup in init.
 */
package cn.tellazo.sf.ui.goods;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;

public class QualityReportActivity extends BaseWhiteActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_quality_report;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("质检报告");
    }

    @Override
    public void init() {

    }
}
