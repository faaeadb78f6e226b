/*
 * Callback that hands the clicked item of type T to its implementer.
 */
package cn.tellazo.sf.base.listener;

public interface DKClickListener<T> {
    void clickDetail(T t);
}
