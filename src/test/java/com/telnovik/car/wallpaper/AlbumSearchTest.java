/*
 * Drives a full MainActivity under Robolectric, tapping views and picking dialog rows as a user
 * does. It checks Store albums, page switching, tag search and the viewer against the data the
 * server serves. Each test starts the activity and waits for home, and stopApp tears it down
 * afterwards. Helpers find the screen on top through the NavHostFragment's primary navigation
 * fragment. Every wait advances the main looper's clock in small steps until a condition holds,
 * because loading and list diffing finish asynchronously.
 */
package com.telnovik.car.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.telnovik.car.wallpaper.activities.MainActivity;
import com.telnovik.car.wallpaper.data.room_sqlite.RoomRepository;
import com.telnovik.car.wallpaper.fragment.DetailListImageHeightFragment;
import com.telnovik.car.wallpaper.fragment.DetailTagNormalFragment;
import com.telnovik.car.wallpaper.fragment.DetailTagSpecialFragment;
import com.telnovik.car.wallpaper.fragment.HomeFragment;
import com.telnovik.car.wallpaper.fragment.PageStoreFragment;
import com.telnovik.car.wallpaper.fragment.SearchFragment;

import app.gallery.AlbumListAdapter;
import app.gallery.DiffListAdapter;
import app.gallery.MixedAdapter;
import app.wallpaper.download.ColorCache;
import app.wallpaper.download.WallpaperSettings;
import entity.AlbumItem;
import featured.FeaturedItem;
import mixed.MixedItem;
import model.GroupDto;
import model.ItemDto;
import model.WallpaperItem;
import network.UrlBuilder;
import types.ItemType;

