/*
 * RecyclerView adapter that renders message threads as rows with a name, last message, formatted
 * time and avatar, and opens the customer-service web page for a row when it is tapped.
 * MessageActivity feeds it through update, which replaces the whole list; each row is then bound
 * from its MessageBean in onBindViewHolder.
 */
package cn.tellazo.sf.ui.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.personal.MessageBean;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.util.StringUtil;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list; update copies into it instead of keeping the caller's list.
     */
    private List<MessageBean> mLists = new ArrayList<>();

    private Context mContext;

    public MessageAdapter(Context context) {
        this.mContext = context;
    }

    public void update(List<MessageBean> list) {
        // Null or empty input is ignored and the current rows stay, so this method cannot clear
        // the list.
        if (list != null && list.size() > 0) {
            this.mLists.clear();
            this.mLists.addAll(list);
            this.notifyDataSetChanged();

        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_message, parent, false);

        return new MessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MessageBean messageBean = mLists.get(position);
        ViewHolder vh = (ViewHolder) holder;
        // Blank text is set explicitly when a field is invalid, so a recycled row does not keep
        // the previous message's text.
        if (StringUtil.isValid(messageBean.name))
            vh.tv_username.setText(messageBean.name);
        else
            vh.tv_username.setText("");
        if (StringUtil.isValid(messageBean.lastMsg))
            vh.tv_messagecontent.setText(messageBean.lastMsg);
        else
            vh.tv_messagecontent.setText("");
        try {
            // lastTime is in seconds
            Date data = new Date((long) messageBean.lastTime * 1000);
            vh.tv_date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no valid URL, loading null with an error drawable shows the default avatar and also
        // replaces any image left over from a recycled row.
        if(StringUtil.isValid(messageBean.headImg))

            Glide.with(mContext).load(messageBean.headImg).into(vh.iv_icon);
        else
            Glide.with(mContext).load((String) null).error(R.mipmap.ic_default_avatar).into(vh.iv_icon);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the row's own handling.
                VdsAgent.onClick(this, v);
                // Rows without a valid webHref do nothing on tap; otherwise the title extra
                // depends on whether the sender name equals the official customer-service name.
                if (StringUtil.isValid(messageBean.webHref)) {
                    mContext.startActivity(new Intent(mContext, CustomerServiceActivity.class)
                            .putExtra("finddetailurl", messageBean.webHref)
                            .putExtra("title", "大当家官方客服".equals(messageBean.name) ? "平台客服中心" : "联系商家"));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_username,tv_date,tv_messagecontent;
        ImageView iv_icon;
        public ViewHolder(View itemView) {
            super(itemView);
            // AutoLayout scaling is applied to the row before its child views are looked up.
            AutoUtils.auto(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_message_icon);
            tv_username = (TextView) itemView.findViewById(R.id.tv_message_username);
            tv_date = (TextView) itemView.findViewById(R.id.tv_message_date);
            tv_messagecontent = (TextView) itemView.findViewById(R.id.tv_messagecontent);
        }
    }
}
