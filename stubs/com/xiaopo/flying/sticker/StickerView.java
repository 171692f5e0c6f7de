// Stand-in for the sticker library (com.xiaopo.flying.sticker), not served by any registry: only what this app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A FrameLayout whose children are drawn under the stickers.
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        /**
         * The sticker library's listener also has callbacks for stickers added, deleted, dragged,
         * zoomed, flipped and double-tapped; this stub only ever calls onStickerClicked.
         */
        void onStickerClicked(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    // Stickers added before the view had a size, with their position, placed in onSizeChanged.
    private final Map<Sticker, Integer> pending = new HashMap<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final float iconRadius;
    private final int touchSlop;
    private Sticker current;
    private BitmapStickerIcon touchedIcon;
    private boolean locked;
    private boolean constrained;
    private float downX;
    private float downY;
    private OnStickerOperationListener listener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(density);
    }

    // position: 1 centre, 2 top centre. The added sticker becomes the current one.
    public void addSticker(Sticker sticker, int position) {
        stickers.add(sticker);
        current = sticker;
        locate(sticker, position);
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    // Swaps the current sticker for the given one, in the old one's place when keepMatrix, else centred.
    public void replace(Sticker sticker, boolean keepMatrix) {
        if (current == null) return;
        stickers.set(stickers.indexOf(current), sticker);
        if (keepMatrix) sticker.matrix.set(current.matrix);
        else locate(sticker, 1);
        current = sticker;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    // Draws the view into a bitmap of its size: PNG when the name ends in .png, else JPEG.
    public void save(File file) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        boolean png = file.getName().toLowerCase().endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("StickerView", "save failed: " + file, e);
        }
    }

    void removeCurrentSticker() {
        stickers.remove(current);
        pending.remove(current);
        current = null;
        invalidate();
    }

    /**
     * Always flips horizontally in this stub, unlike the sticker library, which takes a direction
     * and can flip vertically as well.
     */
    void flipCurrentSticker() {
        current.flipped = !current.flipped;
        invalidate();
    }

    // Scales and rotates the current sticker about its centre, following the finger from the down point.
    void zoomAndRotateCurrentSticker(MotionEvent event) {
        float[] c = {current.getWidth() / 2f, current.getHeight() / 2f};
        downMatrix.mapPoints(c);
        float scale = (float) (Math.hypot(event.getX() - c[0], event.getY() - c[1])
                / Math.hypot(downX - c[0], downY - c[1]));
        float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - c[1], event.getX() - c[0])
                - Math.atan2(downY - c[1], downX - c[0]));
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, c[0], c[1]);
        current.matrix.postRotate(degrees, c[0], c[1]);
    }

    private void locate(Sticker sticker, int position) {
        if (getWidth() > 0 && getHeight() > 0) place(sticker, position);
        else pending.put(sticker, position);
    }

    // Scales the sticker down to at most half the view each way, centred horizontally.
    private void place(Sticker sticker, int position) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float scale = Math.min(1f, Math.min(getWidth() / 2f / w, getHeight() / 2f / h));
        sticker.matrix.setScale(scale, scale);
        float top = position == 2 ? 0 : (getHeight() - h * scale) / 2;
        sticker.matrix.postTranslate((getWidth() - w * scale) / 2, top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) return;
        for (Map.Entry<Sticker, Integer> entry : pending.entrySet()) {
            place(entry.getKey(), entry.getValue());
        }
        pending.clear();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || current == null) return;
        float[] p = current.corners();
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
        }
        for (BitmapStickerIcon icon : icons) {
            float x = p[2 * icon.gravity];
            float y = p[2 * icon.gravity + 1];
            icon.drawable.setBounds(Math.round(x - iconRadius), Math.round(y - iconRadius),
                    Math.round(x + iconRadius), Math.round(y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    private BitmapStickerIcon findIcon(float x, float y) {
        if (locked || current == null) return null;
        float[] p = current.corners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(x - p[2 * icon.gravity], y - p[2 * icon.gravity + 1]) <= iconRadius) return icon;
        }
        return null;
    }

    // The topmost sticker under the point.
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    // Stickers lie above the children, so a down on a sticker or icon is taken from them.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
        boolean hit = findIcon(event.getX(), event.getY()) != null || findSticker(event.getX(), event.getY()) != null;
        if (!hit && current != null) {
            current = null;
            invalidate();
        }
        return hit;
    }

    // Returns false on a down that hits no sticker or icon, so the views below get the touch.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        float x = event.getX();
        float y = event.getY();
        // Only one finger is followed in this stub: the sticker library also zooms and rotates the
        // sticker with a two-finger pinch, while these cases ignore pointer-down and pointer-up
        // events.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                touchedIcon = findIcon(x, y);
                if (touchedIcon == null) {
                    current = findSticker(x, y);
                    invalidate();
                    if (current == null) return false;
                }
                downMatrix.set(current.matrix);
                if (touchedIcon != null) touchedIcon.iconEvent.onActionDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionMove(this, event);
                } else if (current != null) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(x - downX, y - downY);
                    if (constrained) keepInside(current);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionUp(this, event);
                } else if (current != null && listener != null && Math.hypot(x - downX, y - downY) < touchSlop) {
                    listener.onStickerClicked(current);
                }
                touchedIcon = null;
                break;
        }
        invalidate();
        return true;
    }

    private void keepInside(Sticker sticker) {
        RectF r = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.matrix.mapRect(r);
        float dx = r.left < 0 ? -r.left : r.right > getWidth() ? getWidth() - r.right : 0;
        float dy = r.top < 0 ? -r.top : r.bottom > getHeight() ? getHeight() - r.bottom : 0;
        sticker.matrix.postTranslate(dx, dy);
    }
}
