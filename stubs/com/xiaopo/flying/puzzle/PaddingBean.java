// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), not served by any registry: only what this app calls.
package com.xiaopo.flying.puzzle;

/** Insets in frame-image pixels; the getters divide by scale to give view pixels. */
public class PaddingBean {
    private final float left, top, right, bottom, scale;

    public PaddingBean(float left, float top, float right, float bottom, float scale) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
    }

    public float getLeftPadding() {
        return left / scale;
    }

    public float getTopPadding() {
        return top / scale;
    }

    public float getRightPadding() {
        return right / scale;
    }

    public float getBottomPadding() {
        return bottom / scale;
    }
}
