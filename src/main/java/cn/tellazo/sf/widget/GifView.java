package cn.tellazo.sf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.tellazo.sf.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF given in the layout with the app:gif attribute, looping. The animation
 * runs from creation; pause() holds the current frame and play() goes on from it. The GIF is
 * scaled to fit inside the view, keeping its aspect ratio, and centred.
 */
public class GifView extends View {
    private Movie mMovie;
    /**
     * Uptime at which the loop would have started if it had never been paused.
     */
    private long mMovieStart;
    /**
     * Position in the loop, in milliseconds, while paused.
     */
    private int mPausedTime;
    private boolean mPaused;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyleAttr, 0);
        int gifId = a.getResourceId(R.styleable.GifView_gif, 0);
        a.recycle();
        if (gifId != 0) {
            InputStream in = getResources().openRawResource(gifId);
            mMovie = Movie.decodeStream(in);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mMovieStart = SystemClock.uptimeMillis();
    }

    /**
     * Starts the animation again from the frame it was paused on.
     */
    public void play() {
        if (mPaused) {
            mPaused = false;
            mMovieStart = SystemClock.uptimeMillis() - mPausedTime;
            invalidate();
        }
    }

    /**
     * Stops the animation on its current frame.
     */
    public void pause() {
        if (!mPaused) {
            mPausedTime = currentTime();
            mPaused = true;
            invalidate();
        }
    }

    private int currentTime() {
        if (mPaused) {
            return mPausedTime;
        }
        int duration = mMovie == null ? 0 : mMovie.duration();
        if (duration <= 0) {
            // A single-frame GIF has no duration.
            return 0;
        }
        return (int) ((SystemClock.uptimeMillis() - mMovieStart) % duration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (mMovie != null) {
            width += mMovie.width();
            height += mMovie.height();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min((float) contentWidth / mMovie.width(), (float) contentHeight / mMovie.height());
        mMovie.setTime(currentTime());
        int save = canvas.save();
        canvas.translate(getPaddingLeft() + (contentWidth - mMovie.width() * scale) / 2f,
                getPaddingTop() + (contentHeight - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        if (!mPaused) {
            // Draws the next frame as soon as possible.
            postInvalidateOnAnimation();
        }
    }
}
