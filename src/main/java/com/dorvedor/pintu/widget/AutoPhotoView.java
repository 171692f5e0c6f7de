/*
 * A collage photo cell: it inflates a layout with a zoomable, rotatable PhotoView and four border
 * images, and keeps a static list of live instances. Tapping the photo toggles the cell's selected
 * state, sets the shared DragFrameLayout.isDisableDrag flag and posts a sticky FilterEvent. A long
 * press starts a platform drag whose local state is the pressed view. Another cell's onDrag then
 * swaps bitmaps with it on drop. showBorder and hideBorder set the selected flag of all four
 * borders together.
 */
package com.dorvedor.pintu.widget;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvedor.pintu.R;
import com.dorvedor.pintu.event.FilterEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class AutoPhotoView extends FrameLayout implements View.OnDragListener {
    private static final String TAG = "AutoPhotoView";
    /**
     * The photo itself, not this frame, is both drag source and drag listener, so drag events and
     * drops arrive with it as v.
     */
    public PhotoView mPhotoView;
    /**
     * Handles zoom, rotation, taps and long presses for mPhotoView; its listeners are installed in
     * init.
     */
    public PhotoViewAttacher attacher;
    /**
     * Every constructed instance adds itself to this list in init and leaves it when detached from
     * its window, so the list holds no closed screen.
     */
    public static List<AutoPhotoView> mSelectedView = new ArrayList<>();
    /**
     * Only the selected flag of these four edge images is changed by this class.
     */
    public ImageView leftBorder;
    public ImageView rightBorder;
    public ImageView topBorder;
    public ImageView bottomBorder;

    public AutoPhotoView(Context context) {
        this(context,null);
    }

    public AutoPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The shorter constructors chain here, so init runs exactly once per instance whichever
     * constructor the inflater uses.
     */
    public AutoPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context);
    }


    /**
     * Requires the photo to hold a BitmapDrawable; with no drawable, or another drawable type, the
     * call or the cast throws.
     */
    public Bitmap getImage() {
        return ((BitmapDrawable) mPhotoView.getDrawable()).getBitmap();
    }

    public void hideBorder() {
        leftBorder.setSelected(false);
        topBorder.setSelected(false);
        rightBorder.setSelected(false);
        bottomBorder.setSelected(false);
    }

    /**
     * Registers this instance before inflating. Inflating with this as root attaches the layout's
     * children to this frame, so the findViewById lookups search them.
     */
    void init(Context context) {
        mSelectedView.add(this);
        setClickable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.my_photo_view, this);
        leftBorder = (ImageView) view.findViewById(R.id.iv_left);
        topBorder = (ImageView) view.findViewById(R.id.iv_top);
        rightBorder = (ImageView) view.findViewById(R.id.iv_right);
        bottomBorder = (ImageView) view.findViewById(R.id.iv_bottom);

        mPhotoView = (PhotoView) view.findViewById(R.id.iv_content);
        mPhotoView.setOnDragListener(this);
        // CENTER_CROP is also given to the attacher created below, which manages the view's image
        // matrix.
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        attacher = new PhotoViewAttacher(mPhotoView);
        attacher.setRotatable(true);
        attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Each tap flips selection, so a second tap on the same cell clears it.
                setSelected(!isSelected());
                // This static flag is only set here, never cleared, so it stays true for every
                // DragFrameLayout after the first tap.
                DragFrameLayout.isDisableDrag = true;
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
                // The clip is plain text only so that the MIME check in ACTION_DRAG_STARTED
                // accepts it; the real payload is the local state passed to startDrag, which only
                // views in this app can read.
                ClipData.Item item = new ClipData.Item("drag_item_two");
                ClipData dragData = new ClipData("drag_data_template_two",
                        new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                ImageView dragView = (ImageView) v;
                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(dragView);
                dragView.startDrag(dragData, myShadow, dragView, 0);
                // FLAG_IGNORE_GLOBAL_SETTING makes the long-press vibration play even when haptic
                // feedback is turned off system-wide.
                dragView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * v is mPhotoView, while setSelected acts on this frame, so the whole cell shows the hover
     * highlight.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();
        switch (action) {
            // STARTED reaches every view with a listener; returning true is what makes this view
            // receive the later events of this drag.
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
                // The source bitmap is read before the source view is overwritten, or both views
                // would end up showing this view's image. Both drawables must be BitmapDrawables.
                // Dropping a view on itself leaves it unchanged.
                // A drop that carries no photo view, such as plain text dragged from a text field,
                // is refused.
                if (!(event.getLocalState() instanceof ImageView)) return false;
                ImageView imageView = (ImageView) event.getLocalState();
                Bitmap tmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                // Example: source A shows a and target B shows b; tmp is a, A gets b from
                // getImage, then B gets a.
                imageView.setImageBitmap(getImage());
                ((ImageView)v).setImageBitmap(tmp);
                return true;
            // ENDED reaches every view that accepted STARTED, clearing the highlight whether or
            // not a drop happened.
            case DragEvent.ACTION_DRAG_ENDED:
                setSelected(false);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes this instance by identity, so later iterations over the list skip detached
        // cells.
        mSelectedView.remove(this);
    }

    public void showBorder() {
        leftBorder.setSelected(true);
        topBorder.setSelected(true);
        rightBorder.setSelected(true);
        bottomBorder.setSelected(true);
    }
}
