/*
 * Runs each loader and both downloaders against the in-process content server, and checks what
 * reaches the ResultCallback or which broadcasts are sent. Before each test, Remote Config is
 * fetched and activated, WallpaperSettings is refreshed, and getSv1() is kept in code. Loaders
 * receive code as their server code, and the download tests build their URLs by appending paths to
 * it. Result records every callback; its value and error methods wait and then require exactly one
 * success or exactly one failure, so a loader that answers twice fails the test.
 */
package com.telnovik.car.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wallpaper.download.FileDownloader;
import app.wallpaper.download.FileUtils;
import app.wallpaper.download.MediaStoreDownloader;
import app.wallpaper.download.WallpaperSettings;
import callback.ResultCallback;
import entity.AlbumItem;
import entity.FileEntry;
import entity.ItemEntry;
import entity.MediaEntry;
import entity.RemoteGroup;
import entity.TagPair;
import featured.FeaturedItem;
import types.DownloadSource;
import wallpaper.DailyImageLoader;
import wallpaper.NoTagConfigLoader;
import wallpaper.SearchConfigLoader;
import wallpaper.ShuffledConfigLoader;
import wallpaper.ShuffledTagLoader;
import wallpaper.SpTagConfigLoader;
import wallpaper.TopImageLoader;

/**
 * The loaders and the downloader against the content server running in-process, started as the
 * fragments start them: after Remote Config's fetch and WallpaperSettings.refreshConfig, with
 * getSv1() as the server code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest extends AppTest {
    /**
     * Each loader call and download is given this test's Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * fetchConfig sets this before each test, and it is read only after Remote Config has been
     * activated.
     */
    private String code;

    /** Records what reaches the caller. */
    private static class Result<T> implements ResultCallback<T, Exception> {
        /**
         * Answers are kept in lists, so duplicate callbacks are counted instead of overwritten.
         */
        final List<T> values = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();

        @Override
        public void onSuccess(T result) {
            values.add(result);
        }

        @Override
        public void onFailure(Exception error) {
            errors.add(error);
        }

        /** Waits for the first answer, then a little longer so a second one would be seen too. */
        Result<T> await() throws InterruptedException {
            // The main looper runs until either a success or a failure has been recorded.
            waitFor("loader answer", () -> values.size() + errors.size() > 0);
            // The 300 ms pause gives a second callback time to be recorded before the counts are
            // checked.
            Thread.sleep(300);
            waitFor("late answers", () -> true);
            return this;
        }

        T value() throws InterruptedException {
            await();
            // The error list is used as the assertion message, so an unexpected exception shows up
            // in the report.
            assertEquals(errors.toString(), Arrays.asList(), errors);
            // Exactly one success is allowed.
            assertEquals(1, values.size());
            return values.get(0);
        }

        Exception error() throws InterruptedException {
            await();
            // A failure must come once and without any success.
            assertEquals(Arrays.asList(), values);
            assertEquals(1, errors.size());
            return errors.get(0);
        }
    }

    @Before
    public void fetchConfig() {
        Task<Boolean> fetch = FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // fetchAndActivate completes asynchronously; waitFor runs the main looper until its Task
        // is complete.
        waitFor("remote config", fetch::isComplete);
        assertTrue(fetch.isSuccessful());
        // refreshConfig runs only after the activated fetch, so getSv1 returns the fetched value.
        WallpaperSettings.getInstance().refreshConfig();
        code = WallpaperSettings.getInstance().getSv1();
    }

    private static List<String> ids(List<FeaturedItem> images) {
        return images.stream().map(image -> image.id).collect(Collectors.toList());
    }

    @Test
    public void homeListsLoadTodaysNewestAndTheTopList() throws Exception {
        Result<ItemEntry> newest = new Result<>();
        // DailyImageLoader supplies the home screen's newest list.
        DailyImageLoader.getInstance().load(app, code, newest);
        List<FeaturedItem> images = newest.value().ltDataImg;
        assertEquals(9, images.size());
        String[] order = {"bmw", "audi", "classic"};
        // For example, on the 20th start = 19 % 18 = 1, so the first id is order[1] + (1 / 3 + 1)
        // = audi1; on the 18th, start 17 gives order[2] + 6 = classic6.
        int start = (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) % 18;
        assertEquals(order[start % 3] + (start / 3 + 1), images.get(0).id);
        // Image URLs point at the server's img folder, with _z.png after the image id.
        assertEquals(server.getBaseUrl() + "img/" + images.get(0).id + "_z.png", images.get(0).url);

        Result<ItemEntry> top = new Result<>();
        TopImageLoader.getInstance().load(app, code, top);
        // The top list arrives in this fixed order, which differs from the order of the newest
        // list.
        assertEquals(Arrays.asList("classic6", "bmw6", "audi5", "classic4", "bmw4", "audi3", "classic2", "bmw2", "audi1"),
                ids(top.value().ltDataImg));
    }

    @Test
    public void albumListsAndThePagesTheyName() throws Exception {
        Result<List<AlbumItem>> albums = new Result<>();
        NoTagConfigLoader.getInstance().load(app, code, albums);
        // value() is called on albums twice; the second call waits again and must still find
        // exactly one answer.
        AlbumItem bmw = albums.value().get(0);
        assertEquals(3, albums.value().size());
        Result<FileEntry> page = new Result<>();
        // The second page path of the first album is loaded, and the result is compared as a set,
        // so the order of its images does not matter.
        ShuffledConfigLoader.getInstance().load(app, code, bmw.pages.get(1), page);
        assertEquals(new HashSet<>(Arrays.asList("bmw4", "bmw5", "bmw6")), new HashSet<>(ids(page.value().lt_data_img)));

        Result<List<RemoteGroup>> groups = new Result<>();
        SpTagConfigLoader.getInstance().load(app, code, groups);
        // The second group's first page path is loaded, and its five images are compared as a set.
        RemoteGroup racing = groups.value().get(1);
        assertEquals(2, groups.value().size());
        Result<MediaEntry> special = new Result<>();
        ShuffledTagLoader.getInstance().load(app, code, racing.lt_page.get(0), special);
        assertEquals(new HashSet<>(Arrays.asList("bmw2", "audi2", "classic2", "bmw4", "audi4")),
                new HashSet<>(ids(special.value().lt_data_img)));
    }

    @Test
    public void searchIndexLoadsBothTagKinds() throws Exception {
        Result<TagPair> index = new Result<>();
        // The search index is loaded with both kinds of tag in one answer.
        SearchConfigLoader.getInstance().load(app, code, index);
        TagPair pair = index.value();
        assertEquals(3, pair.items.size());
        assertEquals(2, pair.groups.size());
        assertEquals("Night Drive", pair.groups.get(0).name_cl_sptag);
    }

    @Test
    public void aMissingOrBrokenFileFailsOnce() throws Exception {
        Result<FileEntry> missing = new Result<>();
        // The failure for a missing page must mention the path that was asked for.
        ShuffledConfigLoader.getInstance().load(app, code, "pages/nothing_1.json", missing);
        assertTrue(missing.error().getMessage().contains("pages/nothing_1.json"));
        Result<MediaEntry> missingSpecial = new Result<>();
        ShuffledTagLoader.getInstance().load(app, code, "pages/nothing_2.json", missingSpecial);
        // For the special-tag loader, only a single failure with no success is checked.
        missingSpecial.error();
        // An image where JSON is expected does not parse.
        Result<FileEntry> notJson = new Result<>();
        // A PNG file asked for as a JSON page must fail exactly once.
        ShuffledConfigLoader.getInstance().load(app, code, "img/bmw1_n.png", notJson);
        notJson.error();
    }

    @Test
    public void aDownloadSavesTheFileAndSaysWhere() throws Exception {
        // The full image URL is built from code plus a path, and the source is passed along with
        // it.
        FileDownloader.getInstance().downloadFile(app, code + "img/bmw1_b.png", DownloadSource.KEY_SET_WALLPAPER_CLICKED);
        // The test waits for the broadcast that carries the path of the saved file.
        waitFor("saved", () -> broadcast("com.telnovik.car.wallpaperImage_DM_FileDir_Utils") != null);
        // The download source given to the downloader is recorded in WallpaperSettings.
        assertEquals(DownloadSource.KEY_SET_WALLPAPER_CLICKED, WallpaperSettings.getInstance().getSource());
        assertTrue(broadcast("com.telnovik.car.wallpapercl1") != null);
        File file = new File(broadcast("com.telnovik.car.wallpaperImage_DM_FileDir_Utils")
                .getStringExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED"));
        // The file is saved under a fixed name whatever the URL, and its bytes must equal the
        // server's file exactly.
        assertEquals("file_data.png", file.getName());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/contentserver/data/img/bmw1_b.png")), Files.readAllBytes(file.toPath()));

        // A missing image sends a different broadcast, which the test waits for.
        FileDownloader.getInstance().downloadFile(app, code + "img/nothing_b.png", DownloadSource.KEY_SHARE_CLICKED);
        waitFor("failed", () -> broadcast("com.telnovik.car.wallpapercl2") != null);
    }

    @Test
    public void urlsWithADotOnlyInTheHostOrASlashInTheQuery() throws Exception {
        // This URL carries a query with a '/' in it, and MediaStoreDownloader saves the image into
        // the shared gallery.
        MediaStoreDownloader.getInstance().downloadFile(app, code + "img/bmw1_b.png?from=/car/wall2", DownloadSource.KEY_DOWNLOAD_CLICKED);
        waitFor("saved", () -> broadcast("com.telnovik.car.wallpaperImage_DM_PublicDir_Utils") != null);
        Uri gallery = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // The saved row's display name is bmw1_b.png, so the query string is kept out of the file
        // name.
        try (Cursor rows = app.getContentResolver().query(gallery, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals("bmw1_b.png", rows.getString(0));
        }
        // The last '.' and '_' of these lie in the host and the path.
        assertEquals("", FileUtils.getInstance().getFileExtension(app, code + "img/bmw1_b"));
        // With no '.' after the last '/', replaceSizeSuffix returns the URL unchanged.
        assertEquals(code + "img/bmw1_b", WallpaperSettings.getInstance().replaceSizeSuffix(code + "img/bmw1_b", "_z."));
    }

    /**
     * Returns the first broadcast sent during the test with the given action, or null;
     * shadowOf(app) keeps every broadcast for this check.
     */
    private Intent broadcast(String action) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).findFirst().orElse(null);
    }
}
