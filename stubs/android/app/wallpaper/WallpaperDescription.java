// Stand-in for a host class: Robolectric 4.18.1's WallpaperManager shadow names
// android.app.wallpaper.WallpaperDescription (API 36), which android-all 15 lacks. Empty on purpose.
package android.app.wallpaper;

public final class WallpaperDescription {
}
