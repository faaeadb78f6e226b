/*
 * Retrofit interface for two form-encoded POST endpoints, each keyed by the news id sent as the
 * newsId field.
 */
package cn.tellazo.sf.Api.goodswebview;

import cn.tellazo.sf.bean.remote.goodsdetail.NewsDetail;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 动态连接的简单接口(H5影响)
 */

public interface GoodsWebViewService {

    @FormUrlEncoded
    @POST("app/v1/news/newsDetail")
    Observable<BaseResponse2<NewsDetail>> getNewsDetail(@Field("newsId") String id);

    /**
     * isLike is sent as a form field holding the boolean's text: true to like, false to remove the
     * like.
     */
    @FormUrlEncoded
    @POST("app/v1/news/doNewsLike")
    public Observable<BaseResponse2<Object>> doNewsLike(@Field("newsId") String newsId, @Field("isLike")
            boolean isLike);
}
