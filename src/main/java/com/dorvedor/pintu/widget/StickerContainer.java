/*
 * A StickerView preset with three corner icons, each bound to a library event: a red close icon at
 * top-left that deletes a sticker, an icon_rotate image at top-right that flips it horizontally,
 * and a zoom icon at bottom-right. It also turns on the view's constrained mode.
 */
package com.dorvedor.pintu.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.dorvedor.pintu.R;

import java.util.Arrays;

public class StickerContainer extends  StickerView{

    public StickerContainer(Context context) {
        this(context,null);
    }

    public StickerContainer(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * init runs after the StickerView constructor, so the icons replace whatever icon set the base
     * class installed.
     */
    public StickerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.icon_close_red),
            BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.icon_rotate),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(context, R.drawable.icon_zoom),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        // Each icon's corner comes from the constant given to its constructor, not from its place
        // in this list.
        setIcons(Arrays.asList(deleteIcon, zoomIcon,flipIcon));

        setConstrained(true);
    }
}
