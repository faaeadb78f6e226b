/*
 * Loads a shop's details and its goods list for one attached shop detail view. Each request
 * unwraps the response through HttpResultFunc2, delivers on the Android main thread and is stored
 * in a composite subscription that detachView cancels. Errors are handed to ToastUtil together
 * with the view.
 */
package cn.tellazo.sf.ui.goods.presenter;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.bean.remote.goods.ShopDetail;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.ToastUtil;

import java.util.List;

import retrofit2.http.Field;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ShopPresenter implements ShopContract.presenter {
    private CompositeSubscription mSets = new CompositeSubscription();
    private ShopContract.ShopDetailView shopDetailView;
    private GoodsApi mApi = new GoodsApi();

    /**
     * 加载店铺详情
     *
     * @param supplierId
     */
    public void getShopDetail(String supplierId) {
        // The shop detail arrives already unwrapped and is dropped if no view is attached.
        Subscription subscription = mApi.getShopDetail(supplierId)
                .map(new HttpResultFunc2<ShopDetail>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShopDetail>() {
                    @Override
                    public void call(ShopDetail shopDetailRoot) {
                        if (shopDetailView != null) {

                            shopDetailView.getShopDetail(shopDetailRoot);
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors go to throwableToast with the current view, which is null after
                        // detachView.
                        ToastUtil.throwableToast(throwable, shopDetailView);
                    }
                });
        mSets.add(subscription);
    }

    /**
     * 获取该店铺下的商品信息
     *
     * @param supplierId
     */
    public void getShopGoodList(@Field("supplierId") String supplierId) {
        // Same flow as getShopDetail, for the shop's goods list, delivered to the same view
        // through getShopGoodList.
        Subscription subscription = mApi.getShopGoodList(supplierId)
                .map(new HttpResultFunc2<List<GoodInfoBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodInfoBean>>() {
                    @Override
                    public void call(List<GoodInfoBean> shopGoodListRoot) {
                        if (shopDetailView != null) {
                            shopDetailView.getShopGoodList(shopGoodListRoot);
                        }
                    }


                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.throwableToast(throwable, shopDetailView);
                    }
                });
        mSets.add(subscription);
    }

    @Override
    public void attachView(@NonNull ShopContract.ShopDetailView view) {
        shopDetailView = view;
    }

    @Override
    public void detachView() {
        // The view is cleared before cancelling, and mSets stays non-null; a request started after
        // this is added to an already unsubscribed composite, which in RxJava unsubscribes it at
        // once.
        shopDetailView = null;
        if (mSets != null && !mSets.isUnsubscribed()) {
            mSets.unsubscribe();
        }
    }
}
