// Stand-in for flexbox-layout for the support library (com.google.android.flexbox), which no registry serves.
package com.google.android.flexbox;

/** The direction items are placed in. */
public final class FlexDirection {

    /** Left to right, in rows. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
