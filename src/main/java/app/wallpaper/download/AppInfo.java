package app.wallpaper.download;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class AppInfo {
    /**
     * The app's version name; the manifest carries the same value.
     */
    private static final String VERSION_NAME = "1.0";
    /**
     * Parts of a network failure's cause message that are worth reporting to the user.
     */
    private static final String[] NETWORK_KEYWORDS = {
            "unable to resolve host",
            "failed to connect",
            "timeout",
            "timed out",
            "connection refused",
            "connection reset",
            "network is unreachable"
    };
    private static volatile AppInfo instance = null;

    private AppInfo() {

    }

    /**
     * Creates the single instance on the first call; every later call returns the same object.
     */
    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    /**
     * True for a non-null text that is not blank.
     */
    public boolean hasText(String text) {
        // Whitespace-only text such as "  " counts as no text.
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Null becomes "", any other text is returned as it is.
     */
    public String normalize(String text) {
        return text == null ? "" : text;
    }

    /**
     * The file path is used as it is stored.
     */
    public String buildPath(String name) {
        return name;
    }

    /**
     * The server code from remote config is the base URL itself.
     */
    public String getBaseUrl(String code) {
        return code;
    }

    /**
     * True when the message names a known network failure (host lookup, connect, timeout).
     */
    public boolean containsKeyword(String message) {
        if (message == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing independent of the device language, so "TIMEOUT" matches
        // on every locale.
        String lower = message.toLowerCase(Locale.ROOT);
        // Substring match: "Failed to connect to host" and "Read timed out" both give true; stops
        // at the first hit.
        for (String keyword : NETWORK_KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Text for a feedback e-mail: app, version and device details, then the given extra text.
     */
    public String getDeviceInfo(Context context, String extra) {
        StringBuilder builder = new StringBuilder();
        // Leading blank lines keep the details below whatever the user types above them.
        builder.append("\n\n-----\n");
        // Without a context the App line is left out; the other lines still follow.
        if (context != null) {
            builder.append("App: ").append(context.getPackageName()).append('\n');
        }
        builder.append("Version: ").append(getVersionName()).append('\n');
        builder.append("Android: ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        builder.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        // A null extra adds nothing.
        builder.append(normalize(extra));
        return builder.toString();
    }

    public String getVersionName() {
        return VERSION_NAME;
    }

    public String getStoreUrl(String packageName) {
        // packageName is appended without URL encoding.
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * True when the key can be used to cache a value, i.e. it has text.
     */
    public boolean isAllowed(String key) {
        return hasText(key);
    }

    /**
     * A message for the log: null becomes "", other text is trimmed.
     */
    public String formatMessage(String message) {
        // Example: "  saved \n" becomes "saved".
        return normalize(message).trim();
    }

    /**
     * The database key for the given name: the name as it is.
     */
    public String getKey(String name) {
        return name;
    }
}
