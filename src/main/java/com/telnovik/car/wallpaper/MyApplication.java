/*
 * Sets up process-wide services at startup and drives app open ads for the splash screen. onCreate
 * starts Firebase, Mobile Ads, OneSignal and the task initializer, and registers this object for
 * both activity callbacks and process lifecycle events. While no ad is on screen, activity starts
 * are recorded in currentActivity. Each time the process comes to the foreground, onStart resets
 * adState and asks the nested AppOpenAdManager to show an ad, but only over a FirstScreenActivity.
 * The manager reports outcomes through an AdCallback that stores them in adState and forwards them
 * to the callback registered by checkAdsFromActivity; the splash also polls adState through
 * updateAdState.
 */
package com.telnovik.car.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.telnovik.car.wallpaper.activities.FirstScreenActivity;

import executor.TaskExecutorsProvider;
import setup.Initializer;
import app.wallpaper.download.Logger;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Holds the last ad outcome. onStart resets it to NONE, and FirstScreenActivity reads it
     * directly on each timer tick.
     */
    public FirstScreenActivity.AdState adState = FirstScreenActivity.AdState.NONE;
    /**
     * The activity an ad would be shown over. It is set on activity start and by
     * checkAdsFromActivity, and only a FirstScreenActivity here lets an ad show or results be
     * forwarded.
     */
    private Activity currentActivity;
    private AppOpenAdManager adManager;
    public int adShowCount = 0;
    /**
     * Set by checkAdsFromActivity; it receives each ad outcome, but only while currentActivity is
     * a FirstScreenActivity.
     */
    private FirstScreenActivity.ResultCallback<FirstScreenActivity.AdState> adCallback;
    /**
     * Built once, on the first onStart. Until then it is null, and a show request with it returns
     * without acting.
     */
    private AdCallback appOpenCallback;

    private void initOneSignal() {
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        // Notification taps go to handleNotificationOpen, which runs on this Application, so it
        // has no activity to start from.
        OneSignal.setNotificationOpenedHandler(this::handleNotificationOpen);
    }

    /**
     * Xử lý khi notification được mở
     */
    private void handleNotificationOpen(OSNotificationOpenedResult openedResult) {
        // A missing result or notification opens nothing.
        if (openedResult == null || openedResult.getNotification() == null) {
            return;
        }

        OSNotification notification = openedResult.getNotification();

        // Lấy URL từ notification (nếu có)
        String url = notification.getLaunchURL();

        // Tạo Intent để mở URL hoặc activity
        Intent intent;

        // A launch URL takes priority over additional data; when a notification has neither, the
        // tap opens nothing.
        if (url != null) {
            // Nếu có URL, mở URL trong browser hoặc deep link
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } else {
            // Kiểm tra xem có data không
            if (notification.getAdditionalData() == null) {
                return;
            }

            // Mở app chính
            intent = new Intent(getApplicationContext(), FirstScreenActivity.class);
        }

        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from the Application
        // context rather than an activity; CLEAR_TASK removes any activities already in that task,
        // so the target starts alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The security provider update runs only below API 21; a failure is logged and startup
        // continues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                ProviderInstaller.installIfNeeded(getApplicationContext());
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                Logger.getInstance().error(e.getMessage());
            }
        }
        // Registered first so that activity starts from here on can update currentActivity.
        registerActivityLifecycleCallbacks(this);
        FirebaseApp.initializeApp(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        MobileAds.initialize(this, MyApplication::onMobileAdsInitialized);
        // Process lifecycle events arrive in onStart each time the app as a whole comes to the
        // foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // onActivityStarted and onStart both dereference adManager; activities only start after
        // onCreate returns, by which point it is set.
        adManager = new MyApplication.AppOpenAdManager();
        initOneSignal();
        Initializer.init(new TaskExecutorsProvider());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }

    /**
     * Holds at most one loaded app open ad and its load time. The two flags keep loads from
     * overlapping and stop a second show while one is on screen.
     */
    private static class AppOpenAdManager {

        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Epoch milliseconds of the last successful load. It stays 0 until then, which matters
         * only while appOpenAd is null.
         */
        private long loadTime = 0;

        /**
         * Constructor.
         */
        public AppOpenAdManager() {
        }

        /**
         * Request an ad.
         */
        private void loadAd(Context context) {
            // Skips the request while a load is in flight or a fresh ad is already held, so only
            // one load runs at a time.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            // The ad unit id comes from the collapsible_wall string resource.
            AppOpenAd.load(context,
                    context.getString(R.string.collapsible_wall),
                    request, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // Starts the four-hour freshness window that isLoadTimeValid checks.
                            loadTime = (new Date()).getTime();
                            Logger.getInstance().log("onAdLoaded:");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Only the flag is cleared, so a new load starts on the next show
                            // attempt; nothing retries here.
                            isLoadingAd = false;
                            Logger.getInstance().log("onAdFailedToLoad:" + loadAdError.getMessage());
                        }
                    });
        }

        /**
         * Shows the ad if one isn't already showing.
         */

        private void showAdIfAvailable(final Activity activity,
                                       final AdCallback callback) {

            // Null arguments end the call without any callback.
            if (callback == null || activity == null) {
                return;
            }

            // A show already in progress is reported as showed, so the caller's state matches what
            // is on screen.
            if (isShowingAd) {
                callback.onAdShowed();
                Logger.getInstance().log("The app open ad is already showing.");
                return;
            }

            // A missing or stale ad is reported as not available, and a load starts so an ad can
            // be ready for a later request.
            if (!isAdAvailable()) {
                Logger.getInstance().log("The app open ad is not ready yet.");
                callback.onAdNotAvailable();
                loadAd(activity);
                return;
            }
            Logger.getInstance().log("Will show ad.");
            // An ad is shown only over the splash; for any other activity nothing is shown and the
            // callback is never called.
            if (activity instanceof FirstScreenActivity) {

                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        appOpenAd = null;
                        // Clearing the ad and the flag first keeps loadAd's guard from skipping
                        // the reload below.
                        isShowingAd = false;

                        Logger.getInstance().log("onAdDismissedFullScreenContent.");
                        callback.onAdDismissed();
                        loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        appOpenAd = null;
                        isShowingAd = false;

                        Logger.getInstance().log("onAdFailedToShowFullScreenContent." + adError.getMessage());
                        callback.onAdFailedToShow();
                        loadAd(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Logger.getInstance().log("onAdShowedFullScreenContent.");
                        callback.onAdShowed();
                    }
                });
                // Set before show so that a request arriving during the show reports showed
                // instead of showing a second ad.
                isShowingAd = true;
                appOpenAd.show(activity);
            }
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // An ad held for more than four hours counts as unavailable.
            return appOpenAd != null && isLoadTimeValid();
        }

        /**
         * Utility method to check if ad was loaded less than 4 hours ago.
         */
        private boolean isLoadTimeValid() {
            // Example: an ad loaded at t and checked at t + 3 h gives 10,800,000 ms, under the
            // 14,400,000 ms limit, so it is valid; at t + 5 h it is not.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return dateDifference < (numMilliSecondsPerHour * 4);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is on screen, newly started activities are not recorded, so currentActivity
        // stays the screen the ad covers.
        if (!adManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        Logger.getInstance().log("onStart DefaultLifecycleObserver.super.onStart(owner)" + currentActivity);
        // Each foreground start begins from NONE, so the splash's polling does not see the
        // previous session's outcome.
        adState = FirstScreenActivity.AdState.NONE;
        // Built once and reused. Each method stores its outcome in adState and forwards it only
        // when an adCallback is registered and currentActivity is a FirstScreenActivity.
        if (appOpenCallback == null) {
            appOpenCallback = new AdCallback() {

                @Override
                public void onAdNotAvailable() {
                    Logger.getInstance().log("onStart: onShowNextActivity");
                    adState = FirstScreenActivity.AdState.ADS_NOT_AVAILABLE;
                    if (adCallback != null) {
                        if (currentActivity instanceof FirstScreenActivity) {
                            adCallback.onResult(adState);
                        }
                    }
                }

                @Override
                public void onAdDismissed() {
                    // FirstScreenActivity treats ADS_DISMISSED_STAR_N, like a failed show, as the
                    // signal to open main.
                    adState = FirstScreenActivity.AdState.ADS_DISMISSED_STAR_N;
                    Logger.getInstance().log("onStart: onAdsDismissedFullScreenByClicked");
                    if (adCallback != null) {
                        if (currentActivity instanceof FirstScreenActivity) {
                            adCallback.onResult(adState);
                        }
                    }
                }

                @Override
                public void onAdShowed() {
                    adState = FirstScreenActivity.AdState.ADS_SHOWED_FULL_SCREEN;
                    Logger.getInstance().log("onStart: onAdsShowedFullScreen");
                    if (adCallback != null) {
                        if (currentActivity instanceof FirstScreenActivity) {
                            adCallback.onResult(adState);
                        }
                    }
                }

                @Override
                public void onAdFailedToShow() {
                    adState = FirstScreenActivity.AdState.ADS_FAILED_TO_SHOW_FULL;
                    if (adCallback != null) {
                        if (currentActivity instanceof FirstScreenActivity) {
                            adCallback.onResult(adState);
                        }
                    }
                }
            };
        }
        // Shows an ad only when the tracked activity is the splash; coming back to any other
        // screen shows none.
        if (currentActivity instanceof FirstScreenActivity) {
            adManager.showAdIfAvailable(currentActivity, appOpenCallback);
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
    }

    /**
     * Called by the splash to register for outcomes and request a show, replacing any earlier
     * callback. It passes appOpenCallback, which exists only after onStart has run at least once.
     */
    public void checkAdsFromActivity(Activity activity, FirstScreenActivity.ResultCallback<FirstScreenActivity.AdState> callback) {
        currentActivity = activity;
        adCallback = callback;
        if (currentActivity instanceof FirstScreenActivity) {
            adManager.showAdIfAvailable(currentActivity, appOpenCallback);
        }
    }

    /**
     * Sets ADS_SHOWED_FULL_SCREEN as soon as a fresh ad is held, before anything is shown. The
     * splash polls for that state each second and then calls checkAdsFromActivity to show the ad.
     * With no ad, adState is left unchanged.
     */
    public void updateAdState() {
        Logger.getInstance().log("checkAdsFromActivity:" + adManager.isAdAvailable());
        if (adManager.isAdAvailable()) {
            adState = FirstScreenActivity.AdState.ADS_SHOWED_FULL_SCREEN;
        }
    }

    /**
     * Outcomes of one showAdIfAvailable call.
     */
    public interface AdCallback {
        void onAdNotAvailable();

        void onAdDismissed();

        void onAdShowed();

        void onAdFailedToShow();
    }
}
