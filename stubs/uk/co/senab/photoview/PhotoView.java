// Stand-in for PhotoView (uk.co.senab.photoview): the served 1.2.4 lacks setRotatable, getAttacher and onOutsidePhotoTap; only what this app calls.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    // The latest attacher created on this view (a new PhotoViewAttacher(this) replaces it).
    PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleType xmlType = getScaleType();
        new PhotoViewAttacher(this).setScaleType(xmlType);
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    // The view itself stays MATRIX; other types choose the attacher's base fit.
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mAttacher == null || scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            mAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) mAttacher.update();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) mAttacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAttacher != null) mAttacher.update();
    }
}
