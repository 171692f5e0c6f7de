package com.dorvedor.pintu.puzzlemode.layout.straight;

import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/** Six photos: theme 13 three rows of two, 14 rows of two, one and three, 15 two rows of three. */
public class SixStraightLayout extends PuzzleLayout {

    public SixStraightLayout(int theme, List<PaddingBean> paddings) {
        super(paddings);
        switch (theme) {
            case 14:
                addRows(2, 1, 3);
                break;
            case 15:
                addRows(3, 3);
                break;
            default:
                addRows(2, 2, 2);
                break;
        }
    }
}
