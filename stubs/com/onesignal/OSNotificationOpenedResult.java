// Stand-in for OneSignal 4's OSNotificationOpenedResult: the notification a user opened.
package com.onesignal;

/**
 * Has no getAction(), unlike OneSignal's, which also carries the tapped action.
 */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    public OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
