package com.mivorio.dev706873.app783471;

import android.content.Context;
import android.util.DisplayMetrics;

final class ScreenUtils {

    /**
     * The width that the column counts are made for: the screen's shorter side.
     */
    static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080x1920 screen gives 1080 in either orientation, so portrait always equals the
        // reference.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Columns adapt when the screen is wider than the reference width, as in landscape.
     */
    static boolean useAdaptiveColumns(Context context) {
        // True only when the width exceeds the height.
        return context.getResources().getDisplayMetrics().widthPixels > getReferenceWidth(context);
    }
}
