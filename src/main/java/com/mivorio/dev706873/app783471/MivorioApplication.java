/*
 * Keeps the running Application in a static field so static helpers such as ConsentPrefs and
 * WallpaperHelper can reach a Context.
 */
package com.mivorio.dev706873.app783471;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;
    private static boolean euCountry;

    public static MivorioApplication getInstance() {
        return instance;
    }

    public static void setEuCountry(boolean value) {
        euCountry = value;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The platform creates the Application before any screen, so getInstance is null only
        // before this line.
        instance = this;
    }
}
