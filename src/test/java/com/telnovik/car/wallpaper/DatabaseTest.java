/*
 * Checks that what the screens' view models write to the Room cache comes back through their
 * LiveData, using the content server's JSON files as input. Each test saves through one view
 * model, calls drain so the background writes finish, and then reads through new view model
 * instances, so the value does not come from anything the writer holds in memory. value observes a
 * LiveData until its n-th emission and runs the main looper through waitFor while it waits. The
 * file covers the home lists, albums and special tags and their pages, the search index, history,
 * bookmarks and tag chips.
 */
package com.telnovik.car.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wallpaper.download.DataMapper;
import app.wallpaper.download.WallpaperSettings;
import category.CategoryItem;
import entity.AlbumItem;
import entity.FileEntry;
import entity.ItemEntry;
import entity.MediaEntry;
import entity.RemoteGroup;
import entity.TagPair;
import enums.ImageSize;
import enums.SortKey;
import executor.TaskExecutors;
import featured.FeaturedItem;
import k9.AppViewModel;
import k9.TagNormalViewModel;
import k9.TagSpecialViewModel;
import mixed.MixedItem;
import model.WallpaperItem;
import page.PageItem;
import types.ItemType;
import viewmodel.DetailTagNormalViewModel;
import viewmodel.DetailTagSpecialViewModel;
import viewmodel.PageNewViewModel;
import viewmodel.PageStoreViewModel;
import viewmodel.PageTrendViewModel;
import viewmodel.SearchViewModel;
import viewmodels.BookmarkViewModel;
import viewmodels.DetailViewModel;
import viewmodels.HistoryViewModel;

