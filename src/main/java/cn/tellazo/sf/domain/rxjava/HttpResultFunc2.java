/*
 * Unwraps a BaseResponse2 in an RxJava map step, returning result when errorCode is "0001" and
 * otherwise throwing ApiException.
 */
package cn.tellazo.sf.domain.rxjava;

import rx.functions.Func1;

public class HttpResultFunc2<T> implements Func1<BaseResponse2<T>, T> {
    @Override
    public T call(BaseResponse2<T> tBaseResponseBody) {
        if (!tBaseResponseBody.errorCode.equals("0001")) {
            // The exception message is the error code, then a comma, then the server message.
            throw new ApiException(tBaseResponseBody.errorCode + "," + tBaseResponseBody.message);
        }
        return tBaseResponseBody.result;
    }//这里是对返回代码的一个判断，如果返回的是0001则说明访问数据成功，其他情况则抛出ApiException
}
