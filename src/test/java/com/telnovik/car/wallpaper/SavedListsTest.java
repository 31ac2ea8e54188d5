/*
 * Drives MainActivity the way a user does to check the history list, the bookmarks list and how
 * the interstitial ad gates an action. Each test begins with openViewer, which builds the activity
 * only the first time and then opens the viewer from Home's first New tile. The helpers find views
 * on whichever navigation destination is on top, tap after the debounce window, and run the main
 * looper's queued work. The controller and activity fields are shared by the helpers within one
 * test, and closeApp tears the activity down afterwards.
 */
package com.telnovik.car.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.telnovik.car.wallpaper.activities.MainActivity;
import com.telnovik.car.wallpaper.fragment.BookmarkFragment;
import com.telnovik.car.wallpaper.fragment.DetailListImageHeightFragment;
import com.telnovik.car.wallpaper.fragment.HistoryFragment;
import com.telnovik.car.wallpaper.fragment.HomeFragment;

/**
 * History, bookmarks and the interstitial ad, reached as a user reaches them: the New grid opens
 * the viewer, Home's downloads button the history, the viewer's edit button the bookmarks.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedListsTest extends AppTest {
    /**
     * Stays null until openViewer first runs, so closeApp skips tests that never started the app,
     * and a second openViewer call reuses the running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Closes the app as a user would, so the app-wide settings are left as a closed app leaves them. */
    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private Fragment top() {
        // The nav host's child manager holds the current destination as its primary navigation
        // fragment, so every lookup below follows navigation instead of one fixed fragment.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private View find(int id) {
        // Gives null when the current destination has no view with this id, so callers must wait
        // until the right fragment is on top.
        return top().getView().findViewById(id);
    }

    /** Taps a view once the ClickListener's debounce has passed; posted work is left queued. */
    private void press(View view) {
        // Moving the fake clock 600 ms also runs anything that falls due in that window before the
        // click happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private void tap(View view) {
        press(view);
        // Runs what the click posted, such as the navigation transaction, so the next lookup
        // already sees the new destination.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView grid() {
        return (RecyclerView) find(R.id.recycler_view);
    }

    private void tapItem(int position) {
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so callers
        // wait for the item first.
        tap(grid().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView));
    }

    private void waitForItems(int count) {
        // Besides the count, the last item must have a bound holder so tapItem can reach it. For
        // example, waitForItems(2) also needs a holder at position 1, and a count of 0 skips that
        // check because there is no position -1.
        waitFor(count + " items", () -> grid().getAdapter().getItemCount() == count
                && (count == 0 || grid().findViewHolderForAdapterPosition(count - 1) != null));
    }

    private String counter() {
        return ((TextView) find(R.id.counter_text)).getText().toString();
    }

    private void back() {
        activity.onBackPressed();
        // Idling lets the back-stack pop finish before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app on Home unless it runs, and opens the viewer from the New grid's first item. */
    private void openViewer() {
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
        }
        // Waits for Home on top with its first tile bound, because tapItem(0) needs that view
        // holder.
        waitFor("home grid", () -> top() instanceof HomeFragment && grid() != null
                && grid().findViewHolderForAdapterPosition(0) != null);
        tapItem(0);
        waitFor("viewer", () -> top() instanceof DetailListImageHeightFragment);
    }

    /** Taps the list's delete button, answers No, then again and answers Yes. */
    private void clearAfterConfirming() {
        tap(find(R.id.delete_button));
        // The latest dialog is the confirmation this tap opened; answering No must leave the
        // items, which the next line checks.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(grid().getAdapter().getItemCount() > 0);
        tap(find(R.id.delete_button));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForItems(0);
        // An emptied list shows its empty text and hides the delete button as INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, find(R.id.empty_text).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.delete_button).getVisibility());
    }

    @Test
    public void historyListsViewedImagesOpensTheViewerAndClears() {
        openViewer();
        ((ViewPager2) find(R.id.view_pager)).setCurrentItem(1);
        // Idling lets the page change register before the viewer is left; the two pages seen are
        // why history then expects two items.
        shadowOf(Looper.getMainLooper()).idle();
        back();
        tap(find(R.id.downloads_button));
        waitFor("history", () -> top() instanceof HistoryFragment);
        waitForItems(2);
        assertEquals(View.INVISIBLE, find(R.id.empty_text).getVisibility());

        tapItem(1);
        waitFor("viewer from history", () -> top() instanceof DetailListImageHeightFragment);
        // A count of one shows the viewer opened with only the tapped entry, not the whole
        // history.
        assertEquals("1/1", counter());
        back();
        waitFor("history again", () -> top() instanceof HistoryFragment);
        waitForItems(2);
        clearAfterConfirming();
    }

    @Test
    public void bookmarksListTheViewersBookmarkAndReturnToTheViewer() {
        openViewer();
        // The bookmark is set on page 0 and the pager then moves on, so the single bookmark listed
        // is the page bookmarked, not the page being shown.
        tap(find(R.id.bookmark_button));
        ((ViewPager2) find(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(find(R.id.edit_button));
        waitFor("bookmarks", () -> top() instanceof BookmarkFragment);
        waitForItems(1);

        tapItem(0);
        waitFor("back in the viewer", () -> top() instanceof DetailListImageHeightFragment);
        assertEquals("1/1", counter());
        back();
        // One back reaching Home proves the bookmark tap popped back to the existing viewer;
        // pushing a new viewer would have left bookmarks or a viewer underneath.
        assertTrue("the viewer was returned to, not opened again", top() instanceof HomeFragment);
        openViewer();
        tap(find(R.id.edit_button));
        waitFor("bookmarks again", () -> top() instanceof BookmarkFragment);
        waitForItems(1);
        clearAfterConfirming();
    }

    @Test
    public void interstitialShowsFromTheSecondActionAndTheActionRunsOnce() {
        openViewer();
        // press, not tap, leaves posted work queued; the first action still starts an activity at
        // once.
        press(find(R.id.preview_button));
        assertNotNull("the first action runs at once", shadowOf(activity).getNextStartedActivity());

        press(find(R.id.preview_button));
        assertNull("the second action waits for the ad", shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Running the queued work lets the ad flow finish and release the waiting action.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // getNextStartedActivity removes the intent it returns, so this null shows no second start
        // was recorded.
        assertNull("and runs once", shadowOf(activity).getNextStartedActivity());
    }
}
