/*
 * Fetches a FileEntry JSON object whose file name comes from UrlBuilder using the given index file
 * and the current WallpaperSettings dcr value, and returns it with its lt_data_img list shuffled.
 * Unlike the remote-config loaders, the URL is just the base URL for mccCode plus the built path.
 * Results flow from the queued ObjectRequest through onFileLoaded or onRequestError to the shared
 * callback, which each load replaces.
 */
package wallpaper;

import android.content.Context;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.Logger;
import app.wallpaper.download.WallpaperSettings;

import callback.ResultCallback;

import entity.FileEntry;

import network.DownloadManager;
import network.ObjectRequest;

import network.UrlBuilder;

import com.android.volley.VolleyError;

import java.util.Collections;

public class ShuffledConfigLoader {
    private String fileName;
    /**
     * Static and set anew by every load, so overlapping loads report to the last caller.
     */
    private static ResultCallback<FileEntry, Exception> callback;
    private static volatile ShuffledConfigLoader instance;

    private ShuffledConfigLoader() {
    }


    /**
     * One class monitor guards both the method and the inner block, so a single instance is
     * created lazily.
     */
    public static synchronized ShuffledConfigLoader getInstance() {
        if (instance == null) {
            synchronized (ShuffledConfigLoader.class) {
                if (instance == null) {
                    instance = new ShuffledConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * fileName is the built path from load; a null entry is a failure, otherwise the entry goes to
     * the callback after any shuffle.
     */
    private void onFileLoaded(String fileName, FileEntry entry) {
        if (entry != null) {
            // The null check avoids shuffling a missing list; shuffle reorders the entry's own
            // list in place, so each load yields a new random order.
            if (entry.lt_data_img != null && entry.lt_data_img.size() > 0) {
                Collections.shuffle(entry.lt_data_img);
            }
            notifySuccess(entry);
        } else {
            notifyFailure(new Exception("EMPTY FILE:" + fileName));
        }
    }

    private void onRequestError(VolleyError error) {
        String msg = fileName;
        // An accepted cause message is added after "||"; without a cause, only fileName is used.
        if (error.getCause() != null && AppInfo.getInstance().containsKeyword(error.getCause().getMessage())) {
            msg += ("||" + error.getCause().getMessage());
        }
        notifyFailure(new Exception(msg));
    }

    /**
     * The callback's onFailure runs once for each error.
     */
    private void notifyFailure(Exception error) {
        if (error == null) {
            return;
        }
        // Logs the error's toString, an underscore and the latest fileName, then notifies the
        // callback if one is set.
        Logger.getInstance().log(error + "_" + fileName);
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    private void notifySuccess(FileEntry result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void load(Context context, String mccCode, String indexFile, ResultCallback<FileEntry, Exception> callback) {
        ShuffledConfigLoader.callback = callback;
        // The name depends on both indexFile and the dcr value at call time, so two loads with the
        // same indexFile may request different files.
        fileName = UrlBuilder.getInstance().buildUrl(indexFile, WallpaperSettings.getInstance().getDcr());
        final String tmpPath = AppInfo.getInstance().buildPath(fileName);
        // No remote-config folder segment here: the built path goes straight after the base URL.
        final String path = (AppInfo.getInstance().getBaseUrl(mccCode) + tmpPath);

        ObjectRequest<FileEntry> request = new ObjectRequest<FileEntry>(
                path,
                FileEntry.class,
                response -> onFileLoaded(tmpPath, response),
                error -> onRequestError(error)
        );
        // Queued with the application context, not the caller's.
        DownloadManager.getInstance(context.getApplicationContext()).add(request);
    }
}
