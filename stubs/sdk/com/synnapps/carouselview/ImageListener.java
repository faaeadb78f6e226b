// Stand-in for CarouselView (com.synnapps.carouselview), which no registry serves.
package com.synnapps.carouselview;

import android.widget.ImageView;

/** Puts the image of a page into the page's ImageView. */
public interface ImageListener {

    void setImageForPosition(int position, ImageView imageView);
}
