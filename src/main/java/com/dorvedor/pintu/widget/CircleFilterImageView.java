/*
 * A circular photo cell: it inflates a layout holding a CircleImageView and can take an optional
 * border width and color from XML attributes. Taps come through a plain click listener: each
 * toggles the cell's selected state and, when an image is present, posts a sticky FilterEvent. A
 * long press starts a drag carrying the pressed view as local state. A drop on another cell swaps
 * the two bitmaps.
 */
package com.dorvedor.pintu.widget;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvedor.pintu.R;
import com.dorvedor.pintu.event.FilterEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class CircleFilterImageView extends FrameLayout implements View.OnDragListener {

    /**
     * Acts as drag source, drag listener and click target; this frame carries only the selected
     * state.
     */
    public CircleImageView mCircleImageView;

    public CircleFilterImageView(@NonNull Context context) {
        this(context, null);
    }

    public CircleFilterImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs before the attributes are read because mCircleImageView must exist before its
     * border is styled.
     */
    public CircleFilterImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFilterImageView);
        float width = typedArray.getDimension(R.styleable.CircleFilterImageView_filter_border_width, 0);
        // A width of 0, the default when the attribute is absent, leaves the border untouched and
        // ignores any color. A width such as 2.6 px is truncated to 2 by the cast.
        if (width != 0) {
            mCircleImageView.setBorderWidth((int) width);
            // Fallback color, used only when filter_border_color is not set.
            int color = getResources().getColor(R.color.default_circle_indicator_stroke_color);
            mCircleImageView.setBorderColor(typedArray.getColor(R.styleable.CircleFilterImageView_filter_border_color, color));
        }
        // Returns the TypedArray to the pool; it must not be read after this line.
        typedArray.recycle();
    }

    /**
     * Needs a BitmapDrawable in the circle view; otherwise the call or the cast throws.
     */
    public Bitmap getImage() {
        return ((BitmapDrawable) mCircleImageView.getDrawable()).getBitmap();
    }

    /**
     * Inflating with this as root attaches the layout to this frame, so the lookup below finds its
     * children.
     */
    void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.circle_filter_image_view, this);
        mCircleImageView = (CircleImageView) view.findViewById(R.id.civ_content);
        mCircleImageView.setOnDragListener(this);
        mCircleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection toggles even for an empty cell, which then posts no event.
                setSelected(!isSelected());
                // The tapped photo becomes the filter tab's target; an empty cell posts nothing.
                if (mCircleImageView.getDrawable() != null)
                    EventBus.getDefault().postSticky(new FilterEvent(mCircleImageView, getImage()));
            }
        });
        mCircleImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The plain-text clip only satisfies the MIME check in onDrag; the dragged view
                // travels as the local state.
                ClipData.Item item = new ClipData.Item("drag_item_two");
                ClipData dragData = new ClipData("drag_data_template_two",
                        new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                ImageView dragView = (ImageView) v;
                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(dragView);
                // Local state is the pressed view, which the drop target reads to swap images.
                dragView.startDrag(dragData, myShadow, dragView, 0);
                dragView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                // Consuming the long press stops the click listener from also firing for this
                // touch.
                return true;
            }
        });
    }

    /**
     * v is mCircleImageView; the highlight is set on this frame, not on v.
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
                // Example: source shows a and target shows b; tmp is a, the source gets b, then
                // the target gets a.
                imageView.setImageBitmap(getImage());
                ((ImageView)v).setImageBitmap(tmp);
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                // Sent to every view that accepted the drag, so the highlight is cleared even
                // after a cancelled drag.
                setSelected(false);
                return true;
            default:
                break;
        }
        return false;
    }
}
