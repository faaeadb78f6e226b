/*
 * Loads the classify page's data for an attached HomeView: the module list by scene name, and
 * goods pages by category, start and limit. Each request is an RxJava chain that maps the response
 * through HttpResultFunc2, switches to the main thread and calls the view only while one is
 * attached. Every subscription is kept in one CompositeSubscription, which detachView
 * unsubscribes.
 */
package cn.tellazo.sf.ui.home.classify_page;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.Api.home.HomeApi;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.home.ModuleBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class HomeClassifyPresenter implements HomeClassifyContract.Presenter {
    private HomeClassifyContract.HomeView homeView;
    private HomeApi homeApi = HomeApi.getInstance();
    /**
     * Once this composite is unsubscribed it also unsubscribes anything added later, so requests
     * started after detachView are cancelled at once.
     */
    private CompositeSubscription mSubscriptionSet = new CompositeSubscription();

    @Override
    public void attachView(@NonNull HomeClassifyContract.HomeView view) {
        this.homeView = view;
    }

    @Override
    public void detachView() {
        if (mSubscriptionSet != null) {
            if (!mSubscriptionSet.isUnsubscribed()) {
                mSubscriptionSet.unsubscribe();
            }
        }
        this.homeView = null;
    }

    /**
     * 获取首页模块
     */
    public void obtainHomeData(String sceneName) {
        Subscription subscription = homeApi.getShowAdvert(sceneName)
                .map(new HttpResultFunc2<List<ModuleBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ModuleBean>>() {
                    @Override
                    public void call(List<ModuleBean> dataBean) {
                        // The null check drops results that arrive after detachView.
                        if (homeView != null) {
                            homeView.onLoadModuleData(dataBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("call: ", "加载首页失败");
                    }
                });
        mSubscriptionSet.add(subscription);
    }

    /**
     * 获取所有商品信息
     */
    public void getLoadAll(String categoryId, String start, String limit) {
        Subscription subscription = GoodsApi.getInstance().loadAll(categoryId, start, limit)
                .map(new HttpResultFunc2<List<GoodInfoBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodInfoBean>>() {
                               @Override
                               public void call(List<GoodInfoBean> list) {
                                   if (homeView != null) {
                                       homeView.getLoadAll(list);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   if (homeView != null) {
                                       homeView.getLoadAllFail();
                                   }
                                   Log.e("call: ", "子分类获取全部失败");
                               }
                           }
                );
        mSubscriptionSet.add(subscription);
    }

}
