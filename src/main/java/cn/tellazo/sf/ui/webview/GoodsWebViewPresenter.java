/*
 * Runs the article detail and like requests through RxJava and delivers results to the attached
 * view on the main thread. Every request is added to one CompositeSubscription, so detachView
 * cancels all pending calls at once. attachView must come before any request, because the
 * callbacks and DialogShowFunc use the stored view.
 */
package cn.tellazo.sf.ui.webview;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.goodswebview.GoodsWebViewApi;
import cn.tellazo.sf.bean.remote.goodsdetail.NewsDetail;
import cn.tellazo.sf.domain.rxjava.DialogShowFunc;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class GoodsWebViewPresenter implements GoodsWebViewContract.Presenter {

    private CompositeSubscription subscription = new CompositeSubscription();

    GoodsWebViewContract.View view;


    @Override
    public void attachView(@NonNull GoodsWebViewContract.View view) {
        this.view = view;
    }


    @Override
    public void detachView() {
        view = null;
        // Once a CompositeSubscription is unsubscribed, any subscription added later is
        // unsubscribed at once, so this presenter issues no working requests after detach.
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void getNewsDetail(String newsId) {
        // The response is unwrapped by HttpResultFunc2 and composed with DialogShowFunc for the
        // view; errors go to view.error instead of being thrown.
        subscription.add(GoodsWebViewApi.getInstance().getNewsDetail(newsId)
                .map(new HttpResultFunc2<NewsDetail>())
                .compose(new DialogShowFunc<NewsDetail>(view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NewsDetail>() {
                    @Override
                    public void call(NewsDetail newsDetail) {
                        view.getNewsDetailSuccess(newsDetail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.error(throwable);
                    }
                }));
    }

    @Override
    public void doNewsLike(String newsId,boolean isLike) {
        // Success carries no data; only the completion of the like or unlike call is reported.
        subscription.add(GoodsWebViewApi.getInstance().doNewsLike(newsId,isLike).map(new HttpResultFunc2<>())
                .compose(new DialogShowFunc<>(view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        view.doNewsLikeSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.error(throwable);
                    }
                }));
    }
}
