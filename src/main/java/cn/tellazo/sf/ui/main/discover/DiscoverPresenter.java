/*
 * Runs the discover requests through HomeApi, maps each response with HttpResultFunc2, and
 * delivers the outcome to the attached view on the Android main thread. Every request is added to
 * one CompositeSubscription so detachView can cancel all of them at once.
 */
package cn.tellazo.sf.ui.main.discover;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.home.HomeApi;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.main.discover.bean.DiscoverBean;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DiscoverPresenter implements DiscoverContract.Presenter {
    DiscoverContract.View view;    // V层
    /**
     * Once unsubscribed, a CompositeSubscription unsubscribes anything later added to it, so
     * requests made after detachView are dropped at once.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull DiscoverContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void getDiscoverList() {
        subscription.add(HomeApi.getInstance().getDiscoverList()
                .map(new HttpResultFunc2<List<DiscoverBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DiscoverBean>>() {
                    @Override
                    public void call(List<DiscoverBean> discoverBeen) {
                        // A null list is reported as an error message rather than passed on as
                        // data.
                        if (discoverBeen != null) {
                            view.getDiscoverListSuccess(discoverBeen);
                        } else {
                            view.error("没有相关视频");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request and mapping failures go to the view's error handler.
                        view.error(throwable);
                    }
                }));
    }

    @Override
    public void doVideoLike(String videoId) {
        subscription.add(HomeApi.getInstance().doVideoLike(videoId)
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String isLike) {
                        // The answer is a string: "true" means now liked, "false" means now
                        // unliked, and any other value, null included, is reported as a failure.
                        if ("true".equals(isLike)) {    // 点赞
                            view.doVideoLike(true);
                        } else if ("false".equals(isLike)) { // 取消赞
                            view.doVideoLike(false);
                        } else {
                            view.error("操作失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request and mapping failures go to the view's error handler, as in
                        // getDiscoverList.
                        view.error(throwable);
                    }
                }));
    }
}
