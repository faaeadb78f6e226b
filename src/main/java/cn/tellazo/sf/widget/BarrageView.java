/*
 * Cycles through a list of group-purchase records, showing one at a time in an inflated toast
 * layout that fades and slides in, stays, then fades and slides out. Two Handlers drive it:
 * runnable shows the record at mIndex and reschedules itself every 7000 ms, and each show posts
 * animationRunnable 3500 ms later to run leave(). mList and mIndex are shared by the setters and
 * the ticks, so setBarrageList resets the index. start() cancels both pending callbacks before
 * posting again, and release() cancels them and clears the running animation.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.group_purchase.GP_Barrages;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.TimeUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团滚动播放组件
 *
 */

public class BarrageView extends RelativeLayout {
    /**
     * Kept for the Glide avatar load in showFlyComment; set once in the constructor.
     */
    private Context mContext;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view, so ticks run
     * on that thread.
     */
    private Handler mBarrageHandler;
    /**
     * Kept in 0..size-1 by the wrap in runnable and by the reset to 0 in setBarrageList.
     */
    private int mIndex;
    private List<GP_Barrages> mList = new ArrayList<>();
    /**
     * Separate from mBarrageHandler so the pending hide step can be cancelled on its own.
     */
    private Handler mAnimationHandler;
    private View containView;
    private CircleImageView ivAvatar;
    private TextView tvTitle;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as root attaches the layout as a child; it stays GONE until the
        // first fade-in starts.
        containView = LayoutInflater.from(context).inflate(R.layout.layout_toast, this);
        containView.setVisibility(View.GONE);
        mBarrageHandler = new Handler();
        mAnimationHandler = new Handler();
        // Must follow inflation, since the lookups search containView.
        registerViewAndListener();
    }

    private void registerViewAndListener() {
        ivAvatar = (CircleImageView) containView.findViewById(R.id.img_logo);
        tvTitle = (TextView) containView.findViewById(R.id.tv_msg);
    }

    /**
     * Each tick shows one item, advances the index with wrap-around and reschedules itself after
     * 7000 ms. An empty mList ends the chain without showing anything.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mList.isEmpty()) return;
            showFlyComment(mList.get(mIndex));
            mIndex++;
            // Example: with three records, index 2 shows the third record and then wraps to 0.
            if (mIndex > mList.size() - 1) mIndex = 0;
            // 7000 ms between shows is longer than one show lasts: 3500 ms until leave() plus a
            // 500 ms fade-out.
            mBarrageHandler.postDelayed(runnable, 1000 * 7);
        }
    };

    /**
     * Posted 3500 ms after each show to animate the record out.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            leave();
        }
    };

    /**
     * Each call replaces the running chain of ticks. release() removes pending ones.
     */
    public void start() {
        mBarrageHandler.removeCallbacks(runnable);
        mAnimationHandler.removeCallbacks(animationRunnable);
        mBarrageHandler.post(runnable);
    }

    /**
     * Replaces the records, then restarts from the first one.
     */
    public void start(List<GP_Barrages> list) {
        setBarrageList(list);
        start();
    }

    /**
     * Copies the given elements into mList instead of keeping the caller's list; resetting the
     * index keeps a shorter new list from leaving it past the end. A null list throws from addAll.
     */
    public void setBarrageList(List<GP_Barrages> list) {
        mIndex = 0;
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Visibility is not touched, so a record on screen stays VISIBLE after release.
     */
    public void release() {
        mBarrageHandler.removeCallbacks(runnable);
        mAnimationHandler.removeCallbacks(animationRunnable);
        containView.clearAnimation();
    }


    /**
     * 加入当前的弹幕
     *
     * @param record
     */
    private void showFlyComment(GP_Barrages record) {
        String time = record.getCreateDate();
        String goodsName = record.getGoodsName();
        // Example: a goods name "ABCDEF" becomes "ABCD...".
        if (goodsName.length() > 4) {//大于4个字符，就截取
            goodsName = goodsName.substring(0, 4) + "...";
        }

        // 来自xx用户的拼团订单 ,刚刚
        //来自尾号xxxx用户的xx拼团订单,xx时间,
        String title = "来自优品汇用户的拼团订单,刚刚";
        // The title keeps its default unless mobile has more than four characters and the time
        // parses; a mobile of exactly four characters keeps the default.
        String mobile = record.getMobile();
        if (null != mobile) {
            try {
                if (mobile.length() > 4) {
                    // Example: a mobile ending in 1234 gives the tail "1234"; createDate is parsed
                    // as a long and divided by 1000 before it goes to TimeUtil.friendly_time2.
                    title = "来自尾号" + mobile.substring(mobile.length() - 4) + "用户的" +
                            goodsName +
                            "拼团订单," + TimeUtil.friendly_time2(Long.parseLong(time) / 1000);
                }
            } catch (Exception e) {
                // 无视错误，不改变任何显示
            }

        }
        tvTitle.setText(title);
        // Glide shows the default avatar when loading the prefixed path fails.
        if (null != mContext && null != ivAvatar) {
            // 加载头像
            Glide.with(mContext)
                    .load(ImageUrlUtils.addImagePrefix(record.getAvatar()))
                    .error(R.mipmap.ic_default_avatar)
                    .into(ivAvatar);
        }

        //======== 播放动画 =========
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0, 1);// 淡入
        alphaAnimationIn.setDuration(500);
        alphaAnimationIn.setFillAfter(true);

        // Starts 30 px below its place and slides up into it over 500 ms.
        TranslateAnimation translateAnimationIn = new TranslateAnimation(0f, 0f, 30f, 0f);// 偏移
        translateAnimationIn.setDuration(500);
        translateAnimationIn.setFillAfter(true);
        translateAnimationIn.setInterpolator(new DecelerateInterpolator());

        AnimationSet animationInSet = new AnimationSet(true);
        animationInSet.addAnimation(alphaAnimationIn);
        animationInSet.addAnimation(translateAnimationIn);
        animationInSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is GONE before the first show and after each leave(), so it is made
                // visible as the fade-in begins.
                containView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Cancels any animation still running on the view, such as a fade-out, before the fade-in
        // starts.
        containView.clearAnimation();
        containView.startAnimation(animationInSet);

        //从播放到消失的时间
        mAnimationHandler.postDelayed(animationRunnable, 3500);
    }

    /**
     * Mirrors the fade-in: fades out while moving 30 px up over 500 ms, then hides the view.
     */
    private void leave() {
        AnimationSet animationOutSet = new AnimationSet(true);

        AlphaAnimation alphaAnimationOut = new AlphaAnimation(1, 0);
        alphaAnimationOut.setDuration(500);
        alphaAnimationOut.setFillAfter(true);

        TranslateAnimation translateAnimationOut = new TranslateAnimation(0f, 0f, 0f, -30f);
        translateAnimationOut.setDuration(500);
        translateAnimationOut.setFillAfter(true);
        translateAnimationOut.setInterpolator(new DecelerateInterpolator());

        animationOutSet.addAnimation(alphaAnimationOut);
        animationOutSet.addAnimation(translateAnimationOut);
        animationOutSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding at the end keeps the view GONE between shows; the next fade-in's start
                // callback undoes it.
                containView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        containView.clearAnimation();
        containView.startAnimation(animationOutSet);
    }
}