/**
 * The Room cache of every list, through the ViewModels the screens use, with the content server's
 * own files as data. Writes run on the shared background thread, reads come as LiveData.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends AppTest {
    /**
     * The path is relative to the directory the tests run in, and the trailing slash lets file
     * names be appended directly.
     */
    private static final String DATA = "stubs/contentserver/data/";
    /**
     * The home lists, album lists, special-tag lists and search index all live in this folder.
     */
    private static final String LISTS = DATA + "car/wall2/all/main/";
    /**
     * This is the current test's Robolectric application, and every view model here is built on
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole file as UTF-8 and parses it with Gson; taking a Type rather than a Class
     * lets callers pass a TypeToken for generic lists such as List<AlbumItem>.
     */
    private static <T> T read(String file, Type type) throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"), type);
    }

    /** Waits until the writes queued so far (and the tag-chip writes they queue) are done. */
    private static void drain() throws InterruptedException {
        // Two rounds are needed because a write may queue more work behind itself; the first latch
        // passes the writes already queued, and the second passes what those writes queued while
        // running.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The latch task is queued behind the tasks already on the executor, so when it counts
            // down, the tasks ahead of it have run.
            new TaskExecutors().getExecutor().execute(done::countDown);
            // The test fails, rather than hanging, if the queue does not empty within 10 s.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    /** The value a LiveData delivers on its n-th emission after it is first observed. */
    @SuppressWarnings("unchecked")
    private static <T> T value(LiveData<T> data, int emissions) {
        // Emissions are kept in arrival order, so the n-th value delivered is at index n - 1.
        List<Object> seen = new ArrayList<>();
        Observer<T> observer = seen::add;
        // observeForever makes the LiveData active without a lifecycle owner, which is what starts
        // its query.
        data.observeForever(observer);
        try {
            // LiveData delivers on the main looper, and waitFor idles that looper between checks.
            waitFor("emission " + emissions, () -> seen.size() >= emissions);
            // The count starts at 1: value(data, 2) returns seen.get(1), the second value
            // delivered.
            return (T) seen.get(emissions - 1);
        } finally {
            // Removing the observer in finally leaves the LiveData inactive even when the wait
            // times out.
            data.removeObserver(observer);
        }
    }

    /**
     * This returns the first value the LiveData delivers, which may be null when nothing is
     * cached.
     */
    private static <T> T value(LiveData<T> data) {
        return value(data, 1);
    }

    /**
     * Comparing ids in list order checks both which images came back and their order, but not
     * their other fields.
     */
    private static List<String> ids(List<FeaturedItem> images) {
        return images.stream().map(image -> image.id).collect(Collectors.toList());
    }

    /**
     * Two home lists are saved, each tagged with its sort key, and the key then selects which
     * cached list a screen reads.
     */
    @Test
    public void homeListsAreCachedBySortKeyAndReplacedByTheNextLoad() throws Exception {
        ItemEntry newest = read(LISTS + "img_newest01.json", ItemEntry.class);
        // The sort key is stored on the entry itself before saving, so the newest and top lists
        // read back separately.
        newest.isNewest = SortKey.KEY_NEWEST.getValue();
        ItemEntry top = read(LISTS + "img_top.json", ItemEntry.class);
        top.isNewest = SortKey.KEY_TOP.getValue();
        new PageNewViewModel(app).setPageData(newest);
        new PageTrendViewModel(app).setPageData(top);
        drain();
        // The newest list is read through a new PageNewViewModel, so it must come from the cache.
        assertEquals(ids(newest.ltDataImg), ids(value(new PageNewViewModel(app).getPageData()).ltDataImg));
        PageTrendViewModel trend = new PageTrendViewModel(app);
        // setSortKey picks the cached list, so the top list must come back here and not the newest
        // list saved beside it.
        trend.setSortKey(SortKey.KEY_TOP);
        ItemEntry cached = value(trend.getPageData());
        assertEquals(ids(top.ltDataImg), ids(cached.ltDataImg));
        // width is a list of strings; the first top image's value ["classic"] shows that the list
        // field survives the round trip.
        assertEquals(Arrays.asList("classic"), cached.ltDataImg.get(0).width);

        // A second newest list saved later must replace the first one.
        ItemEntry tomorrow = read(LISTS + "img_newest02.json", ItemEntry.class);
        tomorrow.isNewest = SortKey.KEY_NEWEST.getValue();
        new PageNewViewModel(app).setPageData(tomorrow);
        drain();
        // Only the second file's ids come back, in its order, so nothing from the first newest
        // list is left.
        assertEquals(ids(tomorrow.ltDataImg), ids(value(new PageNewViewModel(app).getPageData()).ltDataImg));
    }

    @Test
    public void albumAndSpecialTagListsAreCached() throws Exception {
        // The TypeToken keeps the element type that a plain List.class would lose.
        List<AlbumItem> albums = read(LISTS + "all_nortag.json", new TypeToken<List<AlbumItem>>() {}.getType());
        List<RemoteGroup> groups = read(LISTS + "all_sptag.json", new TypeToken<List<RemoteGroup>>() {}.getType());
        new PageStoreViewModel(app).setAlbums(albums);
        new TagSpecialViewModel(app).setTagList(groups);
        drain();
        // All three albums in the file come back.
        assertEquals(3, value(new PageStoreViewModel(app).getAlbums()).size());
        // Albums saved through the store's view model can be read back one at a time by id through
        // TagNormalViewModel.
        AlbumItem audi = value(new TagNormalViewModel(app).getTag("audi"));
        assertEquals("Audi Sport", audi.name);
        assertEquals(Arrays.asList("pages/audi_1.json", "pages/audi_2.json"), audi.pages);
        // A special tag is read back by its id, with its name and both page paths.
        RemoteGroup night = value(new TagSpecialViewModel(app).getTag("night"));
        assertEquals("Night Drive", night.name_cl_sptag);
        assertEquals(2, night.lt_page.size());
        // An id that is not cached gives a null emission rather than no emission, so value returns
        // instead of timing out.
        assertNull(value(new TagSpecialViewModel(app).getTag("nothing")));

        // Saving a one-album sublist replaces the cached set instead of adding to it, so the count
        // drops from 3 to 1.
        new PageStoreViewModel(app).setAlbums(albums.subList(0, 1));
        drain();
        assertEquals(1, value(new PageStoreViewModel(app).getAlbums()).size());
    }

    @Test
    public void albumPagesAreCachedByIdAndPage() throws Exception {
        // Pages are keyed by the album id and the hash of the page name, not by the file's fields.
        DetailTagNormalViewModel normal = new DetailTagNormalViewModel(app);
        // The numbers 101 and 102 are only the hash keys under which each page is stored.
        normal.setPageData("bmw", 101, read(DATA + "pages/bmw_1.json", FileEntry.class));
        normal.setPageData("bmw", 102, read(DATA + "pages/bmw_2.json", FileEntry.class));
        DetailTagSpecialViewModel special = new DetailTagSpecialViewModel(app);
        special.setPageData("night", 202, read(DATA + "pages/night_2.json", MediaEntry.class));
        drain();
        // Each hash returns the file saved under it: 102 gives bmw_2's images and 101 gives
        // bmw_1's.
        assertEquals(Arrays.asList("bmw4", "bmw5", "bmw6"), ids(page(new DetailTagNormalViewModel(app), "bmw", 102).lt_data_img));
        assertEquals(Arrays.asList("bmw1", "bmw2", "bmw3"), ids(page(new DetailTagNormalViewModel(app), "bmw", 101).lt_data_img));
        // No page was saved under the audi id, so the lookup gives null.
        assertNull(page(new DetailTagNormalViewModel(app), "audi", 101));
        DetailTagSpecialViewModel reader = new DetailTagSpecialViewModel(app);
        reader.setCurrentPage(pageItem("night", 202));
        // The special page saved under night and 202 holds the four images of night_2.
        assertEquals(4, value(reader.getPageData()).lt_data_img.size());

        // A page loaded again replaces the cached one.
        normal.setPageData("bmw", 101, read(DATA + "pages/bmw_2.json", FileEntry.class));
        drain();
        // After bmw_2's content is saved under 101 again, page 101 returns bmw_2's images.
        assertEquals(Arrays.asList("bmw4", "bmw5", "bmw6"), ids(page(new DetailTagNormalViewModel(app), "bmw", 101).lt_data_img));

        // Ids match exactly: an id that differs only in case has pages of its own.
        normal.setPageData("BMW", 101, read(DATA + "pages/bmw_1.json", FileEntry.class));
        // These uppercase ids are saved as separate rows, so the lowercase pages keep their own
        // content.
        special.setPageData("NIGHT", 202, read(DATA + "pages/night_1.json", MediaEntry.class));
        drain();
        // Lowercase bmw 101 still holds bmw_2's images, while uppercase BMW 101 holds bmw_1's.
        assertEquals(Arrays.asList("bmw4", "bmw5", "bmw6"), ids(page(new DetailTagNormalViewModel(app), "bmw", 101).lt_data_img));
        assertEquals(Arrays.asList("bmw1", "bmw2", "bmw3"), ids(page(new DetailTagNormalViewModel(app), "BMW", 101).lt_data_img));
        reader = new DetailTagSpecialViewModel(app);
        reader.setCurrentPage(pageItem("night", 202));
        // Lowercase night 202 still has night_2's four images and not night_1's.
        assertEquals(4, value(reader.getPageData()).lt_data_img.size());
    }

    /**
     * Only tagId and hash are set, because they are the key the detail view models use to look up
     * a cached page.
     */
    private static PageItem pageItem(String tagId, int hash) {
        PageItem page = new PageItem();
        page.tagId = tagId;
        page.hash = hash;
        return page;
    }

    /**
     * Selects the page and returns its first emission, which is null when no page is cached under
     * that pair.
     */
    private static FileEntry page(DetailTagNormalViewModel model, String tagId, int hash) {
        model.setCurrentPage(pageItem(tagId, hash));
        return value(model.getPageData());
    }

    @Test
    public void searchIndexFindsNormalAndSpecialTagsByWordPrefixes() throws Exception {
        // The search file is parsed once, and its three parts are then saved separately below.
        TagPair index = read(LISTS + "all_search.json", TagPair.class);
        SearchViewModel loader = new SearchViewModel(app);
        // DataMapper turns the index into the hash-code model and the remote groups and items
        // before they are saved.
        loader.setHashcodeModel(DataMapper.getInstance().toTagLink(index));
        loader.setGroups(DataMapper.getInstance().toRemoteGroups(index.groups));
        loader.setItems(DataMapper.getInstance().toRemoteItems(index.items));
        drain();
        // The stored normal-tag hash code equals the index's key field.
        assertEquals(index.key, value(new SearchViewModel(app).getHashcodeModel()).normalTagsHashcode);

        // The query "bm" matches the start of a word in bmw's entry, so exactly one normal tag is
        // found, together with its page paths.
        List<MixedItem> found = search("bm");
        assertEquals(1, found.size());
        assertEquals(ItemType.KEY_TYPE_TAG_NORMAL, found.get(0).type);
        assertEquals("bmw", found.get(0).normal.tagId);
        assertEquals(Arrays.asList("pages/bmw_1.json", "pages/bmw_2.json"), found.get(0).normal.pages);
        // Both words of "night dr" are prefixes of words in "Night Drive", so the special tag
        // night is found.
        found = search("night dr");
        assertEquals(1, found.size());
        assertEquals(ItemType.KEY_TYPE_TAG_SPECIAL, found.get(0).type);
        assertEquals("night", found.get(0).special.tagId);
        // A query whose words point at two different tags finds nothing, and so does a word that
        // matches no tag.
        assertEquals(Collections.emptyList(), search("audi night"));
        assertEquals(Collections.emptyList(), search("zzz"));
    }

    /** Results of a query once both the normal and the special tag search have answered. */
    private List<MixedItem> search(String query) {
        // Each query uses a new model, so results from an earlier query cannot leak into this one.
        SearchViewModel model = new SearchViewModel(app);
        model.setQuery(query);
        // The list is taken from the second emission after observing starts.
        return value(model.getResults(), 2);
    }

    @Test
    public void historyAndBookmarksAreAddedReadByKindAndRemoved() throws Exception {
        ItemEntry top = read(LISTS + "img_top.json", ItemEntry.class);
        // loadItems turns the first three top images into WallpaperItems at the default size, and
        // getItems returns those items.
        WallpaperSettings.getInstance().loadItems(top.ltDataImg.subList(0, 3), ImageSize.KEY_DEFAULT);
        List<WallpaperItem> shown = WallpaperSettings.getInstance().getItems();
        HistoryViewModel history = new HistoryViewModel(app);
        AppViewModel bookmarks = new AppViewModel(app);
        for (WallpaperItem item : shown) {
            // Each item goes into history as a copy whose image size is switched to the history
            // size.
            history.setItem(DataMapper.getInstance().withImageSize(item, ImageSize.KEY_HISTORY));
        }
        // Only the first two items are bookmarked, which leaves the third one to show a miss.
        bookmarks.addBookmark(shown.get(0));
        bookmarks.addBookmark(shown.get(1));
        drain();
        assertEquals(3, value(new HistoryViewModel(app).getHistory()).size());
        assertEquals(2, value(new BookmarkViewModel(app).getBookmarks()).size());
        // The second item is found as a bookmark, and the unbookmarked third item gives null.
        assertNotNull(bookmarkOf(shown.get(1).idImg));
        assertNull(bookmarkOf(shown.get(2).idImg));

        // Removal needs the exact id, so the uppercased id removes nothing and two bookmarks
        // remain.
        bookmarks.removeBookmark(shown.get(1).idImg.toUpperCase());
        drain();
        assertEquals(2, value(new BookmarkViewModel(app).getBookmarks()).size());
        bookmarks.removeBookmark(shown.get(1).idImg);
        drain();
        List<WallpaperItem> left = value(new BookmarkViewModel(app).getBookmarks());
        assertEquals(1, left.size());
        // The bookmark that remains is the first item, and its album list field is kept.
        assertEquals(shown.get(0).idImg, left.get(0).idImg);
        assertEquals(shown.get(0).listIdNortag, left.get(0).listIdNortag);
        assertNull(bookmarkOf(shown.get(1).idImg));

        // Clearing the bookmarks leaves history's three items in place.
        new BookmarkViewModel(app).clearBookmarks();
        drain();
        assertTrue(value(new BookmarkViewModel(app).getBookmarks()).isEmpty());
        assertEquals(3, value(new HistoryViewModel(app).getHistory()).size());
        history.clearHistory();
        drain();
        assertTrue(value(new HistoryViewModel(app).getHistory()).isEmpty());
    }

    /**
     * Looks up an image by id through DetailViewModel, the way the viewer does, and gives null for
     * an image that is not bookmarked.
     */
    private WallpaperItem bookmarkOf(String idImg) {
        DetailViewModel viewer = new DetailViewModel(app);
        viewer.setCurrentImageId(idImg);
        return value(viewer.getCurrentItem());
    }

    @Test
    public void tagChipsOfAPageAreFoundByTagIds() throws Exception {
        // Saving a special page also queues the tag-chip writes, which drain's second round waits
        // for.
        new DetailTagSpecialViewModel(app).setPageData("night", 1, read(DATA + "pages/night_1.json", MediaEntry.class));
        drain();
        // The ids are asked for as night, bmw, unknown; the two chips come back with bmw first and
        // the unknown id dropped, so the result does not follow the request order.
        List<CategoryItem> chips = value(new DetailViewModel(app).loadTags(Arrays.asList("night", "bmw", "unknown")));
        assertEquals(2, chips.size());
        assertEquals("bmw", chips.get(0).idChild);
        assertEquals("BMW M3", chips.get(0).nameChild);
        assertEquals(ItemType.KEY_TYPE_TAG_NORMAL.getValue(), chips.get(0).eChildOne);
        assertEquals("night", chips.get(1).idChild);
        assertEquals(ItemType.KEY_TYPE_TAG_SPECIAL.getValue(), chips.get(1).eChildOne);
        // An empty id list still emits, and the value is an empty list.
        assertTrue(value(new DetailViewModel(app).loadTags(new ArrayList<>())).isEmpty());
    }
}
