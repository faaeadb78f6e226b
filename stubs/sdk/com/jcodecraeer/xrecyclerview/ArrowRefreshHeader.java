// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry serves.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-to-refresh header at the top of an {@link XRecyclerView}: an arrow and a status line that
 * the pull reveals, and a spinner while the list refreshes. Built with a key, it also keeps the time
 * of the last refresh under that key and shows it.
 */
public class ArrowRefreshHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;

    private static final String PREFS = "xrecyclerview_refresh_time";

    private final String timeKey;
    private final TextView arrow;
    private final ProgressBar progress;
    private final TextView status;
    private final TextView lastTime;
    /** The height of the arrow and texts: pulled past it, a release refreshes. */
    private final int contentHeight;
    private int state = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    /**
     * @param timeKey the name the last refresh time of this list is kept under, e.g. "shopcart";
     *                null keeps and shows none
     */
    public ArrowRefreshHeader(Context context, String timeKey) {
        super(context);
        this.timeKey = timeKey;
        setOrientation(VERTICAL);
        // Only the bottom part of the content shows while the header is shorter than it.
        setGravity(Gravity.BOTTOM);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        arrow = new TextView(context);
        arrow.setText("↓");
        arrow.setTextSize(18);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        status = new TextView(context);
        lastTime = new TextView(context);
        lastTime.setTextSize(12);
        texts.addView(status);
        texts.addView(lastTime);
        content.addView(arrow);
        content.addView(progress);
        content.addView(texts);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setState(STATE_NORMAL);
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentHeight = content.getMeasuredHeight();
        // Hidden until pulled.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    int getState() {
        return state;
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    /** Grows or shrinks the header by a pull of delta pixels. */
    void onMove(float delta) {
        if (getVisibleHeight() <= 0 && delta <= 0) {
            return;
        }
        setVisibleHeight(Math.max(0, getVisibleHeight() + (int) delta));
        if (state != STATE_REFRESHING) {
            setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }
    }

    /**
     * Ends a pull. Pulled far enough, the header starts refreshing and this returns true; otherwise
     * it hides again (or, while refreshing, shrinks back to its content).
     */
    boolean releaseAction() {
        if (state == STATE_RELEASE_TO_REFRESH) {
            startRefreshing();
            return true;
        }
        if (state == STATE_REFRESHING) {
            setVisibleHeight(Math.min(getVisibleHeight(), contentHeight));
        } else {
            setVisibleHeight(0);
        }
        return false;
    }

    void startRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(contentHeight);
    }

    void refreshComplete() {
        if (state == STATE_REFRESHING && timeKey != null) {
            prefs().edit().putLong(timeKey, System.currentTimeMillis()).apply();
        }
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    private void setState(int state) {
        this.state = state;
        arrow.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
        arrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        progress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        if (state == STATE_NORMAL) {
            status.setText("下拉刷新");
            showLastTime();
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            status.setText("释放立即刷新");
        } else {
            status.setText("正在刷新...");
        }
    }

    private void showLastTime() {
        long time = timeKey == null ? 0 : prefs().getLong(timeKey, 0);
        if (time == 0) {
            lastTime.setVisibility(GONE);
        } else {
            lastTime.setText("上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
            lastTime.setVisibility(VISIBLE);
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
