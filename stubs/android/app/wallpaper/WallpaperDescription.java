package android.app.wallpaper;

/**
 * Stand-in for a platform class that Robolectric 4.18.1's wallpaper shadow names but the SDK 35
 * android-all jar lacks; without it WallpaperManager can't load under Robolectric.
 */
public final class WallpaperDescription {
}
