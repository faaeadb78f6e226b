/*
 * Drives the four-tab bottom bar inside a given layout: it finds each tab's icon and label, and
 * clicks on the labels go through setSelect. When a TabSelectListener is set it decides by index
 * whether the highlight moves; otherwise the highlight always moves. showItemTab first resets all
 * four tabs to their normal icon and to the label color read at setup, then highlights one tab.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 类名称:BottomTabGroup
 * 类描述: 底部的4个 TAB
 */

public class BottomTabGroup implements View.OnClickListener {

    /**
     * Icons of the four tabs in order home, find, shop cart, personal, matching indices 0 to 3.
     */
    private ImageView ivTabHome, ivTabFind, ivTabShopCart, ivTabPersonal;
    private TextView tvTabHome, tvTabFind, tvTabShopCart, tvTabPersonal;
    private AutoLinearLayout mBottomView;
    /**
     * Label color read from the home label before any highlight and reused by reset().
     */
    private int normalColor;
    private TabSelectListener mListener;
    private Context mContext;

    public BottomTabGroup(AutoLinearLayout llTab) {
        mBottomView = llTab;
        mContext = mBottomView.getContext();

        initView();

    }

    /**
     * Only the labels get this object as click listener; taps on the icons are not handled here.
     * Calling it again repeats the lookups and rereads normalColor from the home label's current
     * color, which is the highlight color if home is selected.
     */
    public void initView() {
        ivTabHome = (ImageView) mBottomView.findViewById(R.id.iv_hometab_home);
        ivTabFind = (ImageView) mBottomView.findViewById(R.id.iv_hometab_find);
        ivTabShopCart = (ImageView) mBottomView.findViewById(R.id.iv_hometab_shopcart);
        ivTabPersonal = (ImageView) mBottomView.findViewById(R.id.iv_hometab_personal);

        tvTabHome = (TextView) mBottomView.findViewById(R.id.tv_hometab_home);
        tvTabFind = (TextView) mBottomView.findViewById(R.id.tv_hometab_find);
        tvTabShopCart = (TextView) mBottomView.findViewById(R.id.tv_hometab_shopcart);
        tvTabPersonal = (TextView) mBottomView.findViewById(R.id.tv_hometab_personal);

        normalColor = tvTabHome.getCurrentTextColor();

        setOnClick(tvTabHome);
        setOnClick(tvTabFind);
        setOnClick(tvTabShopCart);
        setOnClick(tvTabPersonal);

    }

    public void reset() {
        ivTabHome.setImageResource(R.mipmap.tab_home_normal);
        ivTabFind.setImageResource(R.mipmap.tab_discover_normal);
        ivTabShopCart.setImageResource(R.mipmap.tab_shopcart_normal);
        ivTabPersonal.setImageResource(R.mipmap.tab_me_normal);

        tvTabHome.setTextColor(normalColor);
        tvTabFind.setTextColor(normalColor);
        tvTabShopCart.setTextColor(normalColor);
        tvTabPersonal.setTextColor(normalColor);

    }

    /**
     * 设置外部事件如果返回 false 则点击后不移动tab
     * @param index
     */
    public void setSelect(int index) {

        // Without the bar there is nothing to update, so the listener is not asked.
        if (null==mBottomView) return;

        if(mListener!=null){
            // A false return leaves the current highlight unchanged.
            if(mListener.onSelect(index)){
                showItemTab(index);
            }
        }else {
            showItemTab(index);
        }
    }

    /**
     * 选中某个TAB
     * @param index
     */
    public void showItemTab(int index) {
        // Because reset() runs first, an index outside 0..3 leaves all four tabs in their normal
        // state.
        reset();
        switch (index) {
            case 0:
                ivTabHome.setImageResource(R.mipmap.tab_home_pressed);
                setSelectText(tvTabHome);
                break;
            case 1:
                ivTabFind.setImageResource(R.mipmap.tab_discover_pressed);
                setSelectText(tvTabFind);
                break;
            case 2:
                ivTabShopCart.setImageResource(R.mipmap.tab_shopcart_pressed);
                setSelectText(tvTabShopCart);
                break;
            case 3:
                ivTabPersonal.setImageResource(R.mipmap.tab_me_pressed);
                setSelectText(tvTabPersonal);
                break;
        }
    }

    public void setSelectText(TextView textView) {
        // colorPrimary marks the selected label; reset() restores normalColor.
        textView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
    }

    public void setOnClick(TextView tv) {
        tv.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to VdsAgent before the id is mapped to a tab index.
        VdsAgent.onClick(this, v);
        // Label ids map to indices 0 to 3; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_hometab_home:
                setSelect(0);
                break;
            case R.id.tv_hometab_find:
                setSelect(1);
                break;
            case R.id.tv_hometab_shopcart:
                setSelect(2);
                break;
            case R.id.tv_hometab_personal:
                setSelect(3);
                break;
        }
    }

    public void setTabSelectListener(TabSelectListener listener) {
        mListener=listener;
    }

    /**
     * Return true to let the bar highlight the tapped tab.
     */
    public interface TabSelectListener{

        boolean onSelect(int index);
    }
}