/**
 * Albums and search, through MainActivity and its real NavController: Store -> album
 * with its pages, search over normal and special tags, and an album image opening the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumSearchTest extends AppTest {
    /**
     * This is kept so stopApp can drive the same activity through the rest of its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        // setup() runs create, start, postCreate, resume and visible in order.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Tests click views on home, so its view must exist first.
        await("home", () -> current() instanceof HomeFragment && current().getView() != null);
    }

    @After
    public void stopApp() {
        // Ending the lifecycle stops the activity and its observers from outliving the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void storeAlbumShowsFirstPageAndSwitchesToSecond() {
        DetailTagNormalFragment album = openStoreAlbum();
        assertEquals("BMW M3", text(album, R.id.title_view));
        waitForImages(album, "bmw1", "bmw2", "bmw3");

        // Page indexes start at 0, so 1 is the second page.
        choosePage(album, 1);
        waitForImages(album, "bmw4", "bmw5", "bmw6");

        // A row picked and then closed is not applied by a later OK.
        AlertDialog dialog = openPageDialog(album);
        // The first row is picked and then the dialog is cancelled. A fresh dialog is then
        // confirmed without a pick. If the cancelled pick had been kept, that OK would switch to
        // page 0.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        openPageDialog(album).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        dialog = openPageDialog(album);
        // The checked row is still the second page, so the cancelled pick was dropped.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Back on the first page: its cached row is shown again.
        choosePage(album, 0);
        // Switching back shows the first page's images again.
        waitForImages(album, "bmw1", "bmw2", "bmw3");
    }

    @Test
    public void albumImageOpensViewerFromThatImage() {
        DetailTagNormalFragment album = openStoreAlbum();
        waitForImages(album, "bmw1", "bmw2", "bmw3");

        // The grid order is captured before the click because the loader shuffles each page.
        List<String> grid = imageIds(album);
        // The row at position 1 may not be laid out yet.
        await("image row", () -> grid(album).findViewHolderForAdapterPosition(1) != null);
        click(grid(album).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView));
        await("viewer", () -> current() instanceof DetailListImageHeightFragment && current().getView() != null);
        ViewPager2 pager = current().getView().findViewById(R.id.view_pager);
        List<String> shown = new ArrayList<>();
        for (Object item : ((DiffListAdapter<?, ?>) pager.getAdapter()).getCurrentList()) {
            shown.add(((WallpaperItem) item).idImg);
        }
        // The viewer holds the tapped image and the ones after it: subList(1, 3) is grid positions
        // 1 and 2 of the three.
        assertEquals(grid.subList(1, 3), shown);
    }

    @Test
    public void searchListsMatchingTagsAndOpensThem() {
        SearchFragment search = openSearch();

        type(search, "night");
        // Results are compared by MixedItem id, in order.
        waitForResults(search, List.of("night"));
        // The keyboard's search key keeps the results and leaves the field.
        EditText input = search.getView().findViewById(R.id.search_input);
        // The search key should drop focus without changing the results, which the next lines
        // check.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(input.hasFocus());
        idle();
        assertEquals(List.of("night"), results(search));
        clickResult(search, "Night Drive");
        await("special tag screen", () -> current() instanceof DetailTagSpecialFragment && current().getView() != null);
        DetailTagSpecialFragment special = (DetailTagSpecialFragment) current();
        assertEquals("Night Drive", text(special, R.id.title_view));
        // Five images on the special tag's first page, then four on its second.
        waitForImages(special, "bmw1", "audi1", "classic1", "bmw3", "audi3");
        choosePage(special, 1);
        waitForImages(special, "classic3", "bmw5", "audi5", "classic5");

        activity.onBackPressed();
        // The search screen is looked up again through the nav host rather than through the old
        // reference.
        search = awaitSearch();
        type(search, "bmw");
        waitForResults(search, List.of("bmw"));
        clickResult(search, "BMW M3");
        await("album screen", () -> current() instanceof DetailTagNormalFragment && current().getView() != null);
        DetailTagNormalFragment album = (DetailTagNormalFragment) current();
        assertEquals("BMW M3", text(album, R.id.title_view));
        waitForImages(album, "bmw1", "bmw2", "bmw3");
        choosePage(album, 1);
        waitForImages(album, "bmw4", "bmw5", "bmw6");
    }

    @Test
    public void searchMatchesEveryWordByPrefixAndNothingForOtherWords() {
        SearchFragment search = openSearch();
        // Both words have to prefix-match for a tag to be listed, and only the racing tag passes
        // here.
        type(search, "rac tra");
        waitForResults(search, List.of("racing"));
        type(search, "cl");
        waitForResults(search, List.of("classic"));
        type(search, "zebra");
        waitForResults(search, List.of());
        // The back button leaves search for home.
        click(search.getView().findViewById(R.id.back_button));
        // The back button should leave search for home.
        await("home", () -> current() instanceof HomeFragment);
    }

    @Test
    public void searchSaysWhenItsIndexFailsToLoad() throws Throwable {
        // The server gets a copy of the data without the search index file. The test passes once a
        // toast has shown and the progress view is no longer visible.
        withServerOn(copyOfData(file -> !file.endsWith("all_search.json")), () -> {
            openSearch();
            await("the error", () -> ShadowToast.shownToastCount() > 0
                    && activity.findViewById(R.id.progress_view).getVisibility() != View.VISIBLE);
        });
    }

    @Test
    public void searchIndexIsNotStoredAgainWhileUnchanged() {
        // The first visit loads and stores the index, so BMW M3 is found.
        SearchFragment search = openSearch();
        type(search, "bmw");
        waitForResults(search, List.of("bmw"));
        click(search.getView().findViewById(R.id.back_button));
        await("home", () -> current() instanceof HomeFragment && current().getView() != null);

        // The cached normal tags are replaced behind the app's back; only storing the
        // unchanged index again would bring BMW M3 back.
        ItemDto zebra = new ItemDto();
        zebra.tagId = "zebra";
        zebra.name = "Zebra";
        zebra.thumb = server.getBaseUrl() + "img/bmw1_z.png";
        zebra.pageHashcode = "zebra-pages";
        // The row id is derived from pageHashcode, the same way for every stored tag in this
        // setup.
        zebra.searchRowId = zebra.pageHashcode.hashCode();
        zebra.pages = new ArrayList<>(List.of("pages/zebra_1.json"));
        // This is written through a separate repository, outside any view model.
        new RoomRepository(activity.getApplication()).replaceSearchNormalTagsAsync(List.of(zebra));

        search = openSearch();
        // Lets the config fetch and the index request answer.
        long end = System.currentTimeMillis() + 1500;
        // This loops until 1500 ms have passed by System.currentTimeMillis, idling the looper 20
        // ms on each check.
        await("index request", () -> System.currentTimeMillis() > end);
        type(search, "zeb");
        waitForResults(search, List.of("zebra"));
        type(search, "bmw");
        // BMW M3 being absent shows the index was not written again over the zebra row.
        waitForResults(search, List.of());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowReboundBeforeItsPaletteIsReadyKeepsItsNewItemsColours() {
        AlbumItem first = new AlbumItem(), second = new AlbumItem();
        first.thumb = server.getBaseUrl() + "img/audi6_z.png";
        second.thumb = server.getBaseUrl() + "img/classic6_z.png";
        // AlbumListAdapter is checked with view type 0.
        rebindBeforePalette(new AlbumListAdapter(), 0, first, second, first.thumb, second.thumb);
        for (ItemType type : ItemType.values()) {
            // Both normal and special are filled, so either view type finds a thumb.
            MixedItem[] rows = {new MixedItem(), new MixedItem()};
            for (MixedItem row : rows) {
                row.type = type;
                row.normal = new ItemDto();
                row.special = new GroupDto();
            }
            rows[0].normal.thumb = rows[0].special.thumb = first.thumb;
            rows[1].normal.thumb = rows[1].special.thumb = second.thumb;
            // Each ItemType value doubles as the MixedAdapter view type.
            rebindBeforePalette(new MixedAdapter(), type.getValue(), rows[0], rows[1], first.thumb, second.thumb);
        }
    }

    /**
     * Binds one row to the first item, whose colours are not known yet, and at once to the second,
     * whose colours are cached; the first item's palette then arrives late.
     */
    private <T> void rebindBeforePalette(DiffListAdapter<T, RecyclerView.ViewHolder> adapter, int viewType,
                                         T first, T second, String firstThumb, String secondThumb) {
        // Clearing makes the first thumb's colours unknown, while the second's are seeded just
        // below.
        ColorCache.getInstance().clear();
        // The keys are built the same way colourKey builds them, so the seeds and the wait below
        // address the entries the rows read.
        String firstKey = colourKey(firstThumb), secondKey = colourKey(secondThumb);
        ColorCache.getInstance().putBackgroundColor(secondKey, Color.RED);
        ColorCache.getInstance().putTextColor(secondKey, Color.YELLOW);
        adapter.submitList(List.of(first, second));
        await("rows", () -> adapter.getItemCount() == 2);
        // The holder is built on a bare FrameLayout, not attached to a RecyclerView, so only the
        // adapter's bind code touches it.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), viewType);
        adapter.onBindViewHolder(row, 0);
        // Rebinding at once leaves the first item's palette request still pending.
        adapter.onBindViewHolder(row, 1);
        // A background colour of -1 means none is cached yet.
        await("the first palette", () -> ColorCache.getInstance().getBackgroundColor(firstKey) != -1);
        // This runs whatever the late palette posts to the main thread.
        idle();
        // The row must still show the second item's seeded colours, red and yellow.
        assertEquals(Color.RED, ((ColorDrawable) row.itemView.findViewById(R.id.color).getBackground()).getColor());
        assertEquals(Color.YELLOW, ((TextView) row.itemView.findViewById(R.id.title)).getCurrentTextColor());
    }

    private static String colourKey(String thumb) {
        WallpaperSettings settings = WallpaperSettings.getInstance();
        // buildUrl returns the path unchanged, and the size suffix is then replaced with the thumb
        // size.
        return settings.replaceSizeSuffix(UrlBuilder.getInstance().buildUrl(thumb, settings.getDcr()), settings.getThumbSize());
    }

    // --- navigation as a user does it ---

    /** Home's Store tab, then its first album, BMW M3. */
    private DetailTagNormalFragment openStoreAlbum() {
        HomeFragment home = (HomeFragment) current();
        click(home.getView().findViewById(R.id.store_tab));
        // A one-slot array lets the lambda below store the view it finds.
        RecyclerView[] albums = new RecyclerView[1];
        await("store albums", () -> {
            for (Fragment child : home.getChildFragmentManager().getFragments()) {
                if (child instanceof PageStoreFragment && child.getView() != null) {
                    albums[0] = child.getView().findViewById(R.id.recycler_view);
                }
            }
            // The Store shows three albums, and row 0 has to be laid out before it can be tapped.
            return albums[0] != null && albums[0].getAdapter().getItemCount() == 3
                    && albums[0].findViewHolderForAdapterPosition(0) != null;
        });
        // Row 0 is BMW M3, the album the callers check.
        click(albums[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail));
        await("album screen", () -> current() instanceof DetailTagNormalFragment && current().getView() != null);
        return (DetailTagNormalFragment) current();
    }

    private SearchFragment openSearch() {
        click(current().getView().findViewById(R.id.search_button));
        return awaitSearch();
    }

    private SearchFragment awaitSearch() {
        await("search screen", () -> current() instanceof SearchFragment && current().getView() != null);
        return (SearchFragment) current();
    }

    /** Types the query into the search field, focused as by a tap. */
    private void type(SearchFragment search, String query) {
        EditText input = search.getView().findViewById(R.id.search_input);
        // Focus is taken first, as a tap would give it, before the text changes.
        input.requestFocus();
        input.setText(query);
    }

    private void waitForResults(SearchFragment search, List<String> expected) {
        // This waits for an exact, ordered match, so an empty expected list waits for no rows.
        await("results " + expected, () -> results(search).equals(expected));
    }

    private List<String> results(SearchFragment search) {
        RecyclerView list = search.getView().findViewById(R.id.recycler_view);
        List<String> ids = new ArrayList<>();
        for (Object item : ((DiffListAdapter<?, ?>) list.getAdapter()).getCurrentList()) {
            ids.add(((MixedItem) item).id);
        }
        return ids;
    }

    /** Taps the first result row once it shows the given title. */
    private void clickResult(SearchFragment search, String title) {
        RecyclerView list = search.getView().findViewById(R.id.recycler_view);
        await("result row " + title, () -> list.findViewHolderForAdapterPosition(0) != null
                && title.equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title)));
        // Only row 0 is tapped, so the title passed has to be the first result.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail));
    }

    private AlertDialog openPageDialog(Fragment screen) {
        click(screen.getView().findViewById(R.id.page_button));
        // This is the dialog opened by the page button click just above.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Page button -> dialog -> pick the row -> OK. */
    private void choosePage(Fragment screen, int page) {
        AlertDialog dialog = openPageDialog(screen);
        // Arguments are the view, the position and the id; a null view is enough to check that
        // row.
        dialog.getListView().performItemClick(null, page, page);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the new page's load start before callers wait on images.
        idle();
    }

    /** The loader shuffles a page, so its images are compared in any order. */
    private void waitForImages(Fragment screen, String... ids) {
        // Copied because List.of is immutable, then sorted so the order does not matter.
        List<String> expected = new ArrayList<>(List.of(ids));
        Collections.sort(expected);
        await("images " + expected, () -> {
            List<String> shown = imageIds(screen);
            // imageIds builds a new list on each call, so sorting it leaves the adapter's list as
            // it is.
            Collections.sort(shown);
            return shown.equals(expected);
        });
    }

    private List<String> imageIds(Fragment screen) {
        List<String> ids = new ArrayList<>();
        for (Object item : ((DiffListAdapter<?, ?>) grid(screen).getAdapter()).getCurrentList()) {
            ids.add(((FeaturedItem) item).id);
        }
        return ids;
    }

    private static RecyclerView grid(Fragment screen) {
        return screen.getView().findViewById(R.id.recycler_view);
    }

    private static String text(Fragment screen, int id) {
        return text(screen.getView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private NavHostFragment host() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private Fragment current() {
        // The primary navigation fragment is the destination currently on top.
        return host().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Clicks after the debounce window of the app's ClickListener. */
    private static void click(View view) {
        // Idling 600 ms of clock first lets a click soon after the last one through. performClick
        // returns true only when a click listener ran.
        idleFor(600);
        assertTrue(view.performClick());
        idle();
    }

    /** Waits with the clock running, so animations and scrolls of the pager move on. */
    private static void await(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each check advances the clock 20 ms, so posted and delayed work gets to run between
            // checks.
            idleFor(20);
            return condition.getAsBoolean();
        });
    }

    private static void idle() {
        // idle runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
