// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: keeps the collection setting the app
// makes in memory and sends nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    /**
     * Never throws, unlike Firebase, which needs an initialised FirebaseApp first.
     */
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
