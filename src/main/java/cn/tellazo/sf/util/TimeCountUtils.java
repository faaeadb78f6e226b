package cn.tellazo.sf.util;

import android.os.CountDownTimer;

/**
 * A countdown that reports each tick and the end to a listener, on the main thread.
 */
public class TimeCountUtils extends CountDownTimer {
    private final CountDownTimerListener listener;

    /**
     * @param millisInFuture    total time in milliseconds
     * @param countDownInterval time between ticks in milliseconds
     */
    public TimeCountUtils(long millisInFuture, long countDownInterval, CountDownTimerListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }

    public interface CountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
