/*
 * UI callbacks a presenter can invoke: progress dialog control and error reporting.
 */
package cn.tellazo.sf.base;

public interface BaseView {

    //显示处理进度
    void showProgressDialog();

    //改变进度条的状态
    void hideProgressDialog();

    void error(Throwable t);

    void error(String msg);
}
