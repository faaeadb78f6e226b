/*
 * Footer row for paged lists: it shows a loading state, a no-more-content message, or nothing, and
 * reports taps to a listener. The constructor inflates layout_loadmore and looks up the child
 * views once. setLoading and setLoadMoreComplete then switch visibility and text on those views,
 * and setLoadMoreComplete records isNoMore for callers to read back.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class LoadMoreView extends AutoFrameLayout {
    private ImageView ivLoadmore;
    private TextView tvLoadMore;

    /**
     * Last value passed to setLoadMoreComplete; it is false until that method is first called.
     */
    private boolean isNoMore;

    private View contentView;
    private AutoLinearLayout llLoadmore;
    private ProgressBar pbLoadmore;

    private OnClickLoadMoreListener onClickLoadMoreListener;

    public LoadMoreView(Context context) {
        this(context, null, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With this as root, inflate attaches the layout and returns this view, so contentView is
        // the container the lookups below search.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_loadmore, this);

        registerViewAndListener();
    }

    private void registerViewAndListener() {
        llLoadmore = (AutoLinearLayout) contentView.findViewById(R.id.ll_loadmore);
        ivLoadmore = (ImageView) contentView.findViewById(R.id.iv_loadmore);
        tvLoadMore = (TextView) contentView.findViewById(R.id.tv_loadmore);
        pbLoadmore = (ProgressBar) contentView.findViewById(R.id.pb_loadmore);
        /**
         * 默认状态，点击加载更多
         */
        llLoadmore.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps are forwarded in every state, including while loading or after no more
                // content, so the listener decides whether to load; isNoMore() is there for that
                // check.
                if (onClickLoadMoreListener != null) {
                    onClickLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * 加载更多数据中
     */
    public void setLoading() {
        ivLoadmore.setVisibility(View.INVISIBLE);
        pbLoadmore.setVisibility(View.VISIBLE);
        tvLoadMore.setVisibility(View.VISIBLE);
        tvLoadMore.setText("加载中...");
    }

    /**
     * 加载更多数据完成
     *
     * @param isNoMore: true -> 无更多数据
     *                  false -> 更多数据待加载
     */
    public void setLoadMoreComplete(boolean isNoMore) {
        this.isNoMore = isNoMore;
        // true leaves only the message visible; false hides all three views and sets the text to
        // 显示更多 while it is hidden.
        if (isNoMore) {
            tvLoadMore.setText("无更多内容");

            ivLoadmore.setVisibility(View.GONE);
            pbLoadmore.setVisibility(View.GONE);
            tvLoadMore.setVisibility(View.VISIBLE);
        } else {
            ivLoadmore.setVisibility(View.GONE);
            pbLoadmore.setVisibility(View.GONE);
            tvLoadMore.setVisibility(View.GONE);
            tvLoadMore.setText("显示更多");
        }
    }

    public boolean isNoMore() {
        return isNoMore;
    }

    public void setOnClickLoadMoreListener(OnClickLoadMoreListener onClickLoadMoreListener) {
        this.onClickLoadMoreListener = onClickLoadMoreListener;
    }

    public interface OnClickLoadMoreListener {
        void onLoadMore();
    }
}
