// Stand-in for flexbox-layout for the support library (com.google.android.flexbox), which no registry serves.
package com.google.android.flexbox;

/** Whether items that do not fit go on to a new row. */
public final class FlexWrap {

    /** A full row is continued on the next row. */
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
