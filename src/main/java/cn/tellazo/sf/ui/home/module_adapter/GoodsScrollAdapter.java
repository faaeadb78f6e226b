/*
 * Renders goods groups for a vlayout home page, one row per ModuleItem. The hasBanner flag, chosen
 * once for the whole adapter, decides whether a row shows a clickable banner image or a title with
 * a countdown to the next local midnight. Every row also holds a horizontal inner RecyclerView,
 * which onBindViewHolder sets up before calling getGroupGoods. That method fetches the group's
 * goods asynchronously and installs a HostHotAdapter only if the answer is still current. The
 * inner lists share the caller's RecycledViewPool, and onViewRecycled detaches their adapters when
 * a row leaves the screen.
 */
package cn.tellazo.sf.ui.home.module_adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.home.GoodsTop;
import cn.tellazo.sf.bean.remote.home.ModuleItem;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.home.adapter.HostHotAdapter;
import cn.tellazo.sf.ui.route.RouteService;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * items模块多个adapter
 * 横向滚动与竖向排列，功能广而多的首页
 */

public class GoodsScrollAdapter extends DelegateAdapter.Adapter<GoodsScrollAdapter.GoodsScrollHolder> {
    /**
     * Fixed at construction and applied to every row: true shows the image and hides title and
     * countdown, false does the reverse.
     */
    private boolean hasBanner;

    private Context mContent;
    private List<ModuleItem> items;
    /**
     * Supplied by the caller and set on each inner list, so the views of inner rows can be reused
     * across groups.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private String title;



    @Override
    public void onViewRecycled(GoodsScrollHolder holder) {
        // Dropping the inner adapter releases the old group's goods. A later bind of this holder
        // installs a new adapter only after its own request answers.
        holder.rvGoods.setAdapter(null);
    }

    public GoodsScrollAdapter(Context context,
                              List<ModuleItem> items,
                              boolean hasBanner,
                              RecyclerView.RecycledViewPool viewPool,
                              String title) {
        this.items = items;
        this.hasBanner = hasBanner;
        this.mContent = context;
        this.viewPool = viewPool;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Margins in pixels, in the order left, top, right, bottom, around the block of rows.
        linearLayoutHelper.setMargin(30, 15, 30, 15);
        return linearLayoutHelper;
    }

    @Override
    public GoodsScrollHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsScrollHolder(LayoutInflater.from(mContent).inflate(R.layout.vitem_goods_group, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsScrollHolder holder, int holderPosition) {
        ModuleItem item = items.get(holderPosition);


        holder.ivGoods.setVisibility(hasBanner ? View.VISIBLE : View.GONE);

        // Loads only in banner mode with a non-empty URL; otherwise the image is cleared. A failed
        // load shows the grey placeholder.
        if (!TextUtils.isEmpty(item.getImageUrl()) && hasBanner) {
            Picasso.with(mContent)
                    .load(ImageUrlUtils.addImagePrefix(item.getImageUrl()))
                    .error(R.mipmap.ic_bottom_column_grey)
                    .into(holder.ivGoods);
        } else {
            Picasso.with(mContent).cancelRequest(holder.ivGoods);
            holder.ivGoods.setImageDrawable(null);
        }

        // The click routes the item bound here. In title mode the image is GONE, so it receives no
        // taps.
        holder.ivGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                RouteService.INSTANCE.navigation(item);
            }
        });

        holder.tvTitle.setVisibility(hasBanner ? View.GONE : View.VISIBLE);
        holder.cdView.setVisibility(hasBanner ? View.GONE : View.VISIBLE);


        if (!hasBanner) {
            holder.tvTitle.setText(title);
            // Midnight of the next day in the device's default time zone is found by zeroing
            // today's time and adding one day. At 22:30:00 local time, leftTime is 1.5 h, or
            // 5,400,000 ms, and the countdown starts from there. Each bind recomputes it.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.DATE, 1);
            long leftTime = cal.getTime().getTime() - System.currentTimeMillis();
            holder.cdView.start(leftTime);
        }


        RecyclerView recyclerView = holder.rvGoods;

        // The pool, the padding in pixels and a fresh horizontal LinearLayoutManager are set on
        // every bind. A reused holder therefore gets the same setup whatever row it showed before.
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setPadding(0, 10, 0, 10);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContent);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        String groupName = item.getGoodsGroupName();

        // The group name serves as the id of the request. The inner list keeps whatever adapter it
        // had until the response arrives.
        getGroupGoods(groupName, recyclerView);

    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }


    /**
     * Requests the group's goods with the literals 0 and 20 passed as strings. Results arrive on
     * the main thread, so setAdapter runs on the UI thread. On error the failure is only logged
     * and the inner list gets no new adapter; nor does it from an answer that a later request for
     * the same list replaced.
     */
    public void getGroupGoods(String id, RecyclerView recyclerView) {
        // A fresh token is stored as a tag on the list under the rv_goods id. If the holder is
        // bound again before this response arrives, the tag is replaced, the identity check below
        // fails and the stale goods are dropped. For example, bind group A, then B, and A's late
        // answer is ignored.
        final Object token = new Object();
        recyclerView.setTag(R.id.rv_goods, token);
        GoodsApi.getInstance().getGroupGoods(id, String.valueOf(0), String.valueOf(20))
                .map(new HttpResultFunc2<List<GoodsTop>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<GoodsTop>>() {
                    @Override
                    public void call(List<GoodsTop> supplierDetail) {
                        if (recyclerView.getTag(R.id.rv_goods) != token) {
                            return;
                        }
                        HostHotAdapter hostHotAdapter = new HostHotAdapter();
                        hostHotAdapter.bind(supplierDetail);
                        recyclerView.setAdapter(hostHotAdapter);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("call", "组合模块 数据异常");
                    }
                });

    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return items != null ? items.size() : 0;
    }

    static class GoodsScrollHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods)
        ImageView ivGoods;
        @BindView(R.id.rv_goods)
        RecyclerView rvGoods;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.cdview)
        CountdownView cdView;

        public GoodsScrollHolder(View itemView) {
            super(itemView);
            // Binding fills the four view fields through the matching _ViewBinding class before
            // AutoUtils adjusts the item view.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
