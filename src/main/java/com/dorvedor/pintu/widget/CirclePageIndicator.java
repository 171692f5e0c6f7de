/*
 * Draws a horizontal row of dots for a ViewPager's pages and fills the dot of the selected page.
 * setViewPager registers this view as the pager's page listener and takes its current item;
 * onPageSelected then updates the index and requests a redraw. Nothing is drawn until a pager with
 * an adapter is attached, and the page count is read again on every draw, so adapter changes show
 * at the next redraw.
 */
package com.dorvedor.pintu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dorvedor.pintu.R;

/**
 * One dot per page of the pager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mRadius;
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the radius is 8px and the outline 2px wide.
        mRadius = 4 * density;
        int color = ContextCompat.getColor(context, R.color.default_circle_indicator_stroke_color);
        mPaintFill.setColor(color);
        mPaintStroke.setColor(color);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One dot's diameter plus the stroke width, plus vertical padding: at density 2 that is 16
        // + 2 = 18px before padding, while the width takes whatever the parent offers.
        int height = (int) (mRadius * 2 + mPaintStroke.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without an attached pager or adapter only the background drawn by super appears.
        if (mViewPager == null || mViewPager.getAdapter() == null)
            return;
        int count = mViewPager.getAdapter().getCount();
        // Centres are 3 radii apart, the row centred in the view.
        float spacing = mRadius * 3;
        // Example: width 300, radius 8, four pages gives spacing 24 and startX (300 - 72) / 2 =
        // 114, so the centres fall at 114, 138, 162 and 186.
        float startX = (getWidth() - spacing * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Only the selected page gets the filled paint; the others are outlines in the same
            // colour.
            canvas.drawCircle(startX + i * spacing, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection change repaints; scroll progress is ignored, so the filled dot jumps
        // rather than slides.
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
