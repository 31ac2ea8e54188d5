// Stand-in for OneSignal 4's OneSignal: keeps the app id and the notification-opened handler and
// sends nothing; deliverNotificationOpened hands a notification open to the app's handler.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static volatile String appId;
    private static volatile OSNotificationOpenedHandler notificationOpenedHandler;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
        // The stand-in writes no log.
    }

    public static void initWithContext(Context context) {
        // Nothing to connect to.
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    /**
     * Not in the SDK: hands a notification open to the handler set by setNotificationOpenedHandler,
     * on the caller's thread. Returns false when no handler is set.
     */
    public static boolean deliverNotificationOpened(OSNotificationOpenedResult result) {
        OSNotificationOpenedHandler handler = notificationOpenedHandler;
        if (handler == null) {
            return false;
        }
        handler.notificationOpened(result);
        return true;
    }

    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }
}
