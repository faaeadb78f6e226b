/*
 * Renders the horizontal row of member avatars on a group-buy detail page. Real members load their
 * avatar from the server, and only position 0 shows the leader tag. The trailing placeholder
 * entry, recognised by SEAT_MEMBER_ID, shows the default avatar with the number of people still
 * needed, or stays blank once none are needed. Taps on any visible entry, the placeholder
 * included, go to the inherited dkclickListener with that entry.
 */
package cn.tellazo.sf.ui.group_purchase.gp_detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.group_purchase.GP_Joined;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 拼团详情里参团者的头像（横向）。第一个是团长；最后一个是页面补上的空位
 * （memberId "0x0111101"，devCount 为还差人数），显示为邀请。
 */
public class JoinedAdapter extends BaseRecyclerAdapter<GP_Joined, JoinedAdapter.ViewHolder> {

    /**
     * memberId of the trailing entry GroupPurchaseDetailActivity appends for the free seats.
     */
    private static final String SEAT_MEMBER_ID = "0x0111101";

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.rvitem_joined_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final GP_Joined joined, int position) {
        if (SEAT_MEMBER_ID.equals(joined.getMemberId()) && joined.getDevCount() <= 0) {
            // A full group has no seat left to invite to: the slot stays blank.
            holder.ivAvatar.setVisibility(View.INVISIBLE);
            holder.tvTag.setVisibility(View.INVISIBLE);
            // The click listener is removed too, so a blank slot cannot be tapped.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Reset because a recycled row may have been the hidden placeholder.
        holder.ivAvatar.setVisibility(View.VISIBLE);
        if (SEAT_MEMBER_ID.equals(joined.getMemberId())) {
            // Drops a load a recycled row may still have pending for this view.
            Glide.clear(holder.ivAvatar);
            holder.ivAvatar.setImageResource(R.mipmap.ic_default_avatar);
            // A devCount of 3, for example, shows "还差3人" under the default avatar.
            holder.tvTag.setText("还差" + joined.getDevCount() + "人");
            holder.tvTag.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context)
                    .load(ImageUrlUtils.addImagePrefix(joined.getMemberImagePath()))
                    .error(R.mipmap.ic_default_avatar)
                    .into(holder.ivAvatar);
            // Only the leader, the first entry, is marked.
            holder.tvTag.setText("团长");
            // INVISIBLE, unlike GONE, keeps the tag's space, so every avatar takes the same room
            // whether it is tagged or not.
            holder.tvTag.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is optional; with none set, taps do nothing.
                if (dkclickListener != null) {
                    dkclickListener.clickDetail(joined);
                }
            }
        });
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        private CircleImageView ivAvatar;
        private TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
