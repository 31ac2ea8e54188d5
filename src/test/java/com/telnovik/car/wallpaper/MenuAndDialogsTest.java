/*
 * Drives MainActivity through Robolectric, starting from Home. Each test taps views in the
 * fragment the navigation host is showing, then checks the next started intent, the dialog shown
 * or whether the activity is finishing. tap and pressBack run the main looper, so clicks, dialogs
 * and navigation have settled before the next check. confirm goes through a button's confirm
 * dialog twice: first with the answer that starts nothing, then with the one that does.
 */
package com.telnovik.car.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.telnovik.car.wallpaper.activities.MainActivity;
import com.telnovik.car.wallpaper.fragment.HomeFragment;
import com.telnovik.car.wallpaper.fragment.MenuFragment;

/** The menu, Home's feedback and rate buttons and the exit dialog, from a started app. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndDialogsTest extends AppTest {
    /**
     * The rate buttons, the about button and the exit dialog's rate link all open this store page.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.telnovik.car.wallpaper";
    /**
     * startOnHome sets the controller, and closeApp uses it, so every test must start the app
     * first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void closeApp() {
        // The activity is taken through pause, stop and destroy, in lifecycle order, after each
        // test.
        controller.pause().stop().destroy();
    }

    /**
     * The screen on top is the primary navigation fragment of the nav host's child manager.
     */
    private Fragment top() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void tap(View view) {
        // The main looper's clock is moved forward 600 ms before the click, so delayed work posted
        // earlier has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Idling after the click runs the dialogs or navigation the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and waits for Home's grid, by which time the remote config is fetched. */
    private void startOnHome() {
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Home is ready once it is the top fragment and its grid has at least one child.
        waitFor("home grid", () -> top() instanceof HomeFragment
                && ((RecyclerView) top().getView().findViewById(R.id.recycler_view)).getChildCount() > 0);
    }

    private Intent nextStarted() {
        // Each call takes one started intent off the queue and gives null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the button, answers the confirm dialog's cancel, then taps again and answers its action. */
    private Intent confirm(int buttonId) {
        // In these dialogs the positive button is the answer that starts nothing, and the negative
        // button starts the intent.
        answer(buttonId, DialogInterface.BUTTON_POSITIVE);
        assertNull("cancel does nothing", nextStarted());
        answer(buttonId, DialogInterface.BUTTON_NEGATIVE);
        return nextStarted();
    }

    private void answer(int buttonId, int dialogButton) {
        tap(top().getView().findViewById(buttonId));
        // The latest dialog is the one the first tap just opened.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(dialogButton));
    }

    private static void assertEmailTo(Intent chooser, String address) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the email intent in its EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // The address is the scheme-specific part of the mailto URI.
        assertEquals(address, email.getData().getSchemeSpecificPart());
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void homeFeedbackAndRateAct() {
        startOnHome();
        // On Home, feedback asks for confirmation and then opens a chooser for an email to the
        // feedback address.
        assertEmailTo(confirm(R.id.feedback_button), "feedback@example.com");
        assertView(confirm(R.id.rate_button), STORE);
    }

    @Test
    public void menuShowsTheVersionAndItsButtonsAct() {
        startOnHome();
        // The category button replaces Home with the menu.
        tap(top().getView().findViewById(R.id.category_button));
        assertTrue(top() instanceof MenuFragment);
        assertEquals("v1.0", ((TextView) top().getView().findViewById(R.id.version_text)).getText().toString());
        assertEmailTo(confirm(R.id.feedback_button), "feedback@example.com");
        assertView(confirm(R.id.rate_button), STORE);
        tap(top().getView().findViewById(R.id.about_button));
        // The about button opens the store page directly, without a confirm dialog.
        assertView(nextStarted(), STORE);
        tap(top().getView().findViewById(R.id.close_button));
        // The close button returns to Home.
        assertTrue(top() instanceof HomeFragment);
    }

    private DialogFragment pressBack() {
        // On Home, a back press shows the exit dialog instead of finishing the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up in the top fragment's child manager, under its tag.
        return (DialogFragment) top().getChildFragmentManager().findFragmentByTag("DialogExitFragment");
    }

    @Test
    public void backTwiceExitsThroughTheDialog() {
        startOnHome();
        DialogFragment dialog = pressBack();
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Both key down and key up are sent, because a dialog acts on the back key when the key is
        // released.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogContinuesRatesAndExits() {
        startOnHome();
        DialogFragment dialog = pressBack();
        TextView rate = dialog.getDialog().findViewById(R.id.rate_text);
        ((Spanned) rate.getText()).getSpans(0, rate.length(), ClickableSpan.class)[0].onClick(rate);
        // The rate link in the dialog's text is a ClickableSpan, and clicking it opens the store
        // page.
        assertView(nextStarted(), STORE);

        tap(dialog.getDialog().findViewById(R.id.cancel_button));
        // Continue dismisses the dialog, so getDialog returns null and the app keeps running.
        assertNull("continue closes the dialog", dialog.getDialog());
        assertFalse(activity.isFinishing());

        // A new back press shows the dialog again, and its exit button finishes the activity.
        dialog = pressBack();
        tap(dialog.getDialog().findViewById(R.id.exit_button));
        assertTrue(activity.isFinishing());
    }
}
