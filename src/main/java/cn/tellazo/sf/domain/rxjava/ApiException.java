/*
 * Unchecked exception whose message carries a server error code and its text.
 */
package cn.tellazo.sf.domain.rxjava;

public class ApiException extends RuntimeException{
    public ApiException(String errorMessage) {
        super(errorMessage);
    }//这里的含义就是将其服务器返回的错误代码转化为该项目的自定义异常
}
