package com.mivorio.dev706873.app783471;

import android.app.Activity;
import android.view.MenuItem;

final class ColumnHelper {

    /**
     * Three columns across the reference width, and as many more as a wider screen holds.
     */
    static int computeColumns(Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps the fraction: a 1920 px wide screen with a 1080
        // reference gives 5760 / 1080 = 5 columns. The max keeps at least one column.
        return Math.max(1, 3 * width / ScreenUtils.getReferenceWidth(activity));
    }

    /**
     * The menus have no column items, so no item is handled here.
     */
    static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        return false;
    }
}
