/*
 * Pairs the discover screen's view callbacks with its presenter actions: the presenter loads the
 * list or toggles a video's like, then reports back through the matching view method.
 */
package cn.tellazo.sf.ui.main.discover;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.ui.main.discover.bean.DiscoverBean;

import java.util.List;

public class DiscoverContract {
    interface View extends BaseView {
        // 获取发现列表成功
        void getDiscoverListSuccess(List<DiscoverBean> discoverBeen);
        // 点赞成功or取消赞
        void doVideoLike(boolean isLike);
    }

    interface Presenter extends BasePresenter<View> {
        void getDiscoverList();  // 获取发现列表

        void doVideoLike(String videoId);  // 点赞视频
    }
}
