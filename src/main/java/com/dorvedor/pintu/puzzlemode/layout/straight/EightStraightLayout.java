/*
 * Builds an eight-cell straight grid for the chosen theme and passes the paddings to the base
 * layout; each addRows argument is one row's cell count, top to bottom.
 */
package com.dorvedor.pintu.puzzlemode.layout.straight;

import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/** Eight photos: theme 12 four rows of two, 13 rows of 3, 2, 3, 14 rows of 1, 3, 3, 1. */
public class EightStraightLayout extends PuzzleLayout {

    public EightStraightLayout(int theme, List<PaddingBean> paddings) {
        super(paddings);
        switch (theme) {
            case 13:
                addRows(3, 2, 3);
                break;
            case 14:
                addRows(1, 3, 3, 1);
                break;
            // Theme 12 and any theme not listed above land here.
            default:
                addRows(2, 2, 2, 2);
                break;
        }
    }
}
