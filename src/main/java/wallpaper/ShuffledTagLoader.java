/*
 * Fetches a MediaEntry JSON object named by UrlBuilder from the given index file and the current
 * WallpaperSettings dcr value, shuffles its lt_data_img list and hands it to a caller's
 * ResultCallback. The URL is the base URL for mccCode followed by the built path. As in the other
 * loaders, callback and file name are fields that each load overwrites, so responses from an older
 * request reach the newest callback.
 */
package wallpaper;

import android.content.Context;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.Logger;
import app.wallpaper.download.WallpaperSettings;

import callback.ResultCallback;

import entity.MediaEntry;

import network.DownloadManager;
import network.ObjectRequest;

import network.UrlBuilder;

import com.android.volley.VolleyError;

import java.util.Collections;

public class ShuffledTagLoader {
    private String fileName;
    /**
     * Static and replaced on every load, not kept per request.
     */
    private static ResultCallback<MediaEntry, Exception> callback;
    private static volatile ShuffledTagLoader instance;

    private ShuffledTagLoader() {
    }

    /**
     @return ShuffledTagLoader 实例。
     */
    public static synchronized ShuffledTagLoader getInstance() {
        // Checked twice under the same class monitor, which the synchronized method already holds,
        // so at most one instance exists.
        if (instance == null) {
            synchronized (ShuffledTagLoader.class) {
                if (instance == null) {
                    instance = new ShuffledTagLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the built path as fileName, shadowing the field; a null entry fails, a present one
     * succeeds whether or not its list is empty.
     */
    private void onFileLoaded(String fileName, MediaEntry entry) {
        if (entry != null) {
            // Skipped for a null or empty list; otherwise the list is reordered in place before
            // the callback sees it.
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
        // The cause message is appended after "||" only when AppInfo.containsKeyword accepts it,
        // e.g. "tags.json||timeout".
        if (error.getCause() != null && AppInfo.getInstance().containsKeyword(error.getCause().getMessage())) {
            msg += ("||" + error.getCause().getMessage());
        }
        notifyFailure(new Exception(msg));
    }

    /**
     * Every error is delivered to the callback once.
     */
    private void notifyFailure(Exception error) {
        if (error == null) {
            return;
        }
        // Every failure is logged before the callback, with the latest fileName after an
        // underscore.
        Logger.getInstance().log(error + "_" + fileName);
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    private void notifySuccess(MediaEntry result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void load(Context context, String mccCode, String indexFile, ResultCallback<MediaEntry, Exception> callback) {
        ShuffledTagLoader.callback = callback;
        // Depends on indexFile and on the dcr value read at this moment.
        fileName = UrlBuilder.getInstance().buildUrl(indexFile, WallpaperSettings.getInstance().getDcr());
        final String tmpPath = AppInfo.getInstance().buildPath(fileName);
        // Only the base URL and built path are joined, with no remote-config segment.
        final String path = (AppInfo.getInstance().getBaseUrl(mccCode) + tmpPath);

        ObjectRequest<MediaEntry> request = new ObjectRequest<MediaEntry>(
                path,
                MediaEntry.class,
                response -> onFileLoaded(tmpPath, response),
                error -> onRequestError(error)
        );
        // The request carries the application context rather than the caller's.
        DownloadManager.getInstance(context.getApplicationContext()).add(request);
    }
}
