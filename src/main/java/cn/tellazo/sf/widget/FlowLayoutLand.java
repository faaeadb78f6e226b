package cn.tellazo.sf.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wrapping layout of the compensation form's picture row: children flow left to right and
 * wrap onto new lines as in FlowLayout. A child added without layout params (such as a view
 * inflated with no parent) gets wrap_content with no margins.
 */
public class FlowLayoutLand extends FlowLayout {
    public FlowLayoutLand(Context context) {
        super(context);
    }

    public FlowLayoutLand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayoutLand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
