/*
 * Runs search and add-to-cart requests for the search screen and reports each outcome to the
 * attached SearchView on the main thread. attachView stores the view. Every request's subscription
 * goes into one CompositeSubscription, which detachView clears before dropping the view. Each
 * callback still checks the view for null, so a response arriving after detach is ignored.
 */
package cn.tellazo.sf.ui.search.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.tellazo.sf.Api.home.HomeApi;
import cn.tellazo.sf.Api.shop_cart.ShopCartApi;
import cn.tellazo.sf.Constants;
import cn.tellazo.sf.bean.remote.SearchBean;
import cn.tellazo.sf.bean.remote.shopcart.AddCart;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.util.ToastUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class SearchPresenter implements SearchContract.Presenter{

    private SearchContract.SearchView mView;

    private HomeApi mHomeApi = HomeApi.getInstance();
    /**
     * Holds every live request. clear() unsubscribes them but leaves the set usable for later
     * requests.
     */
    private CompositeSubscription mSubscriptionSet = new CompositeSubscription();

    @Override
    public void attachView(@NonNull SearchContract.SearchView view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mSubscriptionSet.clear();
        mView = null;
    }

    /**
     * The paging and sort arguments are passed through unchanged as strings. HttpResultFunc2 maps
     * the response to the result list before it reaches the view.
     */
    public void search(String keyword, String sortBy, String sortDir, String start, String limit){

        Subscription subscription = mHomeApi.search(keyword, sortBy, sortDir, start, limit)
                .map(new HttpResultFunc2<List<SearchBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SearchBean>>() {
                    @Override
                    public void call(List<SearchBean> searchBeanList) {
                        if(mView != null){
                            mView.setResultList(searchBeanList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("call: ", "搜索出错");
                        if(mView != null){
                            mView.setResultListFailure();
                        }
                    }
                });
        mSubscriptionSet.add(subscription);
    }

    /**
     * Success only signals the view; the returned AddCart is not used. On failure, a non-null
     * message is shown as a toast before the view is notified.
     */
    public void addCart(String pId, String quantity) {
        Log.e("addCart: ", "添加到购物车");
        try {
            Subscription subscription = ShopCartApi.getInstance().addCart(pId, quantity)
                    .map(new HttpResultFunc2<AddCart>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AddCart>() {
                        @Override
                        public void call(AddCart addCart) {
                            if(mView != null){
                                mView.addCartSuccess();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(throwable.getMessage()!=null){
                                ToastUtil.toToast(throwable.getMessage());
                            }
                            if(mView != null){
                                mView.addCartFailure();
                            }
                        }
                    });
            mSubscriptionSet.add(subscription);
        }catch (Exception e){
            ToastUtil.toToast("修改数量失败");
            Constants.BAGE_COUNT -= Integer.valueOf(quantity);
            AppBus.getInstance().post(new BusEventData<String>("更新小标点"));
        }
    }
}
