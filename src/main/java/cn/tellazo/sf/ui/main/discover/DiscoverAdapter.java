/*
 * Binds each discover entry: like icon and count, cover image, up to three labels, video title, a
 * horizontal list of recommended goods, and three click targets. Tapping the like area hands the
 * entry to the adapter's click listener, tapping the play cover opens VideoFullActivity with the
 * whole entry, and tapping a goods item opens GoodDetailActivity with that item's goodsSn. Holders
 * are recycled, so every view state is reset or overwritten on each bind rather than only set when
 * data is present.
 */
package cn.tellazo.sf.ui.main.discover;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.base.listener.DKClickListener;
import cn.tellazo.sf.ui.goods.GoodDetailActivity;
import cn.tellazo.sf.ui.main.discover.bean.DiscoverBean;
import cn.tellazo.sf.ui.main.discover.bean.GoodsListBean;
import cn.tellazo.sf.ui.main.discover.item.DiscoverGoodsAdapter;
import cn.tellazo.sf.ui.main.discover.item.VideoFullActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.widget.DkRecyclerView;

import com.squareup.picasso.Picasso;

public class DiscoverAdapter extends BaseRecyclerAdapter<DiscoverBean, DiscoverAdapter.ViewHolder> {
    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_discover, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final DiscoverBean bean, int position) {
        // 是否已点赞
        holder.ivTag.setImageResource(bean.isIsLike() ? R.mipmap.ic_tags_red : R.mipmap.ic_tags);
        // 推荐数量
        holder.tvGoodNum.setText(StringUtil.getPositiveInteger(bean.getSupportCount()));
        // 视频封面图
        if (StringUtil.isValid(bean.getVideoImgPath())) {
            // The stored path is passed through ImageUrlUtils.addImagePrefix before loading; a
            // failed load shows the grey placeholder.
            Picasso.with(context).load(ImageUrlUtils.addImagePrefix(bean.getVideoImgPath()))
                    .error(R.mipmap.ic_bottom_column_grey)
                    .into(holder.ivPic);
        } else {
            // Cancelling stops a request started for an earlier entry from filling this recycled
            // view after it has been cleared.
            Picasso.with(context).cancelRequest(holder.ivPic);
            holder.ivPic.setImageDrawable(null);
        }
        // 标签1~3
        holder.tvTag1.setVisibility(View.GONE);
        holder.tvTag2.setVisibility(View.GONE);
        holder.tvTag3.setVisibility(View.GONE);
        // All three tags were hidden just above so a row with fewer labels shows no tags left from
        // a recycled entry; a null labels string throws inside this try and leaves them hidden.
        try {
            String[] label = bean.getLabels().split(",");
            if (null != label && label.length > 0) {
                // 超过3个标签时只显示前3个
                switch (label.length) {
                    // The cases fall through from the highest count down, and default sits above
                    // case 3 so longer lists show only the first three. Example: "a,b,c,d" has
                    // length 4, hits default, sets tag3 to "c", then tag2 to "b", then tag1 to "a"
                    // before the break.
                    default:
                    case 3:
                        holder.tvTag3.setText(label[2]);
                        holder.tvTag3.setVisibility(View.VISIBLE);
                    case 2:
                        holder.tvTag2.setText(label[1]);
                        holder.tvTag2.setVisibility(View.VISIBLE);
                    case 1:
                        holder.tvTag1.setText(label[0]);
                        holder.tvTag1.setVisibility(View.VISIBLE);
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 视频标题
        holder.tvVideoTitle.setText(bean.getVideoName());
        // 推荐商品列表
        final DiscoverGoodsAdapter discoverGoodsAdapter = new DiscoverGoodsAdapter();
        // A fresh goods adapter is created for each bind and later filled from this entry's goods
        // list.
        discoverGoodsAdapter.setClickListener(new DKClickListener<GoodsListBean>() {
            @Override
            public void clickDetail(GoodsListBean goodsListBean) {
                context.startActivity(new Intent(context, GoodDetailActivity.class)
                        .putExtra("goodsSn", goodsListBean.getGoodsSn()));
            }
        });    // 商品item点击事件
        // The nested list scrolls horizontally; its layout manager and adapter are replaced on
        // every bind.
        holder.rvGoods.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvGoods.setLayoutManager(linearLayoutManager);
        holder.rvGoods.setAdapter(discoverGoodsAdapter);
        discoverGoodsAdapter.bind(bean.getGoodsList());
        // 点赞
        holder.llGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while no listener has been set.
                if (dkclickListener != null) {
                    dkclickListener.clickDetail(bean);
                }
            }
        });
        // 点击封面播放
        holder.ivCoverPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoFullActivity.class);
                // The whole bean travels as the extra under VideoFullActivity.VIDEO, so
                // DiscoverBean must be storable in an Intent.
                intent.putExtra(VideoFullActivity.VIDEO, bean);
                context.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_tag1)
        TextView tvTag1;
        @BindView(R.id.tv_tag2)
        TextView tvTag2;
        @BindView(R.id.tv_tag3)
        TextView tvTag3;
        @BindView(R.id.iv_tag)
        ImageView ivTag;
        @BindView(R.id.tv_good_num)
        TextView tvGoodNum;
        @BindView(R.id.rv_goods)
        DkRecyclerView rvGoods;
        @BindView(R.id.ll_good)
        LinearLayout llGood;
        @BindView(R.id.iv_cover_play)
        ImageView ivCoverPlay;
        @BindView(R.id.tv_video_title)
        TextView tvVideoTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView when the holder is
            // created.
            ButterKnife.bind(this, itemView);
        }
    }

}
