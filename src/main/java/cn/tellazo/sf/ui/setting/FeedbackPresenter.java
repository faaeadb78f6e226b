/*
 * Validates feedback text and sends it with the mobile number through AccountApi, reporting to the
 * attached view on the main thread. attachView must run before submitFeedback because it sets both
 * the view and the API instance. detachView unsubscribes the latest request and drops the view.
 */
package cn.tellazo.sf.ui.setting;

import android.support.annotation.NonNull;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.LogUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    private FeedbackContract.View mView;
    private AccountApi mApi;
    /**
     * Tracks only the most recent submission; each new submit replaces this reference.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(@NonNull FeedbackContract.View view) {
        this.mView = view;
        this.mApi = AccountApi.getInstance();
    }

    @Override
    public void detachView() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        this.mView = null;
    }

    @Override
    public void submitFeedback(String content, String mobile) {
        // The text needs at least 10 characters, so 9 characters give the short-text toast and
        // send no request. The empty-string test is already covered by the length test.
        if (!content.equals("") && content.length() >= 10) {
            try {
                mSubscription = mApi.submitFeedback(content, mobile)
                        .map(new HttpResultFunc2<String>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                String errorMessage = e.getMessage();
                                mView.errorToast("反馈提交失败，稍后再试~");
                                LogUtil.d("errorMessage:", errorMessage);
                            }

                            @Override
                            public void onNext(String s) {
                                // A null body calls neither view method.
                                if (s != null) {
                                    mView.submitSuccess();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                mView.errorToast("反馈提交失败，稍后再试！");
            }
        } else {
            mView.errorToast("意见不能低于十个字哦~");
        }


    }
}
