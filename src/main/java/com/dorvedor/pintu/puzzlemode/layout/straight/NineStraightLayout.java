package com.dorvedor.pintu.puzzlemode.layout.straight;

import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/** Nine photos in a 3x3 grid (the one theme, 0). */
public class NineStraightLayout extends PuzzleLayout {

    public NineStraightLayout(int theme, List<PaddingBean> paddings) {
        super(paddings);
        addRows(3, 3, 3);
    }
}
