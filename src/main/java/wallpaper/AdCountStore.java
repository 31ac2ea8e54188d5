/*
 * Process-wide singleton that keeps one integer count under the key "dm_ads" in a private
 * SharedPreferences file, and reads 0 when no count is stored or the value cannot be read.
 */
package wallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class AdCountStore {
    private static volatile AdCountStore instance;
    private final SharedPreferences preferences;

    private AdCountStore(Context context) {
        this.preferences = context == null ? null : context.getSharedPreferences("com.telnovik.car.wallpaper", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used, and later calls ignore theirs. If that first context
     * was null, the instance has no preferences for the rest of the process: reads give 0 and
     * writes do nothing.
     */
    public static synchronized AdCountStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AdCountStore.class) {
                if (instance == null) {
                    instance = new AdCountStore(context);
                }
            }
        }
        return instance;
    }

    public int getAdCount() {
        if (preferences == null) return 0;
        try {
            return preferences.getInt("dm_ads", 0);
        } catch (Exception ignore) {
            return 0;
        }
    }

    public void setAdCount(int count) {
        if (preferences == null) return;
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getAdCount already sees the new count.
        preferences.edit().putInt("dm_ads", count).apply();
    }
}
