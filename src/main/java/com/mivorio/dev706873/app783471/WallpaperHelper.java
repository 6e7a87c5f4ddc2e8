package com.mivorio.dev706873.app783471;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Asks the platform which ways of setting a wallpaper it offers.
 */
final class WallpaperHelper {

    private static boolean resolves(Intent intent) {
        PackageManager pm = MivorioApplication.getInstance().getPackageManager();
        // resolveActivity returns null when no installed app handles the intent.
        return intent.resolveActivity(pm) != null;
    }

    /**
     * True when an app takes images through the "set as" chooser.
     */
    static boolean forceChooser() {
        // The MIME type is needed so that only handlers that accept images match.
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the platform has a wallpaper picker to fall back on.
     */
    static boolean hasFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openFallback(Activity activity) {
        // A chooser lets the user pick even when one picker is set as the default.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_wallpaper_fallback)));
    }
}
