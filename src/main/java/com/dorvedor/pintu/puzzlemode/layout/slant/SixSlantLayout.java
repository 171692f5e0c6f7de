package com.dorvedor.pintu.puzzlemode.layout.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** Six photos in three rows of two, the columns split by one slanted line from (0.6, 0) to (0.45, 1) (the one theme, 0). */
public class SixSlantLayout extends PuzzleLayout {

    public SixSlantLayout(int theme) {
        super(null);
        for (int r = 0; r < 3; r++) {
            float top = r / 3f, bottom = (r + 1) / 3f, x0 = 0.6f - 0.05f * r, x1 = x0 - 0.05f;
            addPolygon(0, top, x0, top, x1, bottom, 0, bottom);
            addPolygon(x0, top, 1, top, 1, bottom, x1, bottom);
        }
    }
}
