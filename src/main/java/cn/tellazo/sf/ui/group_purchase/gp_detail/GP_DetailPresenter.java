/*
 * Loads a group-buy record's detail followed by the goods the user may like, and separately the
 * current user's member id followed by a new-user check, handing each result to the attached view
 * on the Android main thread. attachView must come before the requests for results to reach a
 * view. All requests share one CompositeSubscription, so detachView cancels them together and
 * clears the view; callbacks that still arrive find the view null and skip it.
 */
package cn.tellazo.sf.ui.group_purchase.gp_detail;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.group_purchase.GP_MayBe_Like;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ToastUtil;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


public class GP_DetailPresenter implements GP_DetailContract.GP_DetailPresenter {


    private GP_DetailContract.GP_DetailView view;

    /**
     * Holds every request this presenter starts so that detachView can cancel them together; in
     * RxJava 1 a subscription added after unsubscribe() is unsubscribed at once, so requests made
     * after detaching do not run.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    public void attachView(@NonNull GP_DetailContract.GP_DetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Requests are cancelled before the view is dropped, so no callback can reach a view that
        // is being torn down.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        view = null;
    }


    @Override
    public void tuanGouDetail(String recordId) {


        // Chains two requests: the detail response goes to the view, then its result id drives
        // likeGoods, whose BaseResponse2 is unwrapped by HttpResultFunc2 into the list for
        // maybeLike. subscribeOn(io) starts the detail call off the main thread, and
        // observeOn(main) before flatMap puts view.tuanGouDetail on the main thread. A failure in
        // either request ends in the same single toast.
        subscription.add(GoodsApi.getInstance().tuanGouDetail(recordId)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<Response<GP_GoodsDetailRoot>, Observable<BaseResponse2<List<GP_MayBe_Like>>>>() {
                    @Override
                    public Observable<BaseResponse2<List<GP_MayBe_Like>>> call(Response<GP_GoodsDetailRoot> response) {

                        if (response != null) {
                            if (view!=null) {
                                view.tuanGouDetail(response.body());

                                return GoodsApi.getInstance().likeGoods(response.body().getResult().getId());
                            }
                        }
                        return null;
                    }
                })
                .map(new HttpResultFunc2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GP_MayBe_Like>>() {
                    @Override
                    public void call(List<GP_MayBe_Like> gp_mayBe_likes) {
                        if (view!=null) {
                            view.maybeLike(gp_mayBe_likes);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("拼团详情异常");
                    }
                }));

    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo() {

        // Looks up the user by the stored login token and hands the member id to the view when
        // both the view and the user exist, then always requests isNewUser and passes its
        // unwrapped string to view.isNewUser. Failures in either step are only logged, and the
        // view is not told.
        subscription.add(AccountApi.getInstance().checkUserInfo(UserManager.getUserInfo().getLoginToken())
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Func1<UserInfo, Observable<BaseResponse2<String>>>() {
                    @Override
                    public Observable<BaseResponse2<String>> call(UserInfo userInfo) {
                        if (view != null && userInfo != null)
                            view.getUserInfo(userInfo.getMember_id());

                        return GoodsApi.getInstance().isNewUser();

                    }
                })
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String userInfo) {
                        if (view != null) {
                            view.isNewUser(userInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("获取用户信息错误");
                    }
                }));
    }
}
