/*
 * A FrameLayout whose constructors only forward to the platform ones, plus one public static drag
 * flag.
 */
package com.dorvedor.pintu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DragFrameLayout extends FrameLayout {

    /**
     * Static, so one value is shared by every instance; it starts false.
     */
    public static boolean isDisableDrag;

    public DragFrameLayout(Context context) {
        super(context);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
