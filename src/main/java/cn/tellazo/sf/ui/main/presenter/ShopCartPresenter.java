/*
 * Presenter for the shopping-cart screen that turns view actions into ShopCartApi requests and
 * hands the results back to the attached view. Each request maps its response through
 * HttpResultFunc2, delivers on the main thread and is added to one CompositeSubscription, so
 * detachView can cancel all of them together. Successful cart changes also adjust the shared
 * Constants.BAGE_COUNT and post a bus event so badge displays can refresh. attachView must run
 * before any request method, since several of them call the view without a null check.
 */
package cn.tellazo.sf.ui.main.presenter;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.shop_cart.ShopCartApi;
import cn.tellazo.sf.Constants;
import cn.tellazo.sf.bean.remote.shopcart.BageViewCount;
import cn.tellazo.sf.bean.remote.shopcart.Product;
import cn.tellazo.sf.bean.remote.shopcart.Shop;
import cn.tellazo.sf.bean.remote.shopcart.ShopCartRecommend;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ShopCartPresenter implements ShopCartConstract.Presenter {

    /**
     * Static, so one value is shared by every presenter instance; this class sets it only in
     * removeCarts, true when the batch delete succeeds and false when it fails or cannot be
     * started.
     */
    public static boolean isDeleteSucess = false;
    ShopCartConstract.View view;
    /**
     * Holds every request subscription made here so detachView can cancel them in one call.
     */
    CompositeSubscription compositeSubscription = new CompositeSubscription();


    @Override
    public void removeCart(final List<Product> products, final Product product) {
        view.showProgressDialog();
        // Deletes one cart item by its cartItemId; on success the product is removed from the
        // given list in place, so the caller's list and the server agree.
        Subscription subscription = ShopCartApi.getInstance().removeCart(product.getCartItemId())
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        products.remove(product);
                        // The badge drops by the item's whole quantity, e.g. 7 with a product
                        // quantity of 2 becomes 5.
                        Constants.BAGE_COUNT -= product.getQuantity();
                        AppBus.getInstance().post(new BusEventData<>("更新小标点"));
                        view.removeCart();
                        view.hideProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list is left as it was, but the view's removeCart
                        // callback still runs and the dialog is hidden.
                        view.removeCart();
                        view.hideProgressDialog();
                        ToastUtil.toToast("商品删除失败");
                        LogUtil.e(throwable.getMessage());
                    }
                });

        compositeSubscription.add(subscription);
    }

    @Override
    public void removeCarts(String cartItemIds) {

        // The whole setup is wrapped so an exception thrown while building the request hides the
        // dialog and marks the delete as failed, just like an error from the request itself.
        try {

            if (null != view) {
                view.showProgressDialog();
            }
            // cartItemIds is sent as given in a single call; on success the view reloads the cart
            // and the count instead of editing a local list.
            Subscription subscription = ShopCartApi.getInstance().removeCarts(cartItemIds)
                    .map(new HttpResultFunc2<String>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (null != view) {
                                view.hideProgressDialog();
                                view.showCart();
                                view.getCount();
                            }
                            isDeleteSucess = true;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (null != view) {
                                view.hideProgressDialog();
                                ToastUtil.toToast("商品删除失败");
                            }
                            isDeleteSucess = false;
                        }
                    });

            compositeSubscription.add(subscription);
        } catch (Exception e) {
            if (null != view) {
                view.hideProgressDialog();
            }
            isDeleteSucess = false;
            ToastUtil.toToast("商品删除失败");
        }

    }

    @Override
    public void showCart() {
        view.showProgressDialog();
        // Loads the whole cart grouped by shop; an empty list switches the view to its
        // placeholder, any other size hides it.
        Subscription subscription = ShopCartApi.getInstance().showCart()
                .map(new HttpResultFunc2<List<Shop>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Shop>>() {
                    @Override
                    public void call(List<Shop> shops) {
                        // The null check drops results that arrive after detachView.
                        if (null != view) {
                            view.updateView(shops);
                            if (shops.size() == 0) {
                                view.showPlaceHolder();
                            } else {
                                view.hidePlaceHolder();
                            }
                            view.hideProgressDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideProgressDialog();
                        ToastUtil.throwableToast(throwable, view);
                    }
                });

        compositeSubscription.add(subscription);
    }

    @Override
    public void updateCart(final Product product, final int quantity) {

        view.showProgressDialog();
        Subscription subscription = ShopCartApi.getInstance().updateCart(product.getCartItemId(), quantity)
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // New badge = old badge - old quantity + new quantity, e.g. 10 - 3 + 5 =
                        // 12 when an item goes from 3 to 5; this must run before setQuantity, or
                        // the old quantity would already be overwritten and the change would come
                        // out as zero.
                        Constants.BAGE_COUNT = Constants.BAGE_COUNT - product.getQuantity() + quantity;
                        AppBus.getInstance().post(new BusEventData<>("更新小标点"));
                        // The local Product is changed only after the server accepted the new
                        // quantity, so a failure leaves the old quantity in place.
                        product.setQuantity(quantity);
                        view.updateCart();
                        view.hideProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.updateCart();
                        view.hideProgressDialog();
                        LogUtil.e(throwable.getMessage());
                        ToastUtil.throwableToast(throwable, view);

                    }
                });

        compositeSubscription.add(subscription);
    }


    @Override
    public void getRecommend() {
        view.showProgressDialog();
        // Fetches a named recommendation group as raw JSON text, which is parsed here into
        // ShopCartRecommend items.
        Subscription subscription = ShopCartApi.getInstance().findGroup("大当家推荐")
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                               @Override
                               public void call(String s) {


                                   // A parse error is only printed; the finally block hides the
                                   // progress dialog whether parsing worked or not.
                                   try {

                                       List<ShopCartRecommend> shopCartRecommends = JSON.parseArray(s, ShopCartRecommend.class);

                                       if (null != view) {
                                           view.showRecommend(shopCartRecommends);
                                       }
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   } finally {
                                       if (null != view) {
                                           view.hideProgressDialog();
                                       }
                                   }

                               }
                           }

                        , new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   view.updateCart();
                                   view.hideProgressDialog();
                               }
                           } );

        compositeSubscription.add(subscription);
    }

    /**
     * Fetches the server-side item count and stores it as the badge count, replacing whatever the
     * local arithmetic in removeCart and updateCart produced.
     */
    public void getCount() {
        // observeOn comes before map here, so HttpResultFunc2 runs on the main thread, unlike in
        // the other requests.
        Subscription subscription = ShopCartApi.getInstance().getCount()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc2<BageViewCount>())
                .subscribe(new Action1<BageViewCount>() {
            @Override
            public void call(BageViewCount bageViewCount) {
                // The count is stored and the bus event posted only while a view is attached.
                if (null != view) {
                    Constants.BAGE_COUNT = bageViewCount.getCount();
                    AppBus.getInstance().post(new BusEventData<>("更新小标点"));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.throwableToast(throwable, view);
            }
        });

        compositeSubscription.add(subscription);

    }

    @Override
    public void attachView(@NonNull ShopCartConstract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {

        // The view is cleared first so callbacks that check for null stop touching it.
        view = null;
        // In RxJava 1 an unsubscribed CompositeSubscription stays that way and unsubscribes
        // anything added later at once, so requests started on this instance after detach deliver
        // no results.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

}
