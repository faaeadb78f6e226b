/*
 * Shows a static group-buy rules page whose content comes wholly from the activity_gp_rules layout
 * under the common title 拼团规则, and init does no setup.
 */
package cn.tellazo.sf.ui.group_purchase;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;

/**
 * 拼团规则
 */

public class GP_RulesActivity extends BaseWhiteActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_gp_rules;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("拼团规则");
    }

    @Override
    public void init() {

    }
}
