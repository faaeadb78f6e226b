// Stand-in for CarouselView (com.synnapps.carouselview), which no registry serves.
package com.synnapps.carouselview;

import android.view.View;

/** Makes the whole view of a page, for carousels whose pages are more than an image. */
public interface ViewListener {

    View setViewForPosition(int position);
}
