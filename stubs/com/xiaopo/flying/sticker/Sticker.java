// Stand-in for the sticker library (com.xiaopo.flying.sticker), not served by any registry: only what this app calls.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;

    abstract int getWidth();

    abstract int getHeight();

    // Draws in the sticker's own box (0, 0, width, height).
    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    // Corners in view coordinates: left-top, right-top, right-bottom, left-bottom as x, y pairs.
    float[] corners() {
        float[] p = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
