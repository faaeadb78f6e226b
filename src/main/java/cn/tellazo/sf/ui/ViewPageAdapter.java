/*
 * Builds each page on demand as a new ImageView and removes it when the pager drops that page, so
 * no view is reused between positions.
 */
package cn.tellazo.sf.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tellazo.sf.R;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The image pages of ImageBrowseActivity: one full-screen image per url, loaded as the after-sale
 * screen loads the same images.
 */
public class ViewPageAdapter extends PagerAdapter {

    private ImageBrowseActivity activity;
    private List<String> images;

    public ViewPageAdapter(ImageBrowseActivity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a plain identity check
        // matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Picasso fills the view asynchronously and shows the placeholder until the image arrives;
        // FIT_CENTER keeps the whole image visible without cropping.
        Picasso.with(activity).load(images.get(position))
                .placeholder(R.mipmap.ic_bottom_column_grey).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, so the pager keeps only the pages near
        // the current one alive.
        container.removeView((View) object);
    }
}
