package app.wallpaper.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppRater {
    private static volatile AppRater instance = null;

    private AppRater() {

    }

    public static synchronized AppRater getInstance() {
        if (instance == null) {
            synchronized (AppRater.class) {
                if (instance == null) {
                    instance = new AppRater();
                }
            }
        }
        return instance;
    }

    /**
     * Opens this app's store page, where the user can rate it.
     */
    public void rateApp(Activity activity) {
        // Rating uses the same store page as openStore.
        openStore(activity);
    }

    /**
     * Opens this app's store page.
     */
    public void openStore(Activity activity) {
        // A null activity does nothing.
        if (activity == null) {
            return;
        }
        openUrl(activity, AppInfo.getInstance().getStoreUrl(activity.getPackageName()));
    }

    /**
     * Opens the url with ACTION_VIEW. Nothing happens when no app can open it.
     */
    public void openUrl(Activity activity, String url) {
        // A null activity or blank url returns without starting anything.
        if (activity == null || !AppInfo.getInstance().hasText(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Only the no-handler case is caught; other exceptions from startActivity propagate.
            Logger.getInstance().log("openUrl " + e.getMessage());
        }
    }
}
