package com.dorvedor.pintu.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Full size in the centre, shrinking to MIN_SCALE one page away.
 */
public class ScaleTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.min(Math.abs(position), 1f));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
