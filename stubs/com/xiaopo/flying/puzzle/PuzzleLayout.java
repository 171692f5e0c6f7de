// Stand-in for the puzzle library (com.xiaopo.flying.puzzle), not served by any registry: only what this app calls.
package com.xiaopo.flying.puzzle;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** The areas of a collage: polygons in fractions of the frame (0..1), mapped to view pixels by setBounds. */
public abstract class PuzzleLayout {
    private final List<PaddingBean> paddings;
    private final List<float[]> areas = new ArrayList<>();
    private final List<float[]> points = new ArrayList<>();
    private final List<RectF> bounds = new ArrayList<>();
    private final List<Path> paths = new ArrayList<>();

    /** The i-th padding insets the i-th area (straight layouts only pass them); null: no insets. */
    protected PuzzleLayout(List<PaddingBean> paddings) {
        this.paddings = paddings;
    }

    protected void addPolygon(float... xy) {
        areas.add(xy);
    }

    protected void addRect(float left, float top, float right, float bottom) {
        addPolygon(left, top, right, top, right, bottom, left, bottom);
    }

    /** Equal rows from top to bottom, row i split into columns[i] equal pieces. */
    protected void addRows(int... columns) {
        for (int r = 0; r < columns.length; r++) {
            for (int c = 0; c < columns[r]; c++) {
                addRect((float) c / columns[r], (float) r / columns.length,
                    (float) (c + 1) / columns[r], (float) (r + 1) / columns.length);
            }
        }
    }

    public int getAreaCount() {
        return areas.size();
    }

    public RectF getAreaBounds(int i) {
        return new RectF(bounds.get(i));
    }

    void setBounds(float width, float height) {
        points.clear();
        bounds.clear();
        paths.clear();
        for (int i = 0; i < areas.size(); i++) {
            float[] f = areas.get(i);
            float[] p = new float[f.length];
            for (int k = 0; k < f.length; k++) {
                p[k] = f[k] * (k % 2 == 0 ? width : height);
            }
            RectF b = new RectF(p[0], p[1], p[0], p[1]);
            for (int k = 2; k < p.length; k += 2) {
                b.union(p[k], p[k + 1]);
            }
            if (paddings != null && i < paddings.size()) {
                PaddingBean pad = paddings.get(i);
                b.set(b.left + pad.getLeftPadding(), b.top + pad.getTopPadding(),
                    b.right - pad.getRightPadding(), b.bottom - pad.getBottomPadding());
                p = new float[]{b.left, b.top, b.right, b.top, b.right, b.bottom, b.left, b.bottom};
            }
            Path path = new Path();
            path.moveTo(p[0], p[1]);
            for (int k = 2; k < p.length; k += 2) {
                path.lineTo(p[k], p[k + 1]);
            }
            path.close();
            points.add(p);
            bounds.add(b);
            paths.add(path);
        }
    }

    float[] getAreaPoints(int i) {
        return points.get(i);
    }

    Path getAreaPath(int i) {
        return paths.get(i);
    }

    /** Index of the area holding the point (even-odd test on its polygon), or -1. */
    int findArea(float x, float y) {
        for (int i = 0; i < points.size(); i++) {
            float[] p = points.get(i);
            boolean inside = false;
            for (int k = 0, j = p.length - 2; k < p.length; j = k, k += 2) {
                if ((p[k + 1] > y) != (p[j + 1] > y)
                    && x < (p[j] - p[k]) * (y - p[k + 1]) / (p[j + 1] - p[k + 1]) + p[k]) {
                    inside = !inside;
                }
            }
            if (inside) {
                return i;
            }
        }
        return -1;
    }
}
