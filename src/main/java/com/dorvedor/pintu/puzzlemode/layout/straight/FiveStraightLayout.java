package com.dorvedor.pintu.puzzlemode.layout.straight;

import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/** Five photos: theme 17 (and 18) a 2x2 grid over one, 19 two above three. */
public class FiveStraightLayout extends PuzzleLayout {

    public FiveStraightLayout(int theme, List<PaddingBean> paddings) {
        super(paddings);
        if (theme == 19) {
            addRows(2, 3);
        } else {
            addRows(2, 2, 1);
        }
    }
}
