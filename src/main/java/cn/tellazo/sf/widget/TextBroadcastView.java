/*
 * Cycles through a list of headlines in one text row, sliding each in from below, holding it, then
 * sliding it out upward before the next appears. Two handlers on the thread that builds the view
 * drive it. The broadcast handler reposts the cycling runnable every 3000 ms, and each showContent
 * call posts the exit on the animation handler 2500 ms later. A cycle therefore runs enter at
 * 0–400 ms, hold, exit at 2500–2900 ms ending with the row hidden, then a 100 ms blank. Callers
 * fill the list with setTextList or start(list), call start to begin and release to stop.
 */
package cn.tellazo.sf.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.home.HeadlineBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TextBroadcastView extends LinearLayout {

    private TextView tvContent;
    private AutoLinearLayout rlContent;
    /**
     * An owned copy of the caller's list that the runnable reads on every tick, so a replaced list
     * takes effect at the next headline.
     */
    private List<HeadlineBean> headlines=new ArrayList<>();

    /**
     * Index of the next headline to show; the runnable's wrap keeps it inside the list, and
     * setTextList resets it to 0.
     */
    private int mIndex;
    private Handler mBroadcastHandler;
    private Handler mAnimationHandler;
    /**
     * A non-null root makes inflate attach the layout to that root and return it, so this is the
     * widget itself and its animations move the whole row.
     */
    private View containView;
    /**
     * Shows one headline every 3000 ms and wraps the index: with three headlines the order is 0,
     * 1, 2, 0. An empty list ends the chain without showing anything.
     */
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if (headlines.isEmpty()) return;
            showContent(headlines.get(mIndex));
            mIndex++;
            if(mIndex>headlines.size()-1)mIndex=0;
            mBroadcastHandler.postDelayed(runnable,3000);
        }
    };
    /**
     * Kept in a field so start and release can cancel a pending exit with removeCallbacks, which
     * matches the same Runnable object.
     */
    private Runnable animationRunnable=new Runnable() {
        @Override
        public void run() {
            leave();
        }
    };

    public TextBroadcastView(Context context) {
        this(context,null);
    }

    public TextBroadcastView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TextBroadcastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        containView = LayoutInflater.from(context).inflate(R.layout.layout_text_broadcast,this);
        // A no-argument Handler uses the looper of the current thread, so both runnables and the
        // animations run on the thread that created the view.
        mBroadcastHandler=new Handler();
        mAnimationHandler=new Handler();
        registerViewAndListener();
    }

    private void registerViewAndListener(){
        tvContent=(TextView)containView.findViewById(R.id.tv_content);
        rlContent=(AutoLinearLayout)containView.findViewById(R.id.rl_content);

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    // The tag is the bean set by showContent, so before the first headline the
                    // listener receives null; a tag of another type is caught and only logged.
                    HeadlineBean bean = (HeadlineBean) tvContent.getTag();
                    if(onClickBroadcastListener!=null){
                        onClickBroadcastListener.onClickBroadcast(bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void setTextList(List<HeadlineBean> headlines) {
        // Resetting the index stops a running cycle from reading past the end of a shorter list;
        // the old text stays until the next tick, and a null list makes addAll throw.
        mIndex=0;
        this.headlines.clear();
        this.headlines.addAll(headlines);
    }
    public void start(){
        // Clearing pending posts first stops repeated calls from running two cycles at once; the
        // first headline then appears on the next message-loop turn instead of after 3000 ms.
        mBroadcastHandler.removeCallbacks(runnable);
        mAnimationHandler.removeCallbacks(animationRunnable);
        mBroadcastHandler.post(runnable);
    }
    public void start(List<HeadlineBean> list){
        setTextList(list);
        start();
    }
    /**
     * Keeps the list and mIndex, so a later start resumes with the headline after the last one
     * shown.
     */
    public void release(){
        mBroadcastHandler.removeCallbacks(runnable);
        mAnimationHandler.removeCallbacks(animationRunnable);
        containView.clearAnimation();
    }

    public  void showContent(HeadlineBean bean){
        final TranslateAnimation mAnimEnter;
        // Absolute arguments are in pixels: the row starts 130 px below its place and rises to it
        // in 400 ms.
        mAnimEnter = new TranslateAnimation(0, 0, 130, 0);
        mAnimEnter.setDuration(400);
        tvContent.setText(bean.getTitle()!=null?bean.getTitle():"");
        tvContent.setTag(bean);
        mAnimEnter.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // Makes the row visible again, because the previous exit animation left it
                // invisible.
                rlContent.setVisibility(VISIBLE);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
            }
        });
        // Cancels any exit still running, so the enter animation starts from the resting position.
        containView.clearAnimation();
        containView.startAnimation(mAnimEnter);
        // Each call adds its own post, so showContent called outside the cycle still hides the row
        // 2500 ms later.
        mAnimationHandler.postDelayed(animationRunnable, 1000 * 2 + 500);

    }
    private void leave(){
        TranslateAnimation mAnimExit;
        mAnimExit = new TranslateAnimation(0, 0, 0, -130);
        mAnimExit.setDuration(400);
        mAnimExit.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                // An animation with default settings does not keep its end position, so without
                // this the text would jump back into place after sliding out.
                rlContent.setVisibility(INVISIBLE);
            }
        });
        containView.clearAnimation();
        containView.startAnimation(mAnimExit);
    }
    /**
     * May stay null; the click handler checks it before calling.
     */
    private OnClickBroadcastListener onClickBroadcastListener;
    public void setOnClickBroadcastListener(OnClickBroadcastListener onClickBroadcastListener) {
        this.onClickBroadcastListener=onClickBroadcastListener;
    }

    /**
     * Receives the bean attached to the tapped text, which can be null before any headline has
     * been shown.
     */
    public  interface OnClickBroadcastListener{
        void onClickBroadcast(HeadlineBean bean);
    }
}
