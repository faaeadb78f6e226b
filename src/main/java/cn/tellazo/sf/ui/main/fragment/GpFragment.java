/*
 * Builds the group-purchase page: a banner carousel, a barrage of scrolling messages, two tabs of
 * group-purchase lists and a badge counting groups still waiting to form. init starts the chained
 * carousel-then-barrage request and sets up the tabs, and onResume restarts the carousel and
 * reloads the badge count each time the page returns. onPause and onDestroy pause, stop and
 * release the animated views. setCarouselView fills carouselList and carouselImgurlList together,
 * and the carousel's image and click listeners read both by position. Requests are added to the
 * inherited subscription set.
 */
package cn.tellazo.sf.ui.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.group_purchase.BarragesResult;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsBean;
import cn.tellazo.sf.bean.remote.home.HomeDataBean;
import cn.tellazo.sf.bean.remote.home.Material;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.FragmentAdapter;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.group_purchase.GroupPurchaseListFragment;
import cn.tellazo.sf.ui.group_purchase.my_gp.MyGroupPurchaseActivity;
import cn.tellazo.sf.ui.main.FindDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.Logger;
import cn.tellazo.sf.widget.BarrageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GpFragment extends BaseFragment {

    @BindView(R.id.tabs)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.top)
    BarrageView barrageView;

    @BindView(R.id.vb_my_gp)
    TextView vbMyGp;
    @BindView(R.id.carouselView)
    CarouselView mCarouselView;

    /**
     * Banner items and their full image URLs, kept in the same order so that one carousel position
     * indexes both; both stay null until a non-null carousel answer arrives.
     */
    private List<Material> carouselList;
    private List<String> carouselImgurlList;

    /**
     * Page size sent with the badge-count request.
     */
    private int pageNum = 20;
    private int currentIndex = 0;
    private boolean isLoadMore = false;
    private boolean isRefash = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_purchase;
    }

    @Override
    protected void init() {
        loadCarouseData();
        initTabLayout();
    }

    /**
     * Loads the carousel, then the barrage. The barrage request starts only after the carousel
     * response has arrived. If the carousel call fails, the barrage is never requested; the
     * loading dialog is hidden and the log line runs.
     */
    private void loadCarouseData() {
        showProgressDialog();
        Subscription carouselSubscription = GoodsApi.getInstance()
                .gp_carousel()
                .map(new HttpResultFunc2<HomeDataBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Func1<HomeDataBean, Observable<BaseResponse2<BarragesResult>>>() {
                    // Runs on the main thread because of the observeOn above, which matters
                    // because setCarouselView dismisses a dialog and changes the carousel view
                    // before the barrage request is returned.
                    @Override
                    public Observable<BaseResponse2<BarragesResult>> call(HomeDataBean dataBean) {
                        // Also for a null answer, so that the loading dialog closes.
                        setCarouselView(dataBean != null ? dataBean.getMaterial() : null);
                        return GoodsApi.getInstance().barrage();
                    }
                })
                .map(new HttpResultFunc2<BarragesResult>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BarragesResult>() {
                    @Override
                    public void call(BarragesResult gp_barrages) {
                        //绑定数据
                        if (gp_barrages != null
                                && gp_barrages.getBarrages() != null
                                && gp_barrages.getBarrages().size() > 0) {
                            // The barrage starts only for a non-empty list; otherwise the view
                            // stays idle.
                            barrageView.start(gp_barrages.getBarrages());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        LogUtil.e("轮播异常");
                    }
                });
        subscription.add(carouselSubscription);
    }


    /**
     * The carousel calls this for each page. position indexes carouselImgurlList, whose size was
     * set as the page count, so it stays in range. RGB_565 uses two bytes per pixel instead of
     * four, and a failed load shows the grey placeholder.
     */
    ImageListener carouselImage = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(getActivity())
                    .load(carouselImgurlList.get(position))
                    .config(Bitmap.Config.RGB_565)
                    .error(R.mipmap.ic_bottom_column_grey)
                    .into(imageView);
        }
    };

    /**
     * 轮播项目点击事件
     */
    ImageClickListener carouselImageClick = new ImageClickListener() {
        @Override
        public void onClick(int position) {
            try {
                Material bean = carouselList.get(position);
                boolean isLink = bean.getIsLink();
                String url = bean.getUrl();
                // The goods id is the text after the last slash: for ".../goods/8812" it is
                // "8812". With no slash, lastIndexOf gives -1 and the whole URL is used.
                String id = url.substring(url.lastIndexOf("/") + 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(),
                        isLink ? FindDetailActivity.class : GoodDetailActivity.class);
                // Link items open the web detail page with the full URL under "finddetailurl";
                // other items open goods detail with the id under "goodsSn".
                intent.putExtra(isLink ? "finddetailurl" : "goodsSn", isLink ? url : id);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                // Any failure, such as a null URL or a detached fragment, is only printed, so a
                // faulty item does nothing when tapped.
                e.printStackTrace();
            }
        }
    };

    /**
     * 轮播数据
     *
     * @param beanList 轮播资源
     */
    public void setCarouselView(List<Material> beanList) {
        if (normalGifDialog != null) {
            normalGifDialog.dismiss();
        }
        // With a null list nothing is set, so this call gives the carousel no listeners and no
        // page count.
        if (beanList != null) {
            // A new URL list is built on each call so that URLs from an earlier answer are not
            // mixed in.
            carouselImgurlList = new ArrayList<>();
            this.carouselList = beanList;
            // 循环取出图片存到集合中
            for (Material bean : beanList) {
                String imgurl = ImageUrlUtils.addImagePrefix(bean.getImageUrl());
                carouselImgurlList.add(imgurl);
            }

            // setPageCount comes last, after the listeners that the pages will call are in place.
            mCarouselView.setImageListener(carouselImage);

            mCarouselView.setImageClickListener(carouselImageClick);
            mCarouselView.setPageCount(carouselImgurlList.size());
        }
    }


    /**
     * Fetches the first page of group purchases only to read the waiting count for the badge;
     * start is the offset as text and pageNum the page size. Errors are logged and leave the badge
     * as it was.
     */
    private void loadGroupPurchase(String start) {
        Subscription subReq = GoodsApi.getInstance().
                toOneCategory(start, String.valueOf(pageNum), "false")
                .map(new HttpResultFunc2<List<GP_GoodsBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GP_GoodsBean>>() {
                    @Override
                    public void call(List<GP_GoodsBean> goodsList) {
                        showGoods(goodsList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("获取待成团数失败");
                    }
                });
        subscription.add(subReq);
    }


    private void initTabLayout() {
        // Two tabs, each a GroupPurchaseListFragment with its own type key; the adapter matches
        // titles and fragments by index.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList();
        titleList.add("全民火拼");
        titleList.add("团长免费");

        fragmentList.add(GroupPurchaseListFragment.getInstants("normal"));
        fragmentList.add(GroupPurchaseListFragment.getInstants("leader_free"));

        // The child fragment manager ties the tab fragments to this fragment's lifecycle instead
        // of the activity's.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(),
                fragmentList, titleList);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(onPageChangeListener);
        //TabLayout加载viewpager
        tablayout.setupWithViewPager(viewpager);
        // This must follow setupWithViewPager, which removes and rebuilds the tabs from the
        // adapter and would drop a custom view set earlier. The title is passed again because the
        // custom view replaces the default label.
        tablayout.getTabAt(1).setCustomView(generateTabView("团长免费", true, R.mipmap.ic_hot));

    }

    /**
     * 给Tab 设置自定义view
     */
    private View generateTabView(String title, boolean isShowIcon, int iconRes) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_gp_hot, null);
        TextView txt_title = (TextView) view.findViewById(R.id.tv_tab);
        txt_title.setText(title);
        ImageView img_title = (ImageView) view.findViewById(R.id.iv_tab);
        // When isShowIcon is false the icon is GONE and iconRes is ignored.
        img_title.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
        if (isShowIcon) {
            img_title.setImageResource(iconRes);
        }
        return view;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Only the second tab has a custom view, so only its text is recoloured: accent
                // while position 1 is selected and grey otherwise. The first tab keeps TabLayout's
                // own colours, and a missing custom view is caught below.
                TextView textView = (TextView) tablayout.getTabAt(1).getCustomView().findViewById(R.id.tv_tab);
                textView.setTextColor(getResources().getColor(position == 1 ? R.color.colorAccent : R.color.black666));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public void showGoods(List<GP_GoodsBean> orderBean) {
        // The badge is hidden first, so a null or empty answer leaves it hidden. The count comes
        // from the first item only: 3 shows "3", while 0 hides the badge.
        vbMyGp.setVisibility(View.GONE);
        if (orderBean != null && orderBean.size() > 0) {
            int waitTuanTotal = orderBean.get(0).waitTuanTotal;
            vbMyGp.setVisibility(waitTuanTotal == 0 ? View.GONE : View.VISIBLE);
            vbMyGp.setText(String.valueOf(waitTuanTotal));
        }
    }

    @OnClick({R.id.fl_my_gp})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fl_my_gp:
                // checkIsLogin comes from the base class; when it returns false nothing is started
                // here.
                if (checkIsLogin()) {
                    startActivity(new Intent(getActivity(), MyGroupPurchaseActivity.class));
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        // The null checks cover a destroy that happens before the views were bound.
        if (mCarouselView != null) {
            mCarouselView.stopCarousel();
        }
        if (barrageView != null) {
            barrageView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay runs only while the page is visible: it starts here and pauses in onPause. The
        // badge count is reloaded on every resume, not only once in init.
        mCarouselView.playCarousel();
        loadGroupPurchase("0");
    }

    @Override
    public void onPause() {
        super.onPause();
        mCarouselView.pauseCarousel();
    }
}
