// Stand-in for CarouselView (com.synnapps.carouselview), which no registry serves.
package com.synnapps.carouselview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A banner that pages through {@link #setPageCount(int)} pages in a ViewPager. A page is the view
 * from the {@link ViewListener} if one is set, else an ImageView filled by the {@link ImageListener}.
 * Tapping a page tells the {@link ImageClickListener} its position. It turns to the next page (after
 * the last, the first) every few seconds while playing, which it does from the start until paused or
 * stopped.
 */
public class CarouselView extends FrameLayout {

    private static final long SLIDE_INTERVAL = 3500;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            schedule();
        }
    };
    private ImageListener imageListener;
    private ViewListener viewListener;
    private ImageClickListener imageClickListener;
    private int pageCount;
    private boolean playing = true;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page turned by hand gets its full time too.
                schedule();
            }
        });
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /** Builds the pages, from the first, with the listeners set so far. */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        viewPager.setAdapter(new CarouselPagerAdapter());
        schedule();
    }

    public void playCarousel() {
        playing = true;
        schedule();
    }

    /** Stops turning pages until {@link #playCarousel()}; the current page stays. */
    public void pauseCarousel() {
        playing = false;
        handler.removeCallbacks(nextPage);
    }

    /** Stops turning pages and goes back to the first page. */
    public void stopCarousel() {
        pauseCarousel();
        if (pageCount > 0) {
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    /** Off screen, no page turns are left pending. */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        handler.removeCallbacks(nextPage);
        if (playing && pageCount > 1 && ViewCompat.isAttachedToWindow(this)) {
            handler.postDelayed(nextPage, SLIDE_INTERVAL);
        }
    }

    private class CarouselPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page;
            if (viewListener != null) {
                page = viewListener.setViewForPosition(position);
            } else {
                ImageView imageView = new ImageView(getContext());
                if (imageListener != null) {
                    imageListener.setImageForPosition(position, imageView);
                }
                page = imageView;
            }
            if (imageClickListener != null) {
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageClickListener.onClick(position);
                    }
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
