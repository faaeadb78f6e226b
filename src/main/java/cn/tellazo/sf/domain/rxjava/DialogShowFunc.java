package cn.tellazo.sf.domain.rxjava;

import cn.tellazo.sf.base.BaseView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Shows the view's progress dialog while the request runs and hides it when the request ends,
 * whether it succeeds or fails. Both happen on the main thread.
 */
public class DialogShowFunc<T> implements Observable.Transformer<T, T> {
    private final BaseView view;

    public DialogShowFunc(BaseView view) {
        this.view = view;
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (view != null) {
                            view.showProgressDialog();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        if (view != null) {
                            view.hideProgressDialog();
                        }
                    }
                });
    }
}
