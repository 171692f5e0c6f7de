// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), not served by any registry: only what this app calls.
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/** A photo in its area: centre-cropped into it, drawn clipped to it, panned through its matrix. */
public class PuzzlePiece {
    final Bitmap bitmap;
    final Matrix matrix = new Matrix();
    private Path area;
    private RectF bounds;

    PuzzlePiece(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    void fit(Path area, RectF bounds) {
        this.area = area;
        this.bounds = bounds;
        float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2,
            bounds.centerY() - bitmap.getHeight() * scale / 2);
    }

    void draw(Canvas canvas, Paint paint) {
        canvas.save();
        canvas.clipPath(area);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    /** The move {dx, dy} that makes the photo cover its area again after a drag. */
    float[] coverShift() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        float dx = r.left > bounds.left ? bounds.left - r.left : r.right < bounds.right ? bounds.right - r.right : 0;
        float dy = r.top > bounds.top ? bounds.top - r.top : r.bottom < bounds.bottom ? bounds.bottom - r.bottom : 0;
        return new float[]{dx, dy};
    }
}
