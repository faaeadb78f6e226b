/*
 * Screen that shows the special-offers layout under a common title bar and does no further setup
 * in init.
 */
package cn.tellazo.sf.ui.shopcart;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;

public class SpecialOffersActivity extends BaseWhiteActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_special_offers;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("活动凑单");
    }

    @Override
    public void init() {

    }
}
