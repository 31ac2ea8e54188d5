package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this class (SDK 36) in
 * its method signatures, so without it WallpaperManager cannot be loaded under SDK 35 and the
 * app's set-as-wallpaper path fails with NoClassDefFoundError. Nothing uses it.
 */
public final class WallpaperDescription {
    /**
     * Never instantiated; the class only has to exist on the test classpath.
     */
    private WallpaperDescription() {
    }
}
