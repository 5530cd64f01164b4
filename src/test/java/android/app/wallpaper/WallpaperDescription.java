/*
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
 * which android-all 15 lacks, so WallpaperManager can't load on SDK 35 without it. Nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
