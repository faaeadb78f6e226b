/*
 * Builds the group-buy landing screen, which has a banner carousel, a barrage view and two tabbed
 * lists of group-buy offers. init starts one Rx chain that fetches carousel materials, fills the
 * carousel, then fetches barrages and starts the barrage view, and it builds the tabs straight
 * away, each one a GroupPurchaseListFragment created from a type string. setCarouselView fills
 * carouselList and carouselImgurlList together, and the carousel's image and click listeners read
 * them by page position, so the two lists must stay index-aligned. The carousel plays only between
 * onResume and onPause, and onDestroy stops the carousel and releases the barrage view.
 */
package cn.tellazo.sf.ui.group_purchase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseActivity;
import cn.tellazo.sf.bean.remote.group_purchase.BarragesResult;
import cn.tellazo.sf.bean.remote.home.HomeDataBean;
import cn.tellazo.sf.bean.remote.home.Material;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.FragmentAdapter;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.group_purchase.my_gp.MyGroupPurchaseActivity;
import cn.tellazo.sf.ui.main.FindDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.widget.BarrageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 全民火拼
 */
@Route(path = "/activity/groupBuyIndex")
public class GroupPurchaseActivity extends BaseActivity {

    @BindView(R.id.carouselView)
    CarouselView mCarouselView;
    @BindView(R.id.top)
    BarrageView barrageView;
    @BindView(R.id.vb_my_gp)
    TextView vbMyGp;
    @BindView(R.id.tabs)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    private int pageNum = 20;
    private int currentIndex = 0;
    /**
     * Materials from the last carousel response; entry i belongs to carousel page i and to entry i
     * of carouselImgurlList.
     */
    private List<Material> carouselList;
    /**
     * Full image URLs built from carouselList with ImageUrlUtils.addImagePrefix, read by
     * carouselImage for each page.
     */
    private List<String> carouselImgurlList;
    private boolean isLoadMore = false;
    private boolean isRefash = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_purchase;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("全民火拼", true);
    }

    /**
     * The carousel request is asynchronous, so the tabs are built at once and do not wait for it.
     */
    @Override
    public void init() {

        //默认加载轮播图
        loadCarouseData();
        //初始化tabLayout
        initTabLayout();
    }

    /**
     * The carousel request runs first and the barrage request is chained on it, so barrages are
     * fetched only after a carousel result arrives. Any failure in either step hides the loading
     * dialog and is logged, and then no barrages start.
     */
    private void loadCarouseData() {
        // The dialog is hidden here only in the null-result branch and in the error handler; on a
        // non-null result, setCarouselView dismisses normalGifDialog instead, and a barrage result
        // does not touch it.
        showProgressDialog();
        subscription.add(
                GoodsApi.getInstance().gp_carousel()
                .map(new HttpResultFunc2<HomeDataBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Func1<HomeDataBean, Observable<BaseResponse2<BarragesResult>>>() {
                    @Override
                    public Observable<BaseResponse2<BarragesResult>> call(HomeDataBean homeDataBean) {
                        // A null body skips only the carousel; the barrage request below is still
                        // made.
                        if (null != homeDataBean)
                            setCarouselView(homeDataBean.getMaterial());
                        else
                            hideProgressDialog();
                        return GoodsApi.getInstance().barrage();
                    }
                })
                .map(new HttpResultFunc2<BarragesResult>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BarragesResult>() {
                    @Override
                    public void call(BarragesResult gp_barrages) {
                                    // A missing or empty barrage list leaves the barrage view
                                    // unstarted.
                                    if (null != gp_barrages && null != gp_barrages.getBarrages() && gp_barrages.getBarrages().size() > 0) {
                                        barrageView.start(gp_barrages.getBarrages());
                                    }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from either request, and exceptions thrown inside
                        // setCarouselView, all arrive here because both run inside the chain.
                        hideProgressDialog();
                        LogUtil.e("轮播异常");
                    }
                }));
    }

