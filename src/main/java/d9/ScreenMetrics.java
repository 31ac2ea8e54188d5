package d9;

/**
 * Screen size in pixels, display density and status bar height.
 */
public class ScreenMetrics {
    public float width;
    public float height;
    public float density;
    public int statusBarHeight;

    public ScreenMetrics() {
    }
}
