package com.dorvedor.pintu.puzzlemode.layout.straight;

import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/** Four photos: theme 2 a 2x2 grid, 8 two columns of two with staggered splits. */
public class FourStraightLayout extends PuzzleLayout {

    public FourStraightLayout(int theme, List<PaddingBean> paddings) {
        super(paddings);
        if (theme == 8) {
            addRect(0, 0, 0.5f, 0.6f);
            addRect(0.5f, 0, 1, 0.4f);
            addRect(0, 0.6f, 0.5f, 1);
            addRect(0.5f, 0.4f, 1, 1);
        } else {
            addRows(2, 2);
        }
    }
}