//轮播图
    public void setCarouselView(List<Material> beanList) {
        // The container and carousel are made visible even when beanList is null, and in that case
        // no page count is set here.
        coordinatorlayout.setVisibility(View.VISIBLE);
        mCarouselView.setVisibility(View.VISIBLE);
        if (null != normalGifDialog)//加载完成 dismiss
            normalGifDialog.dismiss();
        if (null != beanList) {
            // A fresh URL list replaces any earlier one, so a repeat call rebuilds all pages; an
            // empty beanList gives zero pages.
            carouselImgurlList = new ArrayList<>();
            carouselList = beanList;
            for (Material mBean : beanList) {
                String imgurl = ImageUrlUtils.addImagePrefix(mBean.getImageUrl());
                carouselImgurlList.add(imgurl);
            }
            // Both listeners are set before setPageCount, so they are in place when pages are
            // shown.
            mCarouselView.setImageListener(carouselImage);
            mCarouselView.setImageClickListener(carouselImageClick);
            mCarouselView.setPageCount(carouselImgurlList.size());
        }
    }

    ImageListener carouselImage = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // FIT_XY stretches the image to fill the page whatever its aspect ratio. RGB_565 uses
            // 2 bytes per pixel instead of 4 and has no alpha. The error drawable is shown if
            // loading fails.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(GroupPurchaseActivity.this)
                    .load(carouselImgurlList.get(position))
                    .config(Bitmap.Config.RGB_565)
                    .error(R.mipmap.ic_bottom_column_grey)
                    .into(imageView);
        }
    };

    ImageClickListener carouselImageClick = new ImageClickListener() {
        @Override
        public void onClick(int position) {
            // A null list, a null url or an out-of-range position throws; the exception is caught
            // and printed, so the tap then does nothing.
            try {
                Material mBean = carouselList.get(position);
                boolean isLink = mBean.getIsLink();
                String url = mBean.getUrl();
                // The goods serial is the text after the last slash: a url ending in /goods/8801
                // gives 8801, and with no slash lastIndexOf returns -1 and the whole url is used.
                String goodsSn = url.substring(url.lastIndexOf("/") + 1);
                Intent intent = new Intent();
                // Link items open FindDetailActivity with the full url under finddetailurl; all
                // others open GoodDetailActivity with the serial under goodsSn.
                intent.setClass(GroupPurchaseActivity.this, isLink ? FindDetailActivity.class : GoodDetailActivity.class);
                intent.putExtra(isLink ? "finddetailurl" : "goodsSn", isLink ? url : goodsSn);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initTabLayout() {
        // Titles and fragments are added in the same order, so the adapter pairs tab i with
        // fragment i.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add("全民火拼");
        titleList.add("团长免费");
        fragmentList.add(GroupPurchaseListFragment.getInstants("normal"));
        fragmentList.add(GroupPurchaseListFragment.getInstants("leader_free"));//团长免费
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewpager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(onPageChangeListener);
        // setupWithViewPager creates the tabs from the adapter titles, so tab 1 exists only after
        // this call and its custom view must be set afterwards.
        tablayout.setupWithViewPager(viewpager);
        // Only tab 1 gets the custom view with the hot icon; tab 0 keeps the default text tab.
        tablayout.getTabAt(1).setCustomView(generateTabView("团长免费", true, R.mipmap.ic_hot));
    }

    //替换TAB
    private View generateTabView(String title, boolean isShowIcon, int iconRes) {
        // The view is inflated with a null parent, so the layout attributes on the root of
        // tab_gp_hot are not applied at inflation.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_gp_hot, null);
        TextView txt_title = (TextView) view.findViewById(R.id.tv_tab);
        txt_title.setText(title);
        ImageView img_title = (ImageView) view.findViewById(R.id.iv_tab);
        // With isShowIcon false the icon is GONE and takes no space.
        img_title.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        if (isShowIcon) {
            img_title.setImageResource(iconRes);
        }
        return view;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            try {
                // Only tab 1 has a custom view, so its title is recolored by hand: colorAccent
                // when page 1 is selected, black666 otherwise; tab 0 keeps TabLayout's own
                // styling.
                TextView txt_title = (TextView) tablayout.getTabAt(1).getCustomView().findViewById(R.id.tv_tab);
                txt_title.setTextColor(getResources().getColor(position == 1 ? R.color.colorAccent : R.color.black666));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Reports the click to VdsAgent and runs the BaseActivity onClick first; fl_my_gp then opens
     * MyGroupPurchaseActivity only when checkIsLogin returns true.
     */
    @Override
    @OnClick({R.id.fl_my_gp})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fl_my_gp://我的拼团
                if (checkIsLogin())
                    startActivity(new Intent(this, MyGroupPurchaseActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The carousel and barrage view are stopped before super.onDestroy, so neither keeps
        // running after the screen is gone.
        if (mCarouselView != null) {
            mCarouselView.stopCarousel();
        }
        if (null != barrageView) {
            barrageView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay runs only while the screen is in the foreground; onPause pauses it again.
        mCarouselView.playCarousel();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCarouselView.pauseCarousel();
    }

}
