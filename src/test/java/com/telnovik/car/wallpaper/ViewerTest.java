/*
 * Robolectric tests that open the image viewer from the New tab of MainActivity and check each of
 * its actions. openViewer must run first: it sets activity and shown, then taps the first grid
 * image. The helpers screen, view and text look views up in whichever navigation fragment is on
 * top at the moment they are called, so they keep working as tests move between screens. Each test
 * taps a viewer button and then checks the result through Robolectric shadows: started intents,
 * toasts, MediaStore rows, wallpaper bitmaps and the bookmark LiveData. Some tests run against a
 * changed copy of the server data through withServerOn and copyOfData.
 */
package com.telnovik.car.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.telnovik.car.wallpaper.activities.ImageActivity;
import com.telnovik.car.wallpaper.activities.MainActivity;
import com.yalantis.ucrop.UCropActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import app.gallery.CategoryAdapter;
import app.gallery.DiffListAdapter;
import app.gallery.GridAdapter;
import category.CategoryItem;
import featured.FeaturedItem;
import model.WallpaperItem;
import viewmodels.BookmarkViewModel;

/**
 * The viewer and its image actions, from the New tab of the running app against the content server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest extends AppTest {
    /**
     * Set only by openViewer, and every helper reaches the views through it, so each test calls
     * openViewer before anything else.
     */
    private MainActivity activity;
    /**
     * A snapshot of the New grid taken before the tap; shown.get(0) is the image the viewer opens,
     * so tests compare its id, url and bytes.
     */
    private List<FeaturedItem> shown;

    /** Starts the app at MainActivity and taps the first image of the New grid. */
    private void openViewer() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the waitFor lambda store the grid it finds, since a lambda can
        // only read effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor("the New grid", () -> (grid[0] = find(activity.getWindow().getDecorView(), GridAdapter.class)) != null);
        // Copied into a new list so the snapshot stays fixed even when the adapter later submits
        // another list.
        shown = new ArrayList<>(((GridAdapter) grid[0].getAdapter()).getCurrentList());
        grid[0].getChildAt(0).findViewById(R.id.imageView).performClick();
        // The viewer counts as open only once the counter reads position 1 of 9, so data with a
        // different number of images never meets this condition.
        waitFor("the viewer", () -> "1/9".equals(text(R.id.counter_text)));
    }

    /**
     * Depth-first search from v for the first RecyclerView whose adapter is an instance of the
     * given class, that is shown and already has children; hidden or empty lists are skipped, and
     * null means nothing matched yet.
     */
    private static RecyclerView find(View v, Class<?> adapter) {
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())
                && v.isShown() && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        // The instanceof check in the loop condition ends the search at leaf views without a
        // failed cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) v).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The fragment shown inside the nav host right now; this changes on every navigation, so
     * callers ask for it again each time instead of keeping it.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private <T extends View> T view(int id) {
        // Gives null until a fragment and its view exist, so waitFor conditions can poll before a
        // screen appears instead of throwing.
        return screen() == null || screen().getView() == null ? null : screen().getView().findViewById(id);
    }

    private String text(int id) {
        TextView v = view(id);
        return v == null ? null : v.getText().toString();
    }

    /** Taps a viewer button, then lets the click debounce pass. */
    private void tap(int id) {
        view(id).performClick();
        // Advancing the main looper's clock also runs the tasks posted within those 600 ms, so the
        // effects of the tap are queued or done before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * observeForever hands a LiveData's current value to the observer at once when one is set, so
     * box holds the latest list; an unset or null value gives an empty list.
     */
    private <T> List<T> rows(LiveData<List<T>> data) {
        List<List<T>> box = new ArrayList<>();
        data.observeForever(value -> { box.clear(); box.add(value); });
        return box.isEmpty() || box.get(0) == null ? new ArrayList<>() : box.get(0);
    }

    private boolean hasImage(LiveData<List<WallpaperItem>> data, String id) {
        return rows(data).stream().anyMatch(item -> id.equals(item.idImg));
    }

    private boolean overlayShown() {
        return activity.findViewById(R.id.progress_view).getVisibility() == View.VISIBLE;
    }

    private byte[] served(String url) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/contentserver/data", Uri.parse(url).getPath()));
    }

    @Test
    public void bookmarkTogglesOnAndOff() {
        openViewer();
        // Taken from the activity-scoped provider; each poll reads the list's current value
        // through rows.
        LiveData<List<WallpaperItem>> bookmarks = new ViewModelProvider(activity).get(BookmarkViewModel.class).getBookmarks();
        // The first tap must add the image and switch the button to one drawable; the second tap
        // must remove it and switch back to the other.
        tap(R.id.bookmark_button);
        waitFor("bookmarked", () -> hasImage(bookmarks, shown.get(0).id)
                && shadowOf(((ImageView) view(R.id.bookmark_button)).getDrawable()).getCreatedFromResId() == 0x7f0800a8);
        tap(R.id.bookmark_button);
        waitFor("not bookmarked", () -> !hasImage(bookmarks, shown.get(0).id)
                && shadowOf(((ImageView) view(R.id.bookmark_button)).getDrawable()).getCreatedFromResId() == 0x7f0800a9);
    }

    /** Taps the first chip of the given kind and returns its tag. */
    private String tapChip(boolean special) {
        RecyclerView[] chips = new RecyclerView[1];
        // Waits until the chip list exists and has laid out children, because the click below goes
        // to a child view.
        waitFor("the tag chips", () -> (chips[0] = view(R.id.tags_recycler_view)) != null && chips[0].getChildCount() > 0);
        List<CategoryItem> tags = ((CategoryAdapter) chips[0].getAdapter()).getCurrentList();
        int index = 0;
        // Finds the first tag whose eChildOne is 1 when special and 0 otherwise; if no tag
        // matches, get throws IndexOutOfBoundsException.
        while (tags.get(index).eChildOne != (special ? 1 : 0)) {
            index++;
        }
        String tag = tags.get(index).idChild;
        // Assumes that the child at the list index is the chip of that tag, which holds only while
        // the chip is among the first laid-out children.
        chips[0].getChildAt(index).findViewById(R.id.name_child).performClick();
        return tag;
    }

    /** Taps the chip of the given kind and checks that its screen lists the tag's images. */
    private void openTag(boolean special, String screenClass) {
        String tag = tapChip(special);
        waitFor(screenClass + " with the images of " + tag, () -> {
            // Accepts recycler_view only when the top fragment's simple class name is screenClass,
            // so the viewer's own lists can't meet the condition.
            RecyclerView list = screen().getClass().getSimpleName().equals(screenClass) ? view(R.id.recycler_view) : null;
            List<FeaturedItem> images = list == null ? null : ((DiffListAdapter<FeaturedItem, ?>) list.getAdapter()).getCurrentList();
            return images != null && !images.isEmpty()
                    && images.stream().allMatch(image -> image.width.contains(tag) || image.height.contains(tag));
        });
    }

    @Test
    public void tagChipsOpenTheirTagScreens() {
        openViewer();
        openTag(false, "Detail_TagNormalFrom_Click_ImageFragment");
        // Goes back to the viewer and waits for its counter before the second chip, because
        // tapChip reads the chips of the screen on top.
        activity.onBackPressed();
        waitFor("the viewer again", () -> view(R.id.counter_text) != null);
        openTag(true, "Detail_TagSpecialFrom_Click_ImageFragment");
    }

    @Test
    public void previewShowsTheImageFullScreen() {
        openViewer();
        tap(R.id.preview_button);
        ShadowActivity shadow = shadowOf(activity);
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes and returns the oldest recorded start, so polling stops
        // at the first intent the preview tap sent.
        waitFor("the preview", () -> (started[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(ImageActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(shown.get(0).url, started[0].getStringExtra("linkImg"));
        // Robolectric records the start without launching the activity, so the test builds
        // ImageActivity itself from the captured intent.
        ImageActivity preview = Robolectric.buildActivity(ImageActivity.class, started[0]).setup().get();
        ImageView image = (ImageView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        waitFor("the image", () -> image.getDrawable() != null);
    }

    @Test
    public void downloadSavesTheImageToTheGallery() throws Exception {
        openViewer();
        tap(R.id.download_button);
        // The download first asks for permission; the test checks that exactly these two media
        // permissions were requested, then grants them and delivers the result itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("the saved toast", () -> ShadowToast.shownToastCount() > 0 && !overlayShown());
        assertEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        // Exactly one toast: the saved message and no second one.
        assertEquals(1, ShadowToast.shownToastCount());
        Uri gallery = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // The gallery must hold exactly one image row, and the file at its DATA path must match
        // the bytes served for the first image's url.
        try (Cursor rows = activity.getContentResolver().query(gallery, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertArrayEquals(served(shown.get(0).url), Files.readAllBytes(Paths.get(rows.getString(0))));
        }
    }

    /** Answers the crop that MainActivity started with what the uCrop activity makes of it. */
    private Bitmap crop() {
        Intent[] started = new Intent[1];
        waitFor("the crop", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Only create() runs; the test expects uCrop's activity to have set RESULT_OK and an
        // output Uri by then.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, started[0]).create().get();
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Hands the crop result back to MainActivity, as if the crop screen had finished.
        shadowOf(activity).receiveResult(started[0], Activity.RESULT_OK, result);
        return BitmapFactory.decodeFile(((Uri) result.getParcelableExtra("com.yalantis.ucrop.OutputUri")).getPath());
    }

    @Test
    public void setAsWallpaperAppliesTheCropToTheChosenScreens() {
        openViewer();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(activity));
        // Paired by index with screens: positive sets FLAG_SYSTEM, negative sets FLAG_LOCK,
        // neutral sets both.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        int[][] screens = {{WallpaperManager.FLAG_SYSTEM}, {WallpaperManager.FLAG_LOCK},
                {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}};
        for (int i = 0; i < buttons.length; i++) {
            int n = i;
            // Clears the wallpapers of the previous round, so a bitmap left from an earlier button
            // can't pass this round's checks.
            ShadowWallpaperManager.reset();
            tap(R.id.wallpaper_button);
            AlertDialog[] dialog = new AlertDialog[1];
            waitFor("the target dialog " + n, () -> (dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestDialog()) != null && dialog[0].isShowing());
            dialog[0].getButton(buttons[i]).performClick();
            Bitmap cropped = crop();
            // Waits for the last flag of the set, for example FLAG_LOCK when both screens are
            // chosen.
            waitFor("the wallpaper", () -> wallpapers.getBitmap(screens[n][screens[n].length - 1]) != null);
            for (int screen : screens[i]) {
                assertTrue(cropped.sameAs(wallpapers.getBitmap(screen)));
            }
            if (screens[i].length == 1) {
                // FLAG_SYSTEM + FLAG_LOCK minus the chosen flag gives the other one: with
                // FLAG_SYSTEM 1 and FLAG_LOCK 2, choosing 1 gives 2 and the lock screen must have
                // no bitmap.
                assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM + WallpaperManager.FLAG_LOCK - screens[i][0]));
            }
        }
    }

    @Test
    public void shareOffersTheDownloadedFile() {
        openViewer();
        tap(R.id.share_button);
        Intent[] started = new Intent[1];
        waitFor("the share chooser", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The share goes through a chooser that wraps an ACTION_SEND intent, whose stream is the
        // provider's content Uri for the downloaded file.
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://com.telnovik.car.wallpaper.provider/pictures/file_data.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(overlayShown());
    }

    @Test
    public void downloadErrorHidesTheOverlayAndTellsOnce() throws Throwable {
        // a server whose data lacks the full-size images the viewer downloads
        withServerOn(copyOfData(file -> !file.toString().endsWith("_z.png")), () -> {
            openViewer();
            // Permissions are granted before the tap, so the download starts without a permission
            // request.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
            tap(R.id.download_button);
            waitFor("the error message", () -> ShadowToast.shownToastCount() > 0);
            // An extra second lets any late second toast appear before the count is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, ShadowToast.shownToastCount());
            assertNotEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
            assertFalse(overlayShown());
        });
    }

    @Test
    public void tagScreensSayWhenTheirTagListFailsToLoad() throws Throwable {
        // The copied data leaves out all_nortag.json and all_sptag.json, the tag lists of both
        // chip kinds.
        withServerOn(copyOfData(file -> !file.getFileName().toString().matches("all_(nortag|sptag)\\.json")), () -> {
            openViewer();
            for (boolean special : new boolean[]{false, true}) {
                // The count is taken before each chip, so the condition needs a toast newer than
                // those of the previous round.
                int toasts = ShadowToast.shownToastCount();
                tapChip(special);
                waitFor("the error of tag screen " + special, () -> ShadowToast.shownToastCount() > toasts && !overlayShown());
                activity.onBackPressed();
                waitFor("the viewer again", () -> view(R.id.counter_text) != null);
            }
        });
    }

    @Test
    public void tagScreensEndTheirLoadingForATagWithNoPagesOrAnEmptyPage() throws Throwable {
        Path data = copyOfData(file -> true);
        Path albums = data.resolve("car/wall2/all/main/all_nortag.json");
        // Empties each pages array of the normal tag list, for example "pages":[1,2] becomes
        // "pages":[].
        Files.writeString(albums, Files.readString(albums).replaceAll("\"pages\":\\[[^\\]]*\\]", "\"pages\":[]"));
        try (Stream<Path> pages = Files.list(data.resolve("pages"))) {
            for (Path page : (Iterable<Path>) pages::iterator) {
                JsonObject entry = JsonParser.parseString(Files.readString(page)).getAsJsonObject();
                // Gives every page file an empty lt_data_img, so the special tag loads pages that
                // hold no images.
                entry.add("lt_data_img", new JsonArray());
                Files.writeString(page, entry.toString());
            }
        }
        withServerOn(data, () -> {
            openViewer();
            tapChip(false);
            waitFor("no data", () -> activity.getString(R.string.no_data_available).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(overlayShown());
            activity.onBackPressed();
            waitFor("the viewer again", () -> view(R.id.counter_text) != null);
            tapChip(true);
            // lets the tag list and the empty page answer
            long end = System.currentTimeMillis() + 2000;
            waitFor("the empty page", () -> System.currentTimeMillis() > end);
            assertFalse(overlayShown());
        });
    }

    @Test
    public void actionRunsOnceWhenNoInterstitialLoads() {
        // InterstitialAd's test hook makes every ad load fail with this error until it is set back
        // to null.
        InterstitialAd.setLoadError(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
        try {
            openViewer();
            tap(R.id.preview_button);
            // The first recorded start is the preview and no second one follows, so the action ran
            // exactly once.
            assertEquals(ImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Resets the static hook even when an assertion fails, so the tests after this one
            // load ads normally.
            InterstitialAd.setLoadError(null);
        }
    }
}
