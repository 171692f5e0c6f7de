/*
 * An ImageView that stores the index of the applied filter and keeps a lazily built bitmap copy of
 * its drawable. getOriginBitmap fills that cache on first call, and resetOriginBitmap recycles it
 * so the next call rebuilds it. getDrawingCacheBitmap instead captures the view as it is drawn on
 * screen, including scaling.
 */
package com.dorvedor.pintu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FilterImageView extends AppCompatImageView {

    /**
     * Multipliers of 0.75 and 1.25 for the min and max scale bounds.
     */
    private static final float SUPER_MIN_MULTIPLIER = .75f;
    private static final float SUPER_MAX_MULTIPLIER = 1.25f;

    private Paint boundaryPaint;
    private boolean isDrawBoundary = false;
    private boolean onDrawReady;

    private Context context;
    private ScaleType mScaleType;
    private float[] m;

    private enum State {
        NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
    }

    private State state;
    private float minScale;
    private float maxScale;
    private float superMinScale;
    private float superMaxScale;

    public FilterImageView(Context context) {
        super(context);
        // Each constructor records CENTER in mScaleType; the scale type actually set on the view
        // is not changed here.
        mScaleType = ScaleType.CENTER;
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleType = ScaleType.CENTER;
    }

    public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleType = ScaleType.CENTER;
    }

    private Bitmap originBitmap;
    private boolean imageRenderedAtLeastOnce;
    /**
     * Only stored and returned by its accessors; starts at 0.
     */
    private int curFilterPosition = 0;

    public int getCurFilterPosition() {
        return curFilterPosition;
    }

    //获得绘制到android.view.View上的bitmap
    public Bitmap getDrawingCacheBitmap() {
        // Needs the view laid out with a non-zero size, since getDrawingCache can return null
        // otherwise. createBitmap is called before destroyDrawingCache releases the cache.
        buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());
        destroyDrawingCache();
        return bitmap;
    }

    //获取图片本身的bitmap，默认绘制到画布上。
    public Bitmap getOriginBitmap() {
        // Needs a drawable set; with none, the intrinsic-size check throws. The cache ends up as
        // the drawable drawn onto a new ARGB_8888 bitmap.
        if (originBitmap == null) {
            Drawable drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    originBitmap = Bitmap.createBitmap(bitmapDrawable.getBitmap());
                }
            }
            //第二种使用本身的宽高
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                originBitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
            } else {
                originBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(originBitmap);
            // Bounds are set to the bitmap size so the drawable is scaled to fill it exactly.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return originBitmap;
    }

    public void setCurFilterPosition(int curFilterPosition) {
        this.curFilterPosition = curFilterPosition;
    }

    public void resetOriginBitmap() {
        // Any bitmap returned earlier by getOriginBitmap is recycled here and must not be drawn
        // afterwards; the next call builds a new one.
        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
            originBitmap = null;
        }
    }

    public void setIsDrawBoundary(boolean isDrawBoundary) {
        this.isDrawBoundary = isDrawBoundary;
    }
}
