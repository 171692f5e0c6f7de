package com.dorvedor.pintu.puzzlemode.layout.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/**
 * Two photos split by a slanted line: theme 0 one above the other, the line from (0, a) on the
 * left edge to (1, b) on the right edge; theme 1 side by side, from (a, 0) at the top to (b, 1).
 */
public class TwoSlantLayout extends PuzzleLayout {

    public TwoSlantLayout(int theme, float a, float b) {
        super(null);
        if (theme == 1) {
            addPolygon(0, 0, a, 0, b, 1, 0, 1);
            addPolygon(a, 0, 1, 0, 1, 1, b, 1);
        } else {
            addPolygon(0, 0, 1, 0, 1, b, 0, a);
            addPolygon(0, a, 1, b, 1, 1, 0, 1);
        }
    }
}
