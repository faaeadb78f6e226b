package cn.tellazo.sf.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import cn.tellazo.sf.Constants;
import cn.tellazo.sf.bean.local.HomeAddCart;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.BusEventData;

/**
 * The add-to-cart animation: a copy of the goods image flies in an arc from the view the user
 * tapped to the cart icon.
 */
public class ShopCartAddAnim {
    /**
     * Flight time, in milliseconds.
     */
    private static final long DURATION = 800;

    /**
     * Flies the goods image of bean from bean.getView() to endView. The image is drawn in rootView,
     * which must contain both views on screen, and is removed when it lands.
     *
     * @param addToBadge whether the quantity is added to Constants.BAGE_COUNT now; the badge is
     *                   then redrawn (bus event "更新小标点") when the image lands. The caller takes
     *                   the quantity off again if adding to the cart fails.
     */
    public static void showAddCartView(final boolean addToBadge, HomeAddCart bean, Activity activity,
                                       final ViewGroup rootView, View endView) {
        if (addToBadge) {
            Constants.BAGE_COUNT = Constants.BAGE_COUNT + Integer.valueOf(bean.getQuantity());
        }
        View startView = bean.getView();

        int[] rootLocation = new int[2];
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        rootView.getLocationInWindow(rootLocation);
        startView.getLocationInWindow(startLocation);
        endView.getLocationInWindow(endLocation);

        // The flying image has the size of the tapped view and ends centred on the cart icon.
        // Positions are relative to where rootView places a child with no rules or gravity.
        int width = startView.getWidth();
        int height = startView.getHeight();
        int originX = rootLocation[0] + rootView.getPaddingLeft();
        int originY = rootLocation[1] + rootView.getPaddingTop();
        final float startX = startLocation[0] - originX;
        final float startY = startLocation[1] - originY;
        final float endX = endLocation[0] - originX + (endView.getWidth() - width) / 2f;
        final float endY = endLocation[1] - originY + (endView.getHeight() - height) / 2f;

        final ImageView flyingView = new ImageView(activity);
        flyingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable drawable = bean.getDrawable();
        if (drawable != null && drawable.getConstantState() != null) {
            // A copy, so the list item keeps its own drawable (a drawable serves one view).
            drawable = drawable.getConstantState().newDrawable();
        }
        flyingView.setImageDrawable(drawable);
        rootView.addView(flyingView, new ViewGroup.LayoutParams(width, height));
        flyingView.setTranslationX(startX);
        flyingView.setTranslationY(startY);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Quadratic Bezier curve with its control point level with the start and above
                // the end: the image leaves sideways and drops onto the cart.
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                flyingView.setTranslationX(u * u * startX + 2 * u * t * endX + t * t * endX);
                flyingView.setTranslationY(u * u * startY + 2 * u * t * startY + t * t * endY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.removeView(flyingView);
                if (addToBadge) {
                    AppBus.getInstance().post(new BusEventData<String>("更新小标点"));
                }
            }
        });
        animator.start();
    }
}
