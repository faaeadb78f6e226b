/*
 * Fetches home page data through HomeApi and hands each result to the attached HomeView on the
 * Android main thread. Successful loads are cached in Hawk, where the fragment reads them on its
 * next start. attachView must come before any request. Each subscription joins one
 * CompositeSubscription, so detachView can cancel all pending work at once. Callbacks check
 * homeView for null because detach clears it.
 */
package cn.tellazo.sf.ui.home.home_page;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.tellazo.sf.Api.home.HomeApi;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.home.HomeDataBean;
import cn.tellazo.sf.bean.remote.home.ModuleBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * @Description : 首页的业务操作
 */

public class HomePagePresenter implements HomePageContract.Presenter {

    private HomePageContract.HomeView homeView;
    private HomeApi homeApi;
    /**
     * After unsubscribe, RxJava's CompositeSubscription unsubscribes anything added later straight
     * away, so requests made after detachView never deliver.
     */
    private CompositeSubscription mSubscriptionSet;

    public HomePagePresenter() {
        homeApi = HomeApi.getInstance();
        mSubscriptionSet = new CompositeSubscription();
    }

    @Override
    public void attachView(@NonNull HomePageContract.HomeView view) {
        this.homeView = view;
    }

    @Override
    public void detachView() {
        if (mSubscriptionSet != null && !mSubscriptionSet.isUnsubscribed()) {
            // Cancels all pending requests before the view reference is dropped.
            mSubscriptionSet.unsubscribe();
        }
        this.homeView = null;
    }

    /**
     * 获取首页数据
     *
     * @param sceneName
     */
    public void obtainHomeData(String sceneName) {

        // Three requests run in sequence: modules, carousel, then hot activities. Each view
        // callback runs on the main thread before the next request is sent. A failure at any stage
        // skips the remaining stages; onLoadHomeData(null) then only stops the refresh spinner.
        Subscription subscription = homeApi.getShowAdvert(sceneName)
                .map(new HttpResultFunc2<List<ModuleBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<ModuleBean>, Observable<BaseResponse2<HomeDataBean>>>() {
                    @Override
                    public Observable<BaseResponse2<HomeDataBean>> call(List<ModuleBean> moduleBeen) {
                        //加载模块
                        if (homeView != null)
                            homeView.onLoadModuleData(moduleBeen);
                        // Returning the carousel request makes the chain wait for it before going
                        // on.
                        return homeApi.onLoadCarouselData();
                    }
                })
                .map(new HttpResultFunc2<HomeDataBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<HomeDataBean, Observable<BaseResponse2<HomeDataBean>>>() {
                    @Override
                    public Observable<BaseResponse2<HomeDataBean>> call(HomeDataBean homeDataBean) {
                        //加载轮播
                        if (homeView != null)
                            homeView.setCarouselView(homeDataBean);

                        // The hot-activity request is the final stage, and its result goes to the
                        // subscriber.
                        return homeApi.obtainHomeData();
                    }
                })
                .map(new HttpResultFunc2<HomeDataBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeDataBean>() {
                               @Override
                               public void call(HomeDataBean dataBean) {
                                   if (homeView != null)
                                       homeView.onLoadHomeData(dataBean);
                                   // Written under the key that the fragment's loadHomeCache
                                   // reads.
                                   Hawk.put("HomeDataBean", dataBean);//缓存数据
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   Log.e("call: ", "加载首页失败");
                                   // null tells the view the load failed, so it only stops the
                                   // refresh spinner.
                                   if (homeView != null)
                                       homeView.onLoadHomeData(null);
                               }
                           }
                );

        // Tracked so that detachView can cancel it.
        mSubscriptionSet.add(subscription);
    }


    /**
     * 获取新品推荐
     *
     * @param start
     * @param limit
     */

    public void obtainnewRecomment(String start, String limit, final boolean isFirstLoad) {

        // start and limit are passed to HomeApi unchanged as strings.
        Subscription subscription = homeApi.obtainHomeRecomment(start, limit)
                .map(new HttpResultFunc2<List<GoodInfoBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodInfoBean>>() {
                    @Override
                    public void call(List<GoodInfoBean> list) {
                        if (homeView != null) {
                            homeView.onLoadHomeRecommen(list);
                        }
                        // Only a first-page reply is cached; loadHomeCache reads this key to fill
                        // the grid on the next start.
                        if (isFirstLoad)
                            Hawk.put("GoodInfoBeanList", list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (homeView != null) {
                            // The view rolls back its page index so the same page can be requested
                            // again.
                            homeView.onLoadHomeRecommenFailure();
                        }

                        Log.e("onCall", "新品推荐失败");
                    }
                });

        mSubscriptionSet.add(subscription);
    }
}
