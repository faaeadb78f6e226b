/*
 * Presenter contract: attachView binds a BaseView, and detachView releases it afterwards.
 */
package cn.tellazo.sf.base;

import android.support.annotation.NonNull;

public interface BasePresenter<T extends BaseView> {

    /**
     * 绑定V层
     *
     * @param view 实现了各种与UI交互方法的接口
     */
    void attachView(@NonNull T view);

    /**
     * 取消绑定V层
     */
    void detachView();
}
