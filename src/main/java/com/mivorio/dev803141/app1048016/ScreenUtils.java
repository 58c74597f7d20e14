package com.mivorio.dev803141.app1048016;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts for sizing grids.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Whether grids fit their column count to their width (res/values/bools.xml).
     */
    public static boolean useAutoColumns(Context context) {
        return context.getResources().getBoolean(R.bool.auto_columns);
    }

    /**
     * The row width, in pixels, at which a grid's default span count gives the wanted item width:
     * the screen's shorter side, so that the columns keep their portrait width on a wider screen.
     */
    public static int getTargetItemWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
