/*
 * Static agreement screen: it sets a common title, shows a fixed layout and does nothing in init.
 */
package cn.tellazo.sf.ui.account;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;

public class AgreementActivity extends BaseWhiteActivity {
    @Override
    public void addTitleType() {
        addCommonTitle("用户协议", 0, null);
    }

    @Override
    public void init() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }
}
