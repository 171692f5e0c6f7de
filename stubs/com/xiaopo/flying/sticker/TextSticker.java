// Stand-in for the sticker library (com.xiaopo.flying.sticker), not served by any registry: only what this app calls.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DisplayMetrics metrics;
    private final int width;
    private final int height;
    private String text = "";
    private Layout.Alignment align = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSize;
    private StaticLayout layout;

    public TextSticker(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        // A fixed 200 x 80 dp box; the text is wrapped and fitted into it.
        width = (int) (200 * metrics.density);
        height = (int) (80 * metrics.density);
        setMaxTextSize(14f);
    }

    public TextSticker setText(String text) {
        this.text = text;
        layout = null;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextAlign(Layout.Alignment align) {
        this.align = align;
        layout = null;
        return this;
    }

    // The size is in sp.
    public TextSticker setMaxTextSize(float size) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics);
        paint.setTextSize(maxTextSize);
        layout = null;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    // Shrinks the text from the max size until its wrapped lines fit the box's height.
    public TextSticker resizeText() {
        float size = maxTextSize;
        paint.setTextSize(size);
        build();
        while (layout.getHeight() > height && size > 1) {
            size -= 1;
            paint.setTextSize(size);
            build();
        }
        return this;
    }

    private void build() {
        layout = new StaticLayout(text, paint, width, align, 1f, 0f, false);
    }

    @Override
    int getWidth() {
        return width;
    }

    @Override
    int getHeight() {
        return height;
    }

    @Override
    void drawContent(Canvas canvas) {
        if (layout == null) build();
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
