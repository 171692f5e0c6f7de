/*
 * Picks one of three row arrangements of seven cells by theme; each addRows argument is one row's
 * cell count, top to bottom.
 */
package com.dorvedor.pintu.puzzlemode.layout.straight;

import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/** Seven photos: theme 9 rows of 2, 2, 2, 1; 10 and 13 rows of 1, 3, 3; 12 rows of 3, 3, 1. */
public class SevenStraightLayout extends PuzzleLayout {

    public SevenStraightLayout(int theme, List<PaddingBean> paddings) {
        super(paddings);
        switch (theme) {
            case 10:
            case 13:
                addRows(1, 3, 3);
                break;
            case 12:
                addRows(3, 3, 1);
                break;
            // Theme 9 and any theme not listed above fall back to this arrangement.
            default:
                addRows(2, 2, 2, 1);
                break;
        }
    }
}
