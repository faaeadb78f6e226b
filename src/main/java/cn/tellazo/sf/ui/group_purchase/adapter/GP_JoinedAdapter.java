/*
 * Lists the groups still forming for a goods item, one row each, with the leader's avatar and
 * name, the number of people still needed and a countdown to the group's end. The page supplies
 * the goods' group-buy status through setGP_Status and may register an OnCountdownEndListener.
 * Each bind wires up the row's countdown and its join button. A tap on join is checked against the
 * status and the login state before it opens GroupPurchaseDetailActivity for that group's
 * recordId.
 */
package cn.tellazo.sf.ui.group_purchase.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseRecyclerAdapter;
import cn.tellazo.sf.bean.remote.group_purchase.GP_Joined;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.group_purchase.gp_detail.GroupPurchaseDetailActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.CircleImageView;
import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 商品详情页上正在拼的团：团长、还差人数、剩余时间，点"去参团"进入拼团详情。
 * 活动状态为 LOES_EFFCT 或 PINTUAN_END 时不能参团。
 */
public class GP_JoinedAdapter extends BaseRecyclerAdapter<GP_Joined, GP_JoinedAdapter.ViewHolder> {

    /**
     * Told when a row's countdown reaches zero.
     */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    /**
     * Read when join is tapped, not when a row is bound, so a later call to setGP_Status affects
     * rows already on screen.
     */
    private String gpStatus;
    /**
     * May stay null; the countdown callback checks it before use.
     */
    private OnCountdownEndListener onCountdownEndListener;

    /**
     * The goods' group-buy status (Result.getStatus()), read when a join is tapped.
     */
    public void setGP_Status(String status) {
        this.gpStatus = status;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    @Override
    public ViewHolder onCreateItemHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.rvitem_gp_joined, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final GP_Joined joined, int position) {
        Glide.with(context)
                .load(ImageUrlUtils.addImagePrefix(joined.getMemberImagePath()))
                .error(R.mipmap.ic_default_avatar)
                .into(holder.ivAvatar);
        holder.tvName.setText(joined.getUserName());
        // A devCount of 2, for example, shows "还差2人成团".
        holder.tvLeft.setText("还差" + joined.getDevCount() + "人成团");

        // Set on every bind, and it reads the adapter field only when the countdown ends, so a
        // listener registered after binding is still called.
        holder.cdView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(cv);
                }
            }
        });
        // Milliseconds until the group's end date. A group already past it shows zeros.
        long leftTime = joined.getEndDate() - System.currentTimeMillis();
        if (leftTime > 0) {
            holder.cdView.start(leftTime);
        } else {
            // Stopped first because a recycled row's view may still be counting down the previous
            // group's time.
            holder.cdView.stop();
            holder.cdView.allShowZero();
        }

        holder.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The checks run in this order: an invalid or ended group only shows a toast, a
                // logged-out user goes to the login page, and only after that is the detail page
                // opened.
                if ("LOES_EFFCT".equals(gpStatus)) {
                    ToastUtil.toToast("拼团已失效");
                } else if ("PINTUAN_END".equals(gpStatus)) {
                    ToastUtil.toToast("拼团已结束");
                } else if (UserManager.unLogined()) {
                    PasswordLoginActivity.startActivity(context, "activity_tag_others");
                } else {
                    Intent intent = new Intent(context, GroupPurchaseDetailActivity.class);
                    // The tapped group's recordId is the only extra passed.
                    intent.putExtra("recordId", joined.getRecordId());
                    context.startActivity(intent);
                }
            }
        });
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {

        private CircleImageView ivAvatar;
        private TextView tvName;
        private TextView tvLeft;
        private CountdownView cdView;
        private TextView tvJoin;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvLeft = (TextView) itemView.findViewById(R.id.tv_left);
            cdView = (CountdownView) itemView.findViewById(R.id.cdview);
            tvJoin = (TextView) itemView.findViewById(R.id.tv_join);
        }
    }
}
