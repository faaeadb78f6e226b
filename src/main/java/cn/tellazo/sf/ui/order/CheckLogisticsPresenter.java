/*
 * Fetches an order's logistics record from OrderApi and reports it to the attached view.
 * attachView comes first and stores the view and the API instance. checkLogistics then subscribes
 * to the request and delivers results on the main thread, and detachView cancels the latest
 * subscription and drops the view. Each callback that touches the view checks mView for null, so a
 * response arriving after detachView is ignored.
 */
package cn.tellazo.sf.ui.order;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.bean.remote.order.CheckLogisticsBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.LogUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CheckLogisticsPresenter implements CheckLogisticsContract.Presenter {
    private OrderApi mApi;
    private CheckLogisticsContract.View mView;
    /**
     * Holds only the most recent request; each checkLogistics call overwrites it, so detachView
     * can cancel only that one.
     */
    private Subscription mSubscription;

    /**
     * The last non-null bean received, which is what checkLogistics returns.
     */
    public CheckLogisticsBean mCheckLogisticsBean;

    @Override
    public void attachView(@NonNull CheckLogisticsContract.View view) {
        mView = view;
        mApi = OrderApi.getInstance();
    }

    @Override
    public void detachView() {
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        mView = null;
    }

    @Override
    public CheckLogisticsBean checkLogistics(int orderid) {

        try {
            // Lets checkLogistics work even when it is called before attachView.
            if (mApi == null)
                mApi = OrderApi.getInstance();
            mSubscription = mApi.checkLogistics(orderid)
                    .map(new HttpResultFunc2<CheckLogisticsBean>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CheckLogisticsBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onStart() {
                            // onStart runs synchronously during subscribe, on the calling thread,
                            // before any response arrives.
                            super.onStart();
                            if (mView != null)
                                mView.showProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            String errorMessage = e.getMessage();
                            if (mView != null)
                                mView.errorToast("物流查看失败，稍后再试~");
                            LogUtil.d("errorMessage:", errorMessage);
                        }

                        @Override
                        public void onNext(CheckLogisticsBean bean) {
                            if (bean != null){

                                if (mView != null){
                                    mView.checkSuccess(bean);
                                    mView.hideProgressDialog();
                                }

                                // The request completes asynchronously, so this assignment happens
                                // after the return below has already run for the same call; a
                                // first call therefore returns null.
                                mCheckLogisticsBean = bean;
                            }
                        }


                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null)
                mView.errorToast("物流查看失败，稍后再试！");
        }
        return mCheckLogisticsBean;
    }
}
