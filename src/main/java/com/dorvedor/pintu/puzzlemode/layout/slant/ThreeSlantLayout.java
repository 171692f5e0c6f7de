package com.dorvedor.pintu.puzzlemode.layout.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/** Three photos in columns split by two parallel slanted lines (the one theme, 6). */
public class ThreeSlantLayout extends PuzzleLayout {

    public ThreeSlantLayout(int theme) {
        super(null);
        addPolygon(0, 0, 0.4f, 0, 0.27f, 1, 0, 1);
        addPolygon(0.4f, 0, 0.73f, 0, 0.6f, 1, 0.27f, 1);
        addPolygon(0.73f, 0, 1, 0, 1, 1, 0.6f, 1);
    }
}
