/*
 * Starts MainActivity and checks what runs at app start: the remote config fetch and its dialogs,
 * the consent form, the banner ad, and how opened notifications are handled. Activities started
 * through start are recorded so closeApp can destroy them, and closeApp also detaches the
 * application from the process lifecycle. The remote config test runs its own content server on a
 * temporary data folder. It then restores the shared server and fetches again, so later tests see
 * the original config.
 */
package com.telnovik.car.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.telnovik.car.wallpaper.activities.FirstScreenActivity;
import com.telnovik.car.wallpaper.activities.MainActivity;

import contentserver.ContentServer;

/** What runs as the app starts: remote config, consent, ads, and the notification handler. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTest {
    /**
     * Prefix of the store link the Update button opens; the app's package is appended for
     * comparison.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Filled by start, so closeApp can tear down each activity a test opened.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes what a test started; the process lifecycle is left stopped and without this app. */
    @After
    public void closeApp() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Lets callbacks posted during destroy run before the observer is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric creates a new application for each test, but ProcessLifecycleOwner lives for
        // the whole JVM; removing this test's application stops it from reacting to later tests'
        // lifecycle events.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((MyApplication) RuntimeEnvironment.getApplication());
    }

    private <T extends Activity> T start(Class<T> activityClass) {
        // setup takes the activity through create, start and resume, and idling then runs what
        // those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private MainActivity startMain() {
        return start(MainActivity.class);
    }

    /** Waits until the remote config holds the value, i.e. a fetch has activated it. */
    private static void waitForFetch(String key, String value) {
        // Equality with the wanted value, not just a non-empty value, tells a fetched value from a
        // default.
        waitFor(key + " fetched", () -> value.equals(FirebaseRemoteConfig.getInstance().getString(key)));
    }

    /**
     * The server names a newer version and a moved package (a data folder of this test's own): the
     * app keeps its defaults, fetches, and shows both dialogs; Update opens the store and closes.
     */
    @Test
    public void remoteConfigFromTheServerShowsTheUpdateAndMovedDialogs() throws Exception {
        Path data = Files.createTempDirectory("remote-config");
        JSONObject config = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/contentserver/data/remote_config.json")), StandardCharsets.UTF_8));
        // Copies the shared config and overrides two keys, a newer server version and another
        // package, so both dialogs have a reason to appear.
        config.put("version_server_wall103", "21").put("package_wall103", "com.example.moved");
        Files.write(data.resolve("remote_config.json"), config.toString().getBytes(StandardCharsets.UTF_8));
        String sharedUrl = System.getProperty("content.server.url");
        // Set only around start and cleared right after, so servers started later use the default
        // data.
        System.setProperty("content.server.data", data.toString());
        ContentServer updated = ContentServer.start(0);
        System.clearProperty("content.server.data");
        // The app fetches from content.server.url, so it now talks to this server.
        System.setProperty("content.server.url", updated.getBaseUrl());
        try {
            MainActivity activity = startMain();
            // Before any fetch completes, the key returns the app's in-code default.
            assertEquals("_z.", FirebaseRemoteConfig.getInstance().getString("image_medium_640"));
            waitForFetch("package_wall103", "com.example.moved");
            // Shown order is update first, then moved; the moved dialog's message is checked to
            // tell them apart.
            waitFor("two dialogs", () -> ShadowDialog.getShownDialogs().size() == 2);
            AlertDialog update = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
            AlertDialog moved = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
            assertEquals(activity.getString(R.string.message_update_app_new),
                    ((TextView) moved.findViewById(android.R.id.message)).getText().toString());

            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Update opens the store page for this app's own package, not the moved one, and
            // finishes the activity.
            assertEquals(STORE + "com.telnovik.car.wallpaper", shadowOf(activity).getNextStartedActivity().getDataString());
            assertTrue(activity.isFinishing());
        } finally {
            System.setProperty("content.server.url", sharedUrl);
            updated.stop();
            Files.delete(data.resolve("remote_config.json"));
            Files.delete(data);
            // A new fetch against the shared server, then waiting for the package key to return,
            // leaves the original config active for later tests.
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
            waitForFetch("package_wall103", "com.telnovik.car.wallpaper");
        }
    }

    @Test
    public void requiredConsentShowsTheForm() {
        // Consent is made required for this test only; the finally block resets it because the
        // setting is static.
        UserMessagingPlatform.setConsentRequired(true);
        try {
            MainActivity activity = startMain();
            // OBTAINED after startup shows the app showed the consent form and it completed.
            assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                    UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        } finally {
            UserMessagingPlatform.setConsentRequired(false);
        }
    }

    @Test
    public void mainShowsTheBanner() {
        MainActivity activity = startMain();
        FrameLayout container = activity.findViewById(R.id.ad_container);
        // The banner is expected as the first child the app adds to the ad container.
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void aNotificationOpensItsUrlOrTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A notification with a launch URL should open that URL in an ACTION_VIEW intent.
        OneSignal.deliverNotificationOpened(new OSNotificationOpenedResult(
                new OSNotification("https://example.com/news", null)));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());

        OneSignal.deliverNotificationOpened(new OSNotificationOpenedResult(
                new OSNotification(null, new JSONObject("{\"k\":\"v\"}"))));
        assertEquals(FirstScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With neither a URL nor data, nothing is started.
        OneSignal.deliverNotificationOpened(new OSNotificationOpenedResult(new OSNotification(null, null)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
