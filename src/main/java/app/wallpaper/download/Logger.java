/*
 * Writes messages to the Android log under one fixed tag, at info, debug or error level, through a
 * single lazily created instance.
 */
package app.wallpaper.download;

import android.util.Log;

public class Logger {
    private static final String TAG = "CarWallpaper";
    private static volatile Logger instance = null;

    private Logger() {

    }

    public static synchronized Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void log(String message) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // string.
        Log.i(TAG, String.valueOf(message));
    }

    public void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
