package app.wallpaper.download;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a click coming within DEBOUNCE_MS of the last one it passed on, so
 * a double tap does not run an action twice.
 */
public abstract class ClickListener implements View.OnClickListener {
    private static final long DEBOUNCE_MS = 500;
    /**
     * Starts one window back so the first click passes even at time 0: 0 - (-500) = 500, not below
     * 500.
     */
    private long lastClickTime = -DEBOUNCE_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < DEBOUNCE_MS) {
            return;
        }
        lastClickTime = now;
        onViewClicked(v);
    }

    public abstract void onViewClicked(View v);
}
