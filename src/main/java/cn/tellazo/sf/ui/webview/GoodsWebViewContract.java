/*
 * Defines the MVP pair for the article web page: the presenter fetches an article's details and
 * toggles its like state, and reports each success back through the view.
 */
package cn.tellazo.sf.ui.webview;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.goodsdetail.NewsDetail;

public class GoodsWebViewContract {

    interface View extends BaseView {
        void getNewsDetailSuccess(NewsDetail data);

        void doNewsLikeSuccess();
    }

    interface Presenter extends BasePresenter<GoodsWebViewContract.View> {
        void getNewsDetail(String newsId);//获取文章详情
        void doNewsLike(String newsId, boolean isLike);//点赞、取消点赞
    }
}
