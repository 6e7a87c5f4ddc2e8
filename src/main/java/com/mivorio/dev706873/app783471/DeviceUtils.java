package com.mivorio.dev706873.app783471;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class DeviceUtils {

    /**
     * True when the platform does not support wallpapers or does not allow this app to set one.
     */
    public static boolean isWallpaperBlocked() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // Both checks must pass. isSetWallpaperAllowed is false when a device policy forbids
        // changing the wallpaper.
        return !(wallpaperManager.isWallpaperSupported() && wallpaperManager.isSetWallpaperAllowed());
    }

    /**
     * A text that shares the app: its name and its store link.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_app_text takes two arguments: the app name first, then the package name for the
        // store link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        return intent;
    }
}
