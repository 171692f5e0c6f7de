/*
 * Converts dp to pixels, rounding to nearest: 10dp at density 1.5 gives 15.5, which truncates to
 * 15.
 */
package com.cysano.adadapter.utils;

import android.content.Context;

public class SizeUtils {

    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
