/*
 * Drives a bottom bar of four or five tabs that can be configured from the menu list
 * MyApplication.getButtomBarData() returns. With a non-empty list, tab icons come from image paths
 * loaded by Picasso and each tab's route comes from its app link; otherwise four built-in icons,
 * label colors and routes are used and the fifth tab is hidden. Both setSelect forms turn a tab
 * into a "/activity/..." route, hand it to the optional TabSelectListener, and call showItemTab,
 * which resets the icons before highlighting one. The mode and the menu list are read once, in
 * initView.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.home.MenuConfigList;
import cn.tellazo.sf.util.ImageUrlUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * 类名称:BottomTabGroupV2
 * 类描述: 底部的 TAB，支持动态配置
 */

public class BottomTabGroupV2 implements View.OnClickListener {

    @BindView(R.id.iv_tab_1)
    ImageView ivTab1;
    @BindView(R.id.iv_tab_2)
    ImageView ivTab2;
    @BindView(R.id.iv_tab_3)
    ImageView ivTab3;
    @BindView(R.id.iv_tab_4)
    ImageView ivTab4;
    @BindView(R.id.iv_tab_5)
    ImageView ivTab5;
    @BindView(R.id.tv_tab_1)
    TextView tvTab1;
    @BindView(R.id.tv_tab_2)
    TextView tvTab2;
    @BindView(R.id.tv_tab_3)
    TextView tvTab3;
    @BindView(R.id.tv_tab_4)
    TextView tvTab4;
    @BindView(R.id.tv_tab_5)
    TextView tvTab5;
    @BindView(R.id.ll_tab_5)
    AutoLinearLayout llTab5;
    /**
     * Same views as ivTab1 to ivTab5, in order, so both arrays are indexed by tab position 0 to 4.
     */
    @BindViews({R.id.iv_tab_1, R.id.iv_tab_2, R.id.iv_tab_3, R.id.iv_tab_4, R.id.iv_tab_5})
    ImageView[] ivTabs;

    @BindViews({R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4, R.id.tv_tab_5})
    TextView[] tvTabs;
    private AutoLinearLayout mBottomView;

    private int normalTextColor;
    private int highLightTextColor;
    private TabSelectListener mListener;
    private Context mContext;

    /**
     * Four entries, parallel by index with highLightTavImgs and defaultRoute; used only when
     * canConfigTab is false.
     */
    private int[] defaultTavImgs = new int[]{R.mipmap.tab_home_normal, R.mipmap.tab_discover_normal,
            R.mipmap.tab_shopcart_normal, R.mipmap.tab_me_normal
    };
    private int[] highLightTavImgs = new int[]{R.mipmap.tab_home_pressed, R.mipmap.tab_discover_pressed,
            R.mipmap.tab_shopcart_pressed, R.mipmap.tab_me_pressed
    };
    /**
     * Route given to the listener for each built-in tab, index 0 to 3.
     */
    private String[] defaultRoute = new String[]{"/activity/home", "/activity/find",
            "/activity/shopcart", "/activity/personal"};
    /**
     * Null when no bar data exists; otherwise the source of icons and links in config mode.
     */
    private List<MenuConfigList.MenuListBean> menuList;
    private boolean canConfigTab = false;//是否是动态tab



    public BottomTabGroupV2(AutoLinearLayout llTab) {
        mBottomView = llTab;
        // Binding must come before initView, which reads the bound views and arrays; it also
        // routes container clicks to onClick.
        ButterKnife.bind(this, mBottomView);
        mContext = mBottomView.getContext();

        initView();

    }

    public void initView() {
        normalTextColor = mContext.getResources().getColor(R.color.black999);
        highLightTextColor = mContext.getResources().getColor(R.color.black333);

        menuList = MyApplication.getButtomBarData() != null ? MyApplication.getButtomBarData().getMenuList() : null;
        // An empty list counts as no configuration.
        canConfigTab = menuList != null && menuList.size() > 0;
        //动态tab为5个展示5个，其他展示4个
        if (canConfigTab && menuList.size() > 4) {
            // Example: three configured items keep the fifth tab hidden, while six show it but
            // only the first five get icons.
            setViewVisiable(llTab5, true);
        } else {
            setViewVisiable(llTab5, false);
        }
        if (!canConfigTab) {
            for (int i = 0; i < tvTabs.length; i++) {
                setViewVisiable(tvTabs[i], true);
                // In built-in mode every label is shown and icons get 14 px padding on top and
                // sides, none at the bottom; the loop covers all five tabs, then the fifth
                // container is hidden again.
                ivTabs[i].setPadding(14, 14, 14, 0);
            }
            setViewVisiable(llTab5, false);

        }

        reset();

    }

