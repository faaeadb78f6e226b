// Stand-in for flexbox-layout for the support library (com.google.android.flexbox), which no registry serves.
package com.google.android.flexbox;

/** How items sit within the height of their row. */
public final class AlignItems {

    /** Items without a fixed height are stretched to the height of their row. */
    public static final int STRETCH = 4;

    private AlignItems() {
    }
}
