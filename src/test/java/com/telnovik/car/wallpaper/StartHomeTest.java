/*
 * Checks the splash screen and Home against the content server: the splash delay, the ad counter
 * and app-open ad, the tab lists and highlight, a reload with new data, navigation from tiles, and
 * fetch errors. splashUntilNext steps the fake clock until the splash starts something. tabGrid
 * waits for a pager page to hold items, and ids reads the item ids from that page's adapter.
 * startProcess resets process-wide lifecycle state that otherwise carries over from earlier tests.
 * Expected New lists are derived from CYCLE and the day of the month.
 */
package com.telnovik.car.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.gallery.AlbumListAdapter;
import app.gallery.DiffListAdapter;
import app.wallpaper.download.WallpaperSettings;
import com.telnovik.car.wallpaper.activities.FirstScreenActivity;
import com.telnovik.car.wallpaper.activities.MainActivity;
import entity.AlbumItem;
import entity.ItemEntry;
import featured.FeaturedItem;
import model.WallpaperItem;
import wallpaper.AdCountStore;

/** Start (splash, app-open ad) and Home with its New, Trend and Store tabs, against the content server. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest extends AppTest {
    /**
     * Order the test expects the server's New lists to follow. A day's list is nine ids starting
     * at (dayOfMonth - 1) % 18 and wrapping. On the 17th it starts at index 16: audi6, classic6,
     * bmw1, audi1, classic1, bmw2, audi2, classic2, bmw3.
     */
    private static final String[] CYCLE = {"bmw1", "audi1", "classic1", "bmw2", "audi2", "classic2",
            "bmw3", "audi3", "classic3", "bmw4", "audi4", "classic4", "bmw5", "audi5", "classic5",
            "bmw6", "audi6", "classic6"};

    private static Intent splashUntilNext(FirstScreenActivity splash) {
        Intent next = null;
        // Up to 200 steps of 100 ms, which is 20 s of fake time; if nothing starts, it returns
        // null and the caller fails on next.getComponent().
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    private static Fragment home(MainActivity main) {
        // Takes the nav host's first child fragment as Home, which holds only while Home is the
        // first destination added.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0);
    }

    /** The adapter of the tab at this pager position, once it shows items. */
    private static RecyclerView.Adapter<?> tabGrid(MainActivity main, int position) {
        // One-element array because the lambda cannot assign a captured local, but it can fill an
        // array slot.
        Fragment[] page = new Fragment[1];
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, and by default
        // the item id is the position. The wait also needs the page's view and a non-empty
        // adapter.
        waitFor("tab " + position, () -> (page[0] = home(main).getChildFragmentManager()
                .findFragmentByTag("f" + position)) != null && page[0].getView() != null
                && ((RecyclerView) page[0].getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        return ((RecyclerView) page[0].getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    private static List<String> ids(RecyclerView.Adapter<?> grid) {
        List<String> ids = new ArrayList<>();
        // Casts each item to FeaturedItem, so this suits the New and Trend grids; Store uses
        // AlbumListAdapter and is read separately.
        for (Object item : ((DiffListAdapter<?, ?>) grid).getCurrentList()) {
            ids.add(((FeaturedItem) item).id);
        }
        return ids;
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstLaunchOpensHomeWithTodaysNewest() {
        // A count of 0 makes this a first launch; the last assertion expects the splash to raise
        // it to 1.
        AdCountStore.getInstance(RuntimeEnvironment.getApplication()).setAdCount(0);
        // Frames move the fake clock too, so the wait is measured on the clock the timer reads.
        long created = SystemClock.elapsedRealtime();
        FirstScreenActivity splash = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        Intent next = splashUntilNext(splash);
        // At least 2000 ms of fake time must pass before Home is started.
        assertTrue("waits 2 s", SystemClock.elapsedRealtime() - created >= 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the splash does not stay under Home", splash.isFinishing());
        // 30 more seconds with no second start shows Home opens once, even if a timer and an ad
        // callback could both fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull("Home opens once", shadowOf(splash).getNextStartedActivity());
        assertEquals("later launches wait for the ad", 1, AdCountStore.getInstance(splash).getAdCount());

        // Built with the splash's intent so Home receives whatever the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // For example, on the 20th: (20 - 1) % 18 = 1, so the list runs audi1 through audi4.
        int start = (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) % CYCLE.length;
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            expected.add(CYCLE[(start + i) % CYCLE.length]);
        }
        assertEquals(expected, ids(tabGrid(main, 0)));
    }

    /**
     * What a process start does and Robolectric leaves out: ProcessLifecycleOwner (one object for
     * the JVM) back to "no activity started", then the manifest's provider that attaches it.
     */
    private static void startProcess() throws Exception {
        // ProcessLifecycleOwner.get() returns one object for the JVM, so counters raised by
        // earlier tests' activities persist until they are reset here.
        Object process = ProcessLifecycleOwner.get();
        for (String counter : new String[] {"mStartedCounter", "mResumedCounter"}) {
            // These are private fields of the lifecycle library; if they are renamed,
            // getDeclaredField throws NoSuchFieldException.
            Field field = ProcessLifecycleOwner.class.getDeclaredField(counter);
            field.setAccessible(true);
            field.setInt(process, 0);
        }
        // If an earlier test left the process STARTED, dispatching pause and stop moves it back
        // down, so the next activity start produces a fresh move to started.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            for (String dispatch : new String[] {"dispatchPauseIfNeeded", "dispatchStopIfNeeded"}) {
                Method method = ProcessLifecycleOwner.class.getDeclaredMethod(dispatch);
                method.setAccessible(true);
                method.invoke(process);
            }
        }
        // Creating this provider runs its onCreate, which attaches ProcessLifecycleOwner to the
        // current application.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @Test
    public void laterLaunchShowsTheAppOpenAdThenHome() throws Exception {
        startProcess();
        // A count of 1 marks a later launch, so the splash should show the app-open ad before
        // Home.
        AdCountStore.getInstance(RuntimeEnvironment.getApplication()).setAdCount(1);

        FirstScreenActivity splash = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        Intent next = splashUntilNext(splash);
        MyApplication app = (MyApplication) splash.getApplication();
        // The application records the splash's ad state; the ad must end as dismissed before Home
        // is reached.
        assertEquals(FirstScreenActivity.AdState.ADS_DISMISSED_STAR_N, app.adState);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull("Home opens once", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashRecreatedOnRotationOpensHomeOnce() throws Exception {
        startProcess();
        AdCountStore.getInstance(RuntimeEnvironment.getApplication()).setAdCount(0);
        ActivityController<FirstScreenActivity> splash = Robolectric.buildActivity(FirstScreenActivity.class).setup();
        // 1 s is less than the 2 s splash wait, so the recreate happens while the first splash is
        // still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.recreate();
        int homes = 0;
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Reading starts through the application sees intents from both the first and the
            // recreated splash; the inner loop drains every start queued in each step of the 40 s
            // window.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                homes += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
            }
        }
        assertEquals(1, homes);
    }

    @Test
    public void tabsShowTheServersListsAndMoveTheHighlight() {
        MainActivity main = startMain();
        TextView newTab = main.findViewById(R.id.new_tab);
        TextView trendTab = main.findViewById(R.id.trend_tab);
        TextView storeTab = main.findViewById(R.id.store_tab);
        // Waiting for New's items first ensures the tab highlight has been applied before the
        // background check.
        tabGrid(main, 0);
        assertNotNull(newTab.getBackground());

        trendTab.performClick();
        // Clicking Trend moves the pager to page 1, and its list must match the server's order
        // exactly.
        assertEquals(Arrays.asList("classic6", "bmw6", "audi5", "classic4", "bmw4", "audi3",
                "classic2", "bmw2", "audi1"), ids(tabGrid(main, 1)));
        assertNull(newTab.getBackground());
        assertNotNull(trendTab.getBackground());

        // Reaches Store by dragging the pager instead of by a tab click, so the highlight must
        // also follow a swipe.
        swipeLeft(main.findViewById(R.id.view_pager));
        List<String> albums = new ArrayList<>();
        for (AlbumItem album : ((AlbumListAdapter) tabGrid(main, 2)).getCurrentList()) {
            albums.add(album.name);
        }
        assertEquals(Arrays.asList("BMW M3", "Audi Sport", "Classic Cars"), albums);
        assertNull(trendTab.getBackground());
        assertNotNull(storeTab.getBackground());

        newTab.performClick();
        // Gives the pager's scroll back from page 2 to page 0 time to finish before the highlight
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(newTab.getBackground());
        assertNull(storeTab.getBackground());
    }

    @Test
    public void theNewTabShowsANewerListOnItsNextLoad() throws Throwable {
        MainActivity main = startMain();
        List<String> today = ids(tabGrid(main, 0));

        // a server whose list for today is another day's
        Path data = copyOfData(file -> true);
        Path lists = data.resolve("car/wall2/all/main");
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Takes the next day's file, with day 31 wrapping to 01 (day % 31 + 1): on the 5th,
        // img_newest06.json replaces img_newest05.json.
        Path other = lists.resolve(String.format(Locale.ENGLISH, "img_newest%02d.json", day % 31 + 1));
        Files.copy(other, lists.resolve(String.format(Locale.ENGLISH, "img_newest%02d.json", day)), StandardCopyOption.REPLACE_EXISTING);
        List<String> newer = new ArrayList<>();
        for (FeaturedItem item : new Gson().fromJson(Files.readString(other), ItemEntry.class).ltDataImg) {
            newer.add(item.id);
        }
        // Guards against the two lists being equal, which would let the wait below pass without
        // any reload.
        assertNotEquals(today, newer);
        withServerOn(data, () -> {
            // Home's tabs load again when Home comes back.
            NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
            nav.navigate(R.id.nav_search);
            shadowOf(Looper.getMainLooper()).idle();
            nav.popBackStack();
            // tabGrid looks the page up again on every check, so it reads the page recreated after
            // the pop, not the one that held today's list.
            waitFor("the newer list", () -> ids(tabGrid(main, 0)).equals(newer));
        });
    }

    @Test
    public void tappingAWallpaperOpensTheViewerAndAnAlbumItsScreen() {
        MainActivity main = startMain();
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        RecyclerView.Adapter<?> grid = tabGrid(main, 0);
        List<String> ids = ids(grid);
        RecyclerView newest = home(main).getChildFragmentManager().findFragmentByTag("f0").getView()
                .findViewById(R.id.recycler_view);
        // getChildAt counts laid-out children, so index 2 matches adapter position 2 only while
        // the grid is still scrolled to the top.
        newest.getChildAt(2).findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.detailListImageHeightFragment, nav.getCurrentDestination().getId());
        // The shared WallpaperSettings holds the items handed to the viewer; the test expects
        // seven with the tapped one first.
        List<WallpaperItem> picked = WallpaperSettings.getInstance().getItems();
        assertEquals(7, picked.size());
        assertEquals(ids.get(2), picked.get(0).idImg);

        nav.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) main.findViewById(R.id.store_tab)).performClick();
        tabGrid(main, 2);
        RecyclerView store = home(main).getChildFragmentManager().findFragmentByTag("f2").getView()
                .findViewById(R.id.recycler_view);
        // The second album tile (Audi Sport) should open the tag screen with that album's id,
        // title and page paths.
        store.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.detailTagNormalFragment, nav.getCurrentDestination().getId());
        Bundle args = nav.getBackStackEntry(R.id.detailTagNormalFragment).getArguments();
        assertEquals("audi", args.getString("idTAG_NORMAL"));
        assertEquals("Audi Sport", args.getString("titleTAG_NORMAL"));
        assertEquals(Arrays.asList("pages/audi_1.json", "pages/audi_2.json"), args.getStringArrayList("list_page"));
    }

    @Test
    public void aFailedFetchShowsTheErrorOncePerFetch() throws Exception {
        // Saved so the finally block can point later tests back at the shared server.
        String url = System.getProperty("content.server.url");
        int closedPort;
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening, so
        // connections there are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("content.server.url", "http://127.0.0.1:" + closedPort + "/");
        try {
            MainActivity main = startMain();
            // two fetches fail: MainActivity's and the New tab's
            waitFor("the error toasts", () -> ShadowToast.shownToastCount() >= 2);
            // Real time, not fake time, lets any further failure on background threads arrive;
            // idling then posts its toast before the count must be exactly 2.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(main.getString(R.string.app_error), ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("content.server.url", url);
        }
    }

    /** A finger drag from right to left across the pager. */
    private static void swipeLeft(View pager) {
        // Starts at four fifths of the width and makes ten moves of 6/50 of the width each. On a
        // 360 px pager that is 288 px, then 43 px per step, ending at -144 px. Multiplying before
        // dividing keeps the integer steps accurate.
        int y = pager.getHeight() / 2;
        int from = pager.getWidth() * 4 / 5;
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    from - i * pager.getWidth() * 6 / 50, y, 0));
        }
        // Lifting 110 ms after the press gives a fast drag, so the pager moves forward one page.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP,
                from - pager.getWidth() * 6 / 5, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
