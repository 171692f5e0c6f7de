// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), not served by any registry: only what this app calls.
package com.xiaopo.flying.puzzle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/** Draws the pieces of a PuzzleLayout; a tap selects a piece, a drag pans its photo. */
public class PuzzleView extends View {
    private PuzzleLayout puzzleLayout;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchEnable, needDrawLine, needDrawOuterLine, moved;
    private int lineSize = 4, lineColor = Color.WHITE, selectedLineColor = Color.BLACK, handleBarColor = Color.BLACK;
    private int animateDuration = 300, selected = -1, touched = -1;
    private float downX, downY, lastX, lastY;
    private OnPieceSelectedListener onPieceSelectedListener;

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        pieces.clear();
        selected = -1;
        touched = -1;
        puzzleLayout.setBounds(getWidth(), getHeight());
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    public List<PuzzlePiece> getPuzzlePieces() {
        return pieces;
    }

    public void addPiece(Bitmap bitmap) {
        if (puzzleLayout == null || pieces.size() >= puzzleLayout.getAreaCount()) return;
        PuzzlePiece piece = new PuzzlePiece(bitmap);
        piece.fit(puzzleLayout.getAreaPath(pieces.size()), puzzleLayout.getAreaBounds(pieces.size()));
        pieces.add(piece);
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            addPiece(bitmap);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (puzzleLayout == null) return;
        puzzleLayout.setBounds(w, h);
        for (int i = 0; i < pieces.size(); i++) {
            pieces.get(i).fit(puzzleLayout.getAreaPath(i), puzzleLayout.getAreaBounds(i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (puzzleLayout == null) return;
        for (PuzzlePiece piece : pieces) {
            piece.draw(canvas, bitmapPaint);
        }
        linePaint.setStrokeWidth(lineSize);
        linePaint.setColor(lineColor);
        if (needDrawLine) {
            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                drawEdges(canvas, puzzleLayout.getAreaPoints(i), true, 0);
            }
        }
        if (needDrawOuterLine) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), linePaint);
        }
        if (selected >= 0) {
            linePaint.setColor(selectedLineColor);
            drawEdges(canvas, puzzleLayout.getAreaPoints(selected), false, 0);
            linePaint.setColor(handleBarColor);
            linePaint.setStrokeWidth(lineSize * 2);
            drawEdges(canvas, puzzleLayout.getAreaPoints(selected), false, lineSize * 3);
        }
    }

    /** Draws each edge of the polygon (inner: not those on the frame), or with bar > 0 a short bar at its middle. */
    private void drawEdges(Canvas canvas, float[] p, boolean inner, float bar) {
        for (int k = 0; k < p.length; k += 2) {
            float x1 = p[k], y1 = p[k + 1], x2 = p[(k + 2) % p.length], y2 = p[(k + 3) % p.length];
            if (inner && (x1 == x2 && (x1 <= 0 || x1 >= getWidth()) || y1 == y2 && (y1 <= 0 || y1 >= getHeight()))) {
                continue;
            }
            float len = (float) Math.hypot(x2 - x1, y2 - y1);
            float f = bar > 0 && len > 0 ? bar / len : 0.5f;
            float mx = (x1 + x2) / 2, my = (y1 + y2) / 2;
            canvas.drawLine(mx - (x2 - x1) * f, my - (y2 - y1) * f, mx + (x2 - x1) * f, my + (y2 - y1) * f, linePaint);
        }
    }

    /**
     * Only one pointer is followed here, so a tap selects a piece and a drag pans its photo. The
     * library's PuzzleView also zooms a piece with two fingers and lets the lines between areas be
     * dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || puzzleLayout == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int area = puzzleLayout.findArea(x, y);
                touched = area < pieces.size() ? area : -1;
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched < 0) break;
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved) {
                    pieces.get(touched).matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touched < 0) break;
                if (moved) {
                    coverAreaAgain(pieces.get(touched));
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    selected = touched;
                    invalidate();
                    if (onPieceSelectedListener != null) {
                        onPieceSelectedListener.onPieceSelected(pieces.get(selected), selected);
                    }
                }
                touched = -1;
                break;
        }
        return true;
    }

    /** Slides a dragged photo back, over animateDuration ms, until it covers its whole area. */
    private void coverAreaAgain(final PuzzlePiece piece) {
        final float[] shift = piece.coverShift();
        if (shift[0] == 0 && shift[1] == 0) return;
        final Matrix start = new Matrix(piece.matrix);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animateDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                piece.matrix.set(start);
                piece.matrix.postTranslate(shift[0] * f, shift[1] * f);
                invalidate();
            }
        });
        animator.start();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener onPieceSelectedListener) {
        this.onPieceSelectedListener = onPieceSelectedListener;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
        invalidate();
    }

    public void setHandleBarColor(int handleBarColor) {
        this.handleBarColor = handleBarColor;
        invalidate();
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }
}
