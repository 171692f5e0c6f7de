package com.dorvedor.pintu.puzzlemode.layout.straight;

import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.List;

/**
 * Two photos split by a line at radio (default halves): theme 0 one above the other, 1 side by side.
 * A line on the frame's edge (radio 0 or 1) leaves the whole frame to one photo.
 */
public class TwoStraightLayout extends PuzzleLayout {

    public TwoStraightLayout(float radio, int theme) {
        this(radio, theme, null);
    }

    public TwoStraightLayout(int theme, List<PaddingBean> paddings) {
        this(0.5f, theme, paddings);
    }

    public TwoStraightLayout(float radio, int theme, List<PaddingBean> paddings) {
        super(paddings);
        if (radio <= 0 || radio >= 1) {
            addRect(0, 0, 1, 1);
        } else if (theme == 1) {
            addRect(0, 0, radio, 1);
            addRect(radio, 0, 1, 1);
        } else {
            addRect(0, 0, 1, radio);
            addRect(0, radio, 1, 1);
        }
    }
}
