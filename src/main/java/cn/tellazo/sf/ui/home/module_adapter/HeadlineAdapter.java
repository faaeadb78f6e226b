/*
 * Shows a single headline ticker row on the home page. Each bind requests all headlines, keeps
 * those marked to show and starts the holder's TextBroadcastView with them. It also registers the
 * adapter as the view's click listener, and onClickBroadcast then routes a tapped headline by its
 * type. onViewRecycled releases the ticker when the row leaves the screen.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.home.HeadlineBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.widget.TextBroadcastView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * items模块多个adapter
 * 横向滚动与竖向排列，功能广而多的首页
 */

public class HeadlineAdapter extends DelegateAdapter.Adapter<HeadlineAdapter.HeadlineHolder> implements TextBroadcastView.OnClickBroadcastListener {

    private Context mContent;

    public HeadlineAdapter(Context context) {
        this.mContent = context;
    }

    @Override
    public void onViewRecycled(HeadlineHolder holder) {
        // Runs when the row is recycled; the next bind calls start again with freshly fetched
        // data.
        holder.textBroadcastView.release();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(30,15,30,15);
        linearLayoutHelper.setBgColor(0xFFFFFFFF);
        return linearLayoutHelper;
    }

    @Override
    public HeadlineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeadlineHolder(LayoutInflater.from(mContent).inflate(R.layout.vitem_headline, parent,false));
    }

    @Override
    public void onBindViewHolder(final HeadlineHolder holder, int position) {
        // A request is made on every bind, not once per adapter. The answer is delivered on the
        // main thread and applied to the holder captured for that bind.
        GoodsApi.getInstance().getAllHeadline()
                .map(new HttpResultFunc2<List<HeadlineBean>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<HeadlineBean>>() {
                    @Override
                    public void call(List<HeadlineBean> headlines) {
                        try {
                            // On a null or empty answer, nothing is started and no listener is
                            // set. If every headline is hidden, start still runs, with an empty
                            // list.
                            if (headlines!=null&&headlines.size()>0){
                                List<HeadlineBean> filterList=new ArrayList<HeadlineBean>();
                                for (int i = 0; i < headlines.size(); i++) {
                                    if (headlines.get(i).isIsShow()){
                                        filterList.add(headlines.get(i));
                                    }
                                }

                                holder.textBroadcastView.start(filterList);
                                holder.textBroadcastView.setOnClickBroadcastListener(HeadlineAdapter.this);
                            }
                        } catch (Exception e) {
                            // Any exception while filtering or starting the ticker is printed and
                            // swallowed here, so it never reaches the error action below.
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request failures are only logged, and the row keeps whatever it showed.
                        Log.e("call", "组合模块 头条数据异常");
                    }
                });

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onClickBroadcast(HeadlineBean textBroadcast) {

        // Type 1 opens the goods detail route with the goods serial, and type 0 opens the headline
        // detail route with the id as a string. Any other type is ignored.
        if (textBroadcast.getType()==1){
            ARouter.getInstance().build("/activity/goodsDetail").withString("goodsSn",textBroadcast.getGoodsSn()).navigation();
        }else if (textBroadcast.getType()==0){
            ARouter.getInstance().build("/activity/headlineDetail").withString("newsId", String.valueOf(textBroadcast.getId())).navigation();
        }
    }

    static class HeadlineHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textBroadcastView)
        TextBroadcastView textBroadcastView;

        public HeadlineHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
