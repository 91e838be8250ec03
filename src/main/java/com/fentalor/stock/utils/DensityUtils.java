/*
 * Converts dp to whole pixels using the system display density, rounded to the nearest pixel, and
 * reads the screen width from a context's resources. dp2px and dp only delegate to dpToPx.
 */
package com.fentalor.stock.utils;

import android.content.Context;
import android.content.res.Resources;

/** Screen size and dp to pixel conversion. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