    public void reset() {

        // In config mode only icons are reset, to each item's unselected image; label colors are
        // left alone. Items past the fifth have no view and are skipped.
        if (canConfigTab) {
            for (int i = 0; i < menuList.size(); i++) {
                if (i < 5) {
                    setImgUrl(ivTabs[i], menuList.get(i).getShowImgPath());
                }
            }
        } else {
            // ivTabs.length - 1 is 4, so only the four built-in tabs are reset.
            for (int i = 0; i < ivTabs.length - 1; i++) {
                setImgRes(ivTabs[i], defaultTavImgs[i]);
                setNormalTextColor(tvTabs[i]);
            }
        }
    }

    private void setImgRes(ImageView imageView, int res) {
        try {
            imageView.setImageResource(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImgUrl(ImageView imageView, String url) {
        try {
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops transparency.
            // A thrown exception is printed and the icon is left as it was.
            Picasso.with(mContext).load(ImageUrlUtils.addImagePrefix(url)).config(Bitmap.Config.RGB_565).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 view 隐藏和显示
     * @param view
     * @param isVisiable
     */
    private void setViewVisiable(View view, boolean isVisiable) {
        view.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }


    private void setNormalTextColor(TextView textView) {
        try {
            textView.setTextColor(normalTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showItemTab(int index) {
        reset();
        // Config mode swaps only the icon to the selected image; built-in mode also highlights the
        // label.
        if (canConfigTab) {
            setImgUrl(ivTabs[index], menuList.get(index).getSelectedImgPath());
        } else {
            setImgRes(ivTabs[index], highLightTavImgs[index]);
            setSelectText(tvTabs[index]);
        }
    }

    private void setSelectText(TextView textView) {
        textView.setTextColor(highLightTextColor);
    }

    @Override
    @OnClick({R.id.ll_tab_1, R.id.ll_tab_2, R.id.ll_tab_3, R.id.ll_tab_4, R.id.ll_tab_5,})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Container ids ll_tab_1 to ll_tab_5 map to indices 0 to 4.
        switch (v.getId()) {
            case R.id.ll_tab_1:
                setSelect(0);
                break;
            case R.id.ll_tab_2:
                setSelect(1);
                break;
            case R.id.ll_tab_3:
                setSelect(2);
                break;
            case R.id.ll_tab_4:
                setSelect(3);
                break;
            case R.id.ll_tab_5:
                setSelect(4);
                break;
        }
    }

    /**
     * 设置外部事件如果返回 false 则点击后不移动tab
     *
     * @param index
     */
    public void setSelect(int index) {

        if (null == mBottomView) return;


        String tabRoute;
        if (canConfigTab) {
            // Indices past the configured items are ignored without asking the listener.
            if (index >= menuList.size()) return;
            String flag = "native://";
            String tempRoute = menuList.get(index).getAppLink();
            //将 路由转换为 跟原有方式兼容
            String path = tempRoute.substring(tempRoute.indexOf(flag) + flag.length());
            tabRoute = "/activity/" + path;
        } else {
            tabRoute = defaultRoute[index];
        }
        if (mListener != null) {
            // A false return leaves the highlight where it was.
            if (mListener.onSelect(tabRoute)) {
                showItemTab(index);
            }
        } else {
            showItemTab(index);
        }
    }

    /**
     * The listener is asked with the route as given, before any index is found. With config it is
     * compared to each app link turned into its "/activity/..." route, as setSelect(int) does;
     * without config, to the default routes. With no match, tab 0 is shown.
     */
    public void setSelect(String tabRouth) {
        if (null == mBottomView) return;
        // Stays 0 when no route matches, so tab 0 is highlighted.
        int index = 0;
        if (mListener == null || mListener.onSelect(tabRouth)) {
            if (canConfigTab) {
                for (int i = 0; i < menuList.size(); i++) {
                    String path = menuList.get(i).getAppLink();
                    if (tabRouth.equals(path.replace("native://", "/activity/"))) {
                        index = i;
                        break;
                    }
                }
            } else {
                // With no break the last match wins, which here is the only match since the four
                // default routes differ.
                for (int i = 0; i < defaultRoute.length; i++) {
                    String path = defaultRoute[i];
                    if (tabRouth.equals(path)) {
                        index = i;
                    }
                }
            }
            showItemTab(index);
        }
    }


    public void setTabSelectListener(TabSelectListener listener) {
        mListener = listener;
    }

    public interface TabSelectListener {

        /**
         * Receives the route rather than the index; returning true lets the bar move the
         * highlight.
         */
        boolean onSelect(String routh);
    }
}
