/*
 * Fetches a JSON list of AlbumItem whose file name comes from the remote-config key "all_nortag"
 * and passes it to a caller's ResultCallback. load joins remote-config folder parts, the file's
 * built path and a base URL chosen by code, then queues a ListRequest whose response or error runs
 * through onFileLoaded or onRequestError. The callback and file name are fields that each load
 * overwrites, so an earlier request still in flight reports to the latest callback.
 */
package wallpaper;

import android.content.Context;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.Logger;

import callback.ResultCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import entity.AlbumItem;

import network.DownloadManager;
import network.ListRequest;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class NoTagConfigLoader {
    private String fileName;
    /**
     * Static and replaced by every load, so only the latest caller is notified.
     */
    private static ResultCallback<List<AlbumItem>, Exception> callback;
    private static volatile NoTagConfigLoader instance;

    private NoTagConfigLoader() {
    }

    /**
     * Lazy creation under one class monitor, taken by both the method and the inner block, gives
     * at most one instance.
     */
    public static synchronized NoTagConfigLoader getInstance() {
        if (instance == null) {
            synchronized (NoTagConfigLoader.class) {
                if (instance == null) {
                    instance = new NoTagConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * fileName here is the built path from load and shadows the field; a null list fails with
     * "EMPTY FILE:" plus that path, while an empty list still counts as success.
     */
    private void onFileLoaded(String fileName, ArrayList<AlbumItem> list) {
        if (list != null) {
            notifySuccess(list);
        } else {
            notifyFailure(new Exception("EMPTY FILE:" + fileName));
        }
    }

    private void onRequestError(VolleyError error) {
        String msg = fileName;
        // The cause's message is appended only when AppInfo.containsKeyword accepts it: with
        // fileName "x.json" and an accepted cause "timeout", the message becomes
        // "x.json||timeout".
        if (error.getCause() != null && AppInfo.getInstance().containsKeyword(error.getCause().getMessage())) {
            msg += ("||" + error.getCause().getMessage());
        }
        notifyFailure(new Exception(msg));
    }


    /**
     * The failure callback runs once per error.
     */
    private void notifyFailure(Exception error) {
        if (error == null) {
            return;
        }
        // The field is read at failure time, so it names the file of the latest load, which may
        // not be the request that failed.
        Logger.getInstance().log(error + "_" + fileName);
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    private void notifySuccess(List<AlbumItem> list) {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public void load(Context ctx, String code, ResultCallback<List<AlbumItem>, Exception> callback) {
        NoTagConfigLoader.callback = callback;
        String folder = FirebaseRemoteConfig.getInstance().getString("car_ci20221031");
        String sw = FirebaseRemoteConfig.getInstance().getString("sw");
        String all = FirebaseRemoteConfig.getInstance().getString("all");
        String file = FirebaseRemoteConfig.getInstance().getString("all_nortag");
        String main = FirebaseRemoteConfig.getInstance().getString("main");
        // With all_nortag set to "albums", fileName is "albums.json", and that name is also used
        // in every failure message.
        fileName = file + ".json";
        final String tmpPath = AppInfo.getInstance().buildPath(fileName);
        final String host = AppInfo.getInstance().getBaseUrl(code);
        // The fixed segment is folder, sw, the literal "2" and all, then main, placed between host
        // and the built path.
        final String path = host + (folder + sw + "2" + all) + main + tmpPath;

        ListRequest<AlbumItem> request = new ListRequest<AlbumItem>(
                path,
                AlbumItem.class,
                response -> onFileLoaded(tmpPath, response),
                error -> onRequestError(error)
        );
        // The request receives only the application context, not ctx.
        DownloadManager.getInstance(ctx.getApplicationContext()).add(request);
    }
}
