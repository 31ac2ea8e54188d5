/*
 * Reports whether any permission in a set still needs to be requested, by checking each one
 * against the given context through ContextCompat. Callers share a single lazily created instance.
 */
package app.wallpaper.download;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionHelper {
    private static volatile PermissionHelper instance = null;

    private PermissionHelper() {

    }

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * True when any of the permissions is not granted yet.
     */
    public boolean shouldRequest(Context context, String[] permissions) {
        // Stops at the first permission that is not granted. An empty array returns false, and a
        // null array throws NullPointerException from the loop.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
