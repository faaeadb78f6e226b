/*
 * Runs the guide pages: a carousel of three full-size images with indicator dots, and a WebView
 * that loads a bundled startup page with JavaScript on and a WebAnd object exposed to it. init
 * binds the views first, then sets up the carousel and registers this activity as the carousel's
 * page listener and the button's click listener. As pages change, onSelect shows the next button
 * only on the last image and hides the dots there. Tapping the button opens the main screen with
 * no extras and leaves this one.
 */
package cn.tellazo.sf.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.WebAnd;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.ui.main.main_v2.MainV2Activity;
import cn.tellazo.sf.widget.CarouselView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 引导页.
 */

public class GuidedActivity extends BaseWhiteActivity implements CarouselView.OnItemSelectListener,
        View.OnClickListener {
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.cv_guided)
    CarouselView carouselView;
    @BindView(R.id.guide_webview)
    WebView guide_webview;
    /**
     * Page order of the carousel; onSelect treats index length − 1 as the last page, so adding or
     * removing an image moves where the button appears.
     */
    int[] guidedList = new int[]{
            R.mipmap.guide_page_1,
            R.mipmap.guide_page_2,
            R.mipmap.guide_page_3
    };


    /**
     * No new-task flag is added, so mContext should be an Activity, as SplashActivity passes.
     */
    public static void startActivity(Context mContext) {

        Intent intent = new Intent(mContext, GuidedActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guided;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        // Binding must come first; every view field used below is null until it runs.
        ButterKnife.bind(this);
        carouselView.setIndicatorSize(40);
        carouselView.setMode(CarouselView.Mode.MODE_GUIDE);
        carouselView.setCarouselResource(guidedList, ImageView.ScaleType.FIT_XY);
        carouselView.setSlectedIndicatorDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_point_main));
        carouselView.setNormalIndicatorDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_point_grey));
        carouselView.setIndicatorLayoutMarginBottom(30);
        carouselView.setIndicatorLayoutGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        carouselView.setOnSelectListener(this);
        btn_next.setOnClickListener(this);

        initWebView();
    }

    private void initWebView() {
        WebAnd wan = new WebAnd(this);
        // Page scripts reach the WebAnd object under the name webAnd, for the page loaded at the
        // end of this method.
        guide_webview.addJavascriptInterface(wan, "webAnd");

        guide_webview.getSettings().setJavaScriptEnabled(true);
        guide_webview.getSettings().setDefaultTextEncodingName("utf-8");

        // TEXT_AUTOSIZING exists from API 19; older releases fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            guide_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            guide_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        guide_webview.loadUrl("file:///android_asset/appStartup/startupPage.html");
    }

    @Override
    public void onSelect(int position) {
        // With three images only position 2 hides the dots and reveals the button; swiping back
        // restores the dots and hides it again.
        if (position == guidedList.length - 1) {
            carouselView.setIndicatorLayoutHide();
            btn_next.setVisibility(View.VISIBLE);
        } else {
            carouselView.setIndicatorLayoutShow();
            btn_next.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        MainV2Activity.startActivity(this,null);
        onBack();
    }
}
