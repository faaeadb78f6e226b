// Stand-in for CarouselView (com.synnapps.carouselview), which no registry serves.
package com.synnapps.carouselview;

/** Told which page was tapped. */
public interface ImageClickListener {

    void onClick(int position);
}
