/*
 * Gives callers Observables for loading a news detail page and for liking or unliking a news item.
 * Each call is delegated to a GoodsWebViewService proxy built from BaseApi's shared Retrofit
 * instance. Both returned streams subscribe and unsubscribe on the RxJava io scheduler, so the
 * request runs off the caller's thread.
 */
package cn.tellazo.sf.Api.goodswebview;

import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.goodsdetail.NewsDetail;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GoodsWebViewApi {

    private static GoodsWebViewApi goodsWebViewApi;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static GoodsWebViewApi getInstance() {
        if (goodsWebViewApi == null) {
            goodsWebViewApi = new GoodsWebViewApi();
        }
        return goodsWebViewApi;
    }

    GoodsWebViewService mService = BaseApi.getRetrofitInstance().
            create(GoodsWebViewService.class);

    /**
     * newsDect:动态详情(H5)
     */
    public Observable<BaseResponse2<NewsDetail>> getNewsDetail(String id){
        return mService.getNewsDetail(id).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 对动态点赞或取消点赞
     * @param newsId String 动态id
     * @param isLike boolean 点赞;取消(true|false)
     */
    public Observable<BaseResponse2<Object>> doNewsLike(String newsId, boolean isLike){
        return mService.doNewsLike(newsId, isLike).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io());
    }
}
