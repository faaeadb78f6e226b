/*
 * Server response envelope holding a status code, a message and a typed result payload.
 */
package cn.tellazo.sf.domain.rxjava;

public class BaseResponse2<T> {
    public String errorCode;
    public String message;
    public T result;

    //定义的是返回的外部信息，这里可以在外部获取到返回的错误代码errorCode和错误信息
}
