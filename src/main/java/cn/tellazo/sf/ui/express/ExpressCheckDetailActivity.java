/*
 * Shows the waybill number and the tracking entries that ExpressCheckActivity passes in the
 * Intent. The number is displayed as given. The entries are listed through CheckLogisticsAdapter
 * only when the ExpressBean extra is present and its state is non-zero; otherwise the empty view
 * is shown.
 */
package cn.tellazo.sf.ui.express;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.express.ExpressBean;

import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 物流详情
 */

public class ExpressCheckDetailActivity extends BaseWhiteActivity {


    @BindView(R.id.tv_express_num)
    TextView tv_express_num;
    @BindView(R.id.rv_logistics)
    RecyclerView rv_logistics;
    @BindView(R.id.atrl_empty)
    AutoRelativeLayout atrl_empty;

    private CheckLogisticsAdapter mAdapter;

    /**
     * Intent extra keys shared with the sending screen: KEY_DATA carries a Serializable
     * ExpressBean, and KEY_EXPRESS_NUM carries the number as a string.
     */
    public static String KEY_DATA = "KEY_DATA";
    public static String KEY_EXPRESS_NUM = "KEY_EXPRESS_NUM";

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_check_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("物流详情", 0, null);
    }

    @Override
    public void init() {
        rv_logistics.setLayoutManager(new LinearLayoutManager(this));

        String num = getIntent().getStringExtra(KEY_EXPRESS_NUM);
        tv_express_num.setText(num);

        ExpressBean bean = (ExpressBean) getIntent().getSerializableExtra(KEY_DATA);
        // A null bean and a state of 0 both lead to the empty view. A null detail list still
        // yields an adapter, but one with no rows.
        if (bean != null && bean.getState()!=0) {
            atrl_empty.setVisibility(View.GONE);
            mAdapter = new CheckLogisticsAdapter(this, bean.getDetails());
            rv_logistics.setAdapter(mAdapter);
        } else {
            atrl_empty.setVisibility(View.VISIBLE);
        }
    }

}
