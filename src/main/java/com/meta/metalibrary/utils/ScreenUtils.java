/*
 * Converts dip to pixels, rounding half up: 10 dip at density 1.5 gives (int)(15 + 0.5) = 15.
 */
package com.meta.metalibrary.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
