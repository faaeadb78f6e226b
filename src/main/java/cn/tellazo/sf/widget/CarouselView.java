package cn.tellazo.sf.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Pages through a row of images with a row of indicator dots over them, the dot of the shown page
 * drawn with the selected drawable. In MODE_CAROUSEL (the default) the pages turn by themselves
 * every few seconds and wrap from the last to the first; in MODE_GUIDE they only turn when swiped,
 * as on the guide pages. Sizes given to the indicator setters are in design pixels (see
 * ScaleUtil).
 */
public class CarouselView extends FrameLayout {
    /**
     * Time a page stays before the carousel turns to the next one, in milliseconds.
     */
    private static final long CAROUSEL_INTERVAL = 3000;

    public enum Mode {
        MODE_CAROUSEL,
        MODE_GUIDE
    }

    public interface OnItemSelectListener {
        /**
         * The page at this position became the shown page.
         */
        void onSelect(int position);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final ScaleUtil mScaleUtil;
    private Mode mMode = Mode.MODE_CAROUSEL;
    private int[] mResources = new int[0];
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;
    /**
     * Edge length of an indicator dot, in screen pixels.
     */
    private int mIndicatorSize;
    private Drawable mSelectedIndicatorDrawable;
    private Drawable mNormalIndicatorDrawable;
    private OnItemSelectListener mOnItemSelectListener;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (mResources.length > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mResources.length);
            }
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleUtil = new ScaleUtil(context);
        mIndicatorSize = mScaleUtil.toScaleSize(20);

        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
                scheduleTurn();
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onSelect(position);
                }
            }
        });

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mIndicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    /**
     * Shows one page per image resource, each drawn with this scale type, starting on the first.
     */
    public void setCarouselResource(int[] resources, ImageView.ScaleType scaleType) {
        mResources = resources;
        mScaleType = scaleType;
        mViewPager.setAdapter(new ImagePagerAdapter());
        mIndicatorLayout.removeAllViews();
        for (int i = 0; i < resources.length; i++) {
            mIndicatorLayout.addView(new ImageView(getContext()));
        }
        updateIndicators();
        scheduleTurn();
    }

    public void setMode(Mode mode) {
        mMode = mode;
        scheduleTurn();
    }

    /**
     * Edge length of each dot, in design pixels.
     */
    public void setIndicatorSize(int size) {
        mIndicatorSize = mScaleUtil.toScaleSize(size);
        updateIndicators();
    }

    public void setSlectedIndicatorDrawable(Drawable drawable) {
        mSelectedIndicatorDrawable = drawable;
        updateIndicators();
    }

    public void setNormalIndicatorDrawable(Drawable drawable) {
        mNormalIndicatorDrawable = drawable;
        updateIndicators();
    }

    /**
     * Distance of the dot row from the bottom of the view, in design pixels.
     */
    public void setIndicatorLayoutMarginBottom(int marginBottom) {
        LayoutParams lp = (LayoutParams) mIndicatorLayout.getLayoutParams();
        lp.bottomMargin = mScaleUtil.toScaleSize(marginBottom);
        mIndicatorLayout.setLayoutParams(lp);
    }

    /**
     * Where the dot row sits in the view, as a Gravity value.
     */
    public void setIndicatorLayoutGravity(int gravity) {
        LayoutParams lp = (LayoutParams) mIndicatorLayout.getLayoutParams();
        lp.gravity = gravity;
        mIndicatorLayout.setLayoutParams(lp);
    }

    public void setOnSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    public void setIndicatorLayoutHide() {
        mIndicatorLayout.setVisibility(View.GONE);
    }

    public void setIndicatorLayoutShow() {
        mIndicatorLayout.setVisibility(View.VISIBLE);
    }

    private void updateIndicators() {
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) mIndicatorLayout.getChildAt(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mIndicatorSize, mIndicatorSize);
            // Dots are half a dot apart.
            lp.leftMargin = i == 0 ? 0 : mIndicatorSize / 2;
            dot.setLayoutParams(lp);
            dot.setImageDrawable(i == current ? mSelectedIndicatorDrawable : mNormalIndicatorDrawable);
        }
    }

    /**
     * In MODE_CAROUSEL, (re)starts the wait before the next page turn; otherwise cancels it.
     */
    private void scheduleTurn() {
        removeCallbacks(mTurnPage);
        if (mMode == Mode.MODE_CAROUSEL && mResources.length > 1 && getWindowToken() != null) {
            postDelayed(mTurnPage, CAROUSEL_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(mScaleType);
            imageView.setImageResource(mResources[position]);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Converts sizes from the design drafts, which are drawn 1080 pixels wide, to pixels on this
     * screen: on a 720 pixel wide screen 540 becomes 360.
     */
    public static class ScaleUtil {
        private static final float DESIGN_WIDTH = 1080f;
        private final float mScale;

        public ScaleUtil(Context context) {
            mScale = context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        }

        public int toScaleSize(int designSize) {
            return Math.round(designSize * mScale);
        }
    }
}
