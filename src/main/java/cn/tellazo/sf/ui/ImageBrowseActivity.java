/*
 * Shows a swipeable gallery of image strings passed in the intent, opening at a given index. A
 * position counter such as 3/5 is kept in step with each page change.
 */
package cn.tellazo.sf.ui;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.widget.ViewPagerFixed;

import java.util.Arrays;
import java.util.List;

public class ImageBrowseActivity extends BaseWhiteActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPagerFixed vp;
    @BindView(R.id.hint)
    TextView hint;

    ViewPageAdapter adapter;
    List<String> images;

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        String[] imgSet = getIntent().getStringArrayExtra("imgSet");
        // Falls back to the first image when curIndex is missing.
        int curIndex = getIntent().getIntExtra("curIndex", 0);
        // A missing imgSet extra yields a null array, and Arrays.asList then throws.
        images = Arrays.asList(imgSet);
        adapter = new ViewPageAdapter(this, images);
        vp.setAdapter(adapter);
        // Set before the listener is added, so onPageSelected does not fire for the start page,
        // and the hint below is filled in by hand.
        vp.setCurrentItem(curIndex);
        vp.setOffscreenPageLimit(3);
        vp.addOnPageChangeListener(this);
        // Integer addition runs before the concatenation: curIndex 2 with five images gives 3/5.
        hint.setText(curIndex + 1 + "/" + images.size());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_borwse;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the zero-based page to the one-based counter, e.g. page 0 of 4 shows 1/4.
        hint.setText(position + 1 + "/" + images.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
