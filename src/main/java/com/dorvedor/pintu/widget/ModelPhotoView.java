/*
 * A collage cell that stacks a zoomable, rotatable PhotoView and a second ImageView, the model
 * view, whose drawable can come from the model_src attribute. Tapping the photo toggles the cell's
 * selected state and posts a sticky FilterEvent. A long press starts a drag with the photo view as
 * local state. A drop on another cell's photo swaps the two photo bitmaps and leaves the model
 * images alone. setImage and setModelImage load drawable resources into the two views.
 */
package com.dorvedor.pintu.widget;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvedor.pintu.R;
import com.dorvedor.pintu.event.FilterEvent;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ModelPhotoView extends FrameLayout implements View.OnDragListener {
    private static final String TAG = "ModelPhotoView";
    public PhotoView mPhotoView;
    public ImageView mModelView;
    public PhotoViewAttacher attacher;
    /**
     * Text of the dragged clip item; onDrag checks only the MIME type, not this text.
     */
    public static final String DRAG_ITEM_TAG = "drag_item";

    public ModelPhotoView(@NonNull Context context) {
        this(context, null);
    }

    public ModelPhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModelPhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs first because the model_src drawable is set on mModelView, which init creates.
        init(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ModelPhotoView);
        try {
            Drawable drawable = typedArray.getDrawable(R.styleable.ModelPhotoView_model_src);
            if (drawable != null)
                mModelView.setImageDrawable(drawable);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, e.getMessage());
        }
        // Runs after both the normal path and the caught OutOfMemoryError, so the array is
        // returned in either case.
        typedArray.recycle();
    }

    /**
     * Needs a BitmapDrawable in the photo; otherwise the call or the cast throws.
     */
    public Bitmap getImage() {
        return ((BitmapDrawable) mPhotoView.getDrawable()).getBitmap();
    }

    /**
     * Same rule for the model view: it must hold a BitmapDrawable, including one set from
     * model_src.
     */
    public Bitmap getModelImage() {
        return ((BitmapDrawable) mModelView.getDrawable()).getBitmap();
    }

    /**
     * The layout is inflated into this frame; both child views must exist in it, or the listener
     * setup below throws.
     */
    void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.super_view, this);
        mPhotoView = (PhotoView) view.findViewById(R.id.photo_view);
        mModelView = (ImageView) view.findViewById(R.id.model_view);
        mPhotoView.setOnDragListener(this);
        attacher = new PhotoViewAttacher(mPhotoView);
        attacher.setRotatable(true);
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Each tap flips selection; unlike the other photo cell, this tap leaves
                // DragFrameLayout's flag alone.
                setSelected(!isSelected());
                // The tapped photo becomes the filter tab's target.
                EventBus.getDefault().postSticky(new FilterEvent(mPhotoView, getImage()));
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Plain-text MIME makes the clip pass the STARTED check in onDrag; the photo view
                // itself is the local state.
                ClipData.Item item = new ClipData.Item(DRAG_ITEM_TAG);
                ClipData dragData = new ClipData("drag_data",
                        new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                ImageView dragView = (ImageView) v;
                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
                dragView.startDrag(dragData, myShadow, dragView, 0);
                dragView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * v is mPhotoView; selection is set on this whole frame so the cell shows the hover state.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                // 如果drag事件的数据是文本类型的，则接收此drag事件
                if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    return true;
                } else {
                    return false;
                }
            case DragEvent.ACTION_DRAG_ENTERED:
                setSelected(true);
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                setSelected(false);
                return true;
            case DragEvent.ACTION_DROP:
                // The source bitmap is saved before the source view is overwritten. Both drawables
                // must be BitmapDrawables.
                // A drop that carries no photo view, such as plain text dragged from a text field,
                // is refused.
                if (!(event.getLocalState() instanceof ImageView)) return false;
                ImageView imageView = (ImageView) event.getLocalState();
                Bitmap tmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                // Example: source shows a and this photo shows b; tmp is a, the source gets b,
                // then this photo gets a. The model views are untouched.
                imageView.setImageBitmap(getImage());
                ((ImageView)v).setImageBitmap(tmp);
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                // Clears the highlight on every accepting view when the drag finishes, dropped or
                // not.
                setSelected(false);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * A later getImage works only if the resource yields a BitmapDrawable.
     */
    public void setImage(int resid) {
        if (mPhotoView != null)
            mPhotoView.setImageResource(resid);
    }

    /**
     * The same rule applies to getModelImage after this.
     */
    public void setModelImage(int resId) {
        if (mModelView != null)
            mModelView.setImageResource(resId);
    }
}
