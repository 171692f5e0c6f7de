/*
 * Lays out three cells by theme, mostly as row counts, and for theme 6 as three explicit
 * rectangles given in 0 to 1 fractions of the frame.
 */
package com.dorvedor.pintu.puzzlemode.layout.straight;

import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/** Three photos: theme 0 (and 7) rows, 1 columns, 2 two above one, 6 two stacked beside one. */
public class ThreeStraightLayout extends PuzzleLayout {

    public ThreeStraightLayout(int theme, List<PaddingBean> paddings) {
        super(paddings);
        switch (theme) {
            case 1:
                addRows(3);
                break;
            case 2:
                addRows(2, 1);
                break;
            // The left half is split at mid-height into two cells, and the right half spans the
            // full height.
            case 6:
                addRect(0, 0, 0.5f, 0.5f);
                addRect(0, 0.5f, 0.5f, 1);
                addRect(0.5f, 0, 1, 1);
                break;
            // Themes 0 and 7, and any other unlisted value, become three stacked rows.
            default:
                addRows(1, 1, 1);
                break;
        }
    }
}
