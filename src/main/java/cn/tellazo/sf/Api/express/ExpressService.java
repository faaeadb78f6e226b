/*
 * Declares the four express endpoints as relative POST paths for Retrofit; the two form-encoded
 * ones take their fields from a map, so every entry the caller puts in becomes one form field.
 */
package cn.tellazo.sf.Api.express;

import cn.tellazo.sf.bean.remote.express.ExpressBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ExpressService {

    @POST("app/v1/express/queryExpress")
    @FormUrlEncoded
    Observable<BaseResponse2<ExpressBean>> queryExpress(@FieldMap Map<String,String> map);

    @POST("app/v1/express/createExpress")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> createExpress(@FieldMap Map<String,String> map);

    /**
     * Without FormUrlEncoded and with no parameters, this POST and toGetCount carry no form
     * fields.
     */
    @POST("app/v1/express/checkCount")
    Observable<BaseResponse2<String>> queryCheckCount();

    @POST("app/v1/express/toGetCount")
    Observable<BaseResponse2<String>> toGetCount();


}
