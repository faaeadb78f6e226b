/*
 * Runs the goods-screen network requests and the add-to-cart request, handing each result to
 * whichever of three separately attached views it targets. Each request switches delivery to the
 * Android main thread and stores its Subscription in one shared composite, so detachView can
 * cancel them all at once. Callbacks check their view for null, so a result for an unattached view
 * is dropped. Add-to-cart also drives a progress dialog and, on success, updates a global badge
 * count and notifies other components.
 */
package cn.tellazo.sf.ui.goods.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.Api.shop_cart.ShopCartApi;
import cn.tellazo.sf.Constants;
import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.goods.GoodsCategory;
import cn.tellazo.sf.bean.remote.goods.GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.shopcart.AddCart;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import java.util.List;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class GoodPresenter implements GoodContract.presenter {

    /**
     * Each view field is set by its own attach method; only goodView is reached through the
     * interface's attachView.
     */
    private GoodContract.GoodView goodView;
    private GoodContract.GoodView2 goodView2;
    private GoodContract.GoodDetailView goodDetailView;

    /**
     * Collects every request's Subscription; detachView sets it to null, so no request method may
     * be called after detaching.
     */
    private CompositeSubscription mSets;//接收一堆订阅关系
    private GoodsApi goodsApi;
    private String TAG = "";
    private NormalGifDialog normalGifDialog;

    public GoodPresenter() {
        TAG = getClass().getSimpleName();
        mSets = new CompositeSubscription();
        goodsApi = GoodsApi.getInstance();
    }

    //小分类
    public void getGoodCategory(String supplierId) {
        // HttpResultFunc2 turns the response into a GoodsCategory before the main-thread switch; a
        // failure is only logged, so the view gets no callback.
        Subscription subcription = goodsApi.getGoodCategory(supplierId).map(new HttpResultFunc2<GoodsCategory>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GoodsCategory>() {
            @Override
            public void call(GoodsCategory goodCategory) {
                if (goodView != null) {
                    goodView.getGoodCategory(goodCategory);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("GoodPresenter: ", "获取子分类信息失败");
            }
        });
        mSets.add(subcription);
    }

    /**
     * 根据小分类请求商品
     * @param id
     */
    public void getGoodListByChildCategory(String id, String pageNo, String pageSize) {
        // Paging values pass through to the API as strings; unlike the category request, an error
        // is also reported to the view through getGoodListFailure.
        Subscription subcription = goodsApi.loadByChildCategory(id, pageNo, pageSize).map(new HttpResultFunc2<List<GoodInfoBean>>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GoodInfoBean>>() {
            @Override
            public void call(List<GoodInfoBean> goodInfoBeens) {
                if (goodView2 != null) {
                    goodView2.getGoodListByChildCategory(goodInfoBeens);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "call: 获取分类下的商品失败");
                if (goodView2 != null) {
                    goodView2.getGoodListFailure();
                }
            }
        });
        mSets.add(subcription);
    }

    /**
     * 子分类 获取全部
     *
     * @param uid
     * @param pageNo
     * @param pageSize
     */
    public void getAll(String uid, final String pageNo, String pageSize) {
        // Same flow as the child-category list, but it reports through loadAll and loadAllFailure,
        // so one GoodView2 can tell the two result sets apart.
        Subscription subscription = goodsApi.loadAll(uid, pageNo, pageSize).map(new HttpResultFunc2<List<GoodInfoBean>>())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<GoodInfoBean>>() {
                    @Override
                    public void call(List<GoodInfoBean> list) {
                        if (goodView2 != null) {
                            goodView2.loadAll(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (goodView2 != null) {
                            goodView2.loadAllFailure();
                        }
                        Log.e(TAG, "call: 子分类获取全部失败");
                    }
                });
        mSets.add(subscription);
    }


    /**
     * 获取商品详情
     *
     * @param id
     */
    public void getGoodDetail(String id) {
        // Logs the detail URL built by hand from BASE_URL and the goods code.
        LogUtil.e("---goodsSn=" + id + "--url=" + BaseApi.BASE_URL + "app/v1/goods/goodsDetail?goodsSn=" + id);
        // There is no HttpResultFunc2 mapping here: the raw Retrofit Response arrives, and its
        // body() is passed on as is; Retrofit leaves body() null for a non-2xx status, so the view
        // may receive null.
        Subscription subscription = goodsApi.getGoodDetail(id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Response<GoodsDetailRoot>>() {
            @Override
            public void call(Response<GoodsDetailRoot> goodsDetailRoot) {

                if (goodsDetailRoot != null) {
                    GoodsDetailRoot root = goodsDetailRoot.body();
                    if (goodDetailView != null) {
                        goodDetailView.getGoodDetail(root);
                    }
                } else if (goodsDetailRoot == null) {
                    Log.e(TAG, "call: response==null");
                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Detail errors are only logged; the detail view gets no callback.
                Log.e(TAG, "call: 获取详情失败");
                Log.e(TAG, "getGoodDetail: " + throwable.getMessage());
            }
        });
        mSets.add(subscription);
    }

    /**
     * 加入购物车
     *
     * @param goodsSn
     * @param num
     */
    public void addCart(String goodsSn, final String num) {
        // The try covers only showing the dialog and building and subscribing the request; errors
        // delivered to the subscriber go to the error action below.
        try {
            showProgressDialog();
            Subscription subscription = ShopCartApi.getInstance().addCart(goodsSn, num).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse2<AddCart>>() {
                @Override
                public void call(BaseResponse2<AddCart> goodsDetailRoot) {
                    // The dialog is hidden first on both the success and the error path.
                    hideProgressDialog();
                    if (goodsDetailRoot.result != null) {
                        ToastUtil.toToast(goodsDetailRoot.result.getMessage());
                        // Adds the requested quantity to the global badge count, so num must parse
                        // as an integer; e.g. a count of 2 with num "3" becomes 5.
                        Constants.BAGE_COUNT = Constants.BAGE_COUNT + Integer.valueOf(num);
                        // The bus event and the updateshopcart broadcast notify listeners of the
                        // badge and of the cart.
                        AppBus.getInstance().post(new BusEventData<String>("更新小标点"));
                        MyApplication.getContext().sendBroadcast(new Intent("updateshopcart"));//发送广播去更新购物车数据
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideProgressDialog();
                    Log.e(TAG, "call: 获取详情失败");
                    Log.e(TAG, "getGoodDetail: " + throwable.getMessage());
                    // A toast is shown only when the throwable carries a message.
                    if (throwable.getMessage() != null) {
                        ToastUtil.toToast(throwable.getMessage());
                    }
                }
            });
            mSets.add(subscription);
        } catch (Exception e) {
            // Reached only for exceptions thrown synchronously inside the try; the dialog shown
            // before it is not hidden here.
            ToastUtil.toToast("修改数量失败");
        }
    }

    @Override
    public void attachView(@NonNull GoodContract.GoodView view) {
        goodView = view;
    }

    public void attachGoodView2(@NonNull GoodContract.GoodView2 view) {
        goodView2 = view;
    }

    public void attachGoodDetailView(@NonNull GoodContract.GoodDetailView view) {
        goodDetailView = view;
    }

    @Override
    public void detachView() {

        // Unsubscribing the composite cancels every pending request, so no callback runs after
        // detach; the views are then cleared for the null checks.
        if (!mSets.isUnsubscribed()) {
            mSets.unsubscribe();
        }

        mSets = null;
        goodView = null;
        goodView2 = null;
        goodDetailView = null;
    }

    public void showProgressDialog() {
        try {
            // The dialog is built once, on first use, with the application context and is reused
            // afterwards; any exception from creating or showing it is printed and swallowed, so
            // the request still proceeds.
            if (normalGifDialog == null) {

                normalGifDialog = new NormalGifDialog(MyApplication.getContext());
                normalGifDialog.show();
            } else {
                normalGifDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        // Does nothing if no dialog was ever created.
        if (normalGifDialog != null) {
            normalGifDialog.dismiss();
        }
    }

}
