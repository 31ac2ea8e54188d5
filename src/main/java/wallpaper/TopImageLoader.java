/*
 * Fetches the ItemEntry JSON file named by the remote-config key "img_top" and passes it to a
 * caller's ResultCallback. load builds the URL from a code-chosen base, remote-config folder parts
 * and the built path, then queues an ObjectRequest whose response or error reaches notifySuccess
 * or notifyFailure. Unlike the loaders that append, an accepted cause message replaces the file
 * name in the failure. The callback and file name are fields rewritten by each load, so the newest
 * caller receives every result.
 */
package wallpaper;

import android.content.Context;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.Logger;

import callback.ResultCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import entity.ItemEntry;

import network.DownloadManager;
import network.ObjectRequest;

import com.android.volley.VolleyError;

public class TopImageLoader {
    private String fileName;
    /**
     * Static and overwritten by each load.
     */
    private static ResultCallback<ItemEntry, Exception> callback;
    private static volatile TopImageLoader instance;

    private TopImageLoader() {
    }
    /**
     * The synchronized method and the inner block share the class monitor, so one instance is
     * created lazily.
     */
    public static synchronized TopImageLoader getInstance() {
        if (instance == null) {
            synchronized (TopImageLoader.class) {
                if (instance == null) {
                    instance = new TopImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * fileName here is the built path from load; a null item becomes an "EMPTY FILE:" failure.
     */
    private void onFileLoaded(String fileName, ItemEntry item) {
        if (item != null) {
            notifySuccess(item);
        } else {
            notifyFailure(new Exception("EMPTY FILE:" + fileName));
        }
    }

    private void onRequestError(VolleyError error) {
        String msg = fileName;
        if (error.getCause() != null && AppInfo.getInstance().containsKeyword(error.getCause().getMessage())) {
            // An accepted cause message replaces the file name, so with cause "timeout" the
            // failure message is just "timeout" and names no file, though the log line still
            // appends the file name.
            msg = error.getCause().getMessage();
        }
        notifyFailure(new Exception(msg));
    }

    /**
     * The callback's onFailure is called once per error.
     */
    private void notifyFailure(Exception error) {
        if (error == null) {
            return;
        }
        // Logged before the callback, with the latest fileName after an underscore.
        Logger.getInstance().log(error + "_" + fileName);
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    private void notifySuccess(ItemEntry result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    public void load(Context ctx, String code, ResultCallback<ItemEntry, Exception> callback) {
        TopImageLoader.callback = callback;

        final String drive = FirebaseRemoteConfig.getInstance().getString("car_ci20221031");
        final String sw = FirebaseRemoteConfig.getInstance().getString("sw");
        final String all = FirebaseRemoteConfig.getInstance().getString("all");
        String file = FirebaseRemoteConfig.getInstance().getString("img_top");
        final String main = FirebaseRemoteConfig.getInstance().getString("main");
        // With img_top set to "top", fileName is "top.json"; unlike DailyImageLoader, no day is
        // added, so the same file is requested every day.
        fileName = file + ".json";
        final String path = AppInfo.getInstance().buildPath(fileName);
        // Base URL, then drive + sw + "2" + all, then main, then the built path.
        final String absPath = AppInfo.getInstance().getBaseUrl(code) + (drive + sw + "2" + all) + main + path;
        ObjectRequest<ItemEntry> request = new ObjectRequest<ItemEntry>(
                absPath,
                ItemEntry.class,
                response -> onFileLoaded(path, response),
                error -> onRequestError(error)
        );

        // Only the application context is passed to DownloadManager.
        DownloadManager.getInstance(ctx.getApplicationContext()).add(request);
    }
}
