/*
 * Activity shell that supplies the web-view detail layout and a titled header through the base
 * activity's hooks; init loads nothing.
 */
package cn.tellazo.sf.ui.vip;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseActivity;

public class VipValueDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return  R.layout.activity_webview_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("会员成长值获取详情");
    }

    @Override
    public void init() {
    }

}
