/*
 * Fetches a single TagPair JSON object named by the remote-config key "all_search" and passes it
 * to a caller's ResultCallback. load builds the URL from a code-chosen base, remote-config folder
 * parts and the built path, then queues an ObjectRequest; success and failure both go through the
 * notify methods. Callback and file name are fields rewritten by each load, so overlapping loads
 * report to whichever callback was set last.
 */
package wallpaper;

import android.content.Context;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.Logger;

import callback.ResultCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import entity.TagPair;

import network.DownloadManager;
import network.ObjectRequest;

import com.android.volley.VolleyError;

public class SearchConfigLoader {
    private String fileName;
    /**
     * Shared by all calls and overwritten on each load.
     */
    private static ResultCallback<TagPair, Exception> callback;
    private static volatile SearchConfigLoader instance;

    private SearchConfigLoader() {
    }

    /**
     * Both the synchronized method and the inner block hold the class monitor, so only one
     * instance is ever created.
     */
    public static synchronized SearchConfigLoader getInstance() {
        if (instance == null) {
            synchronized (SearchConfigLoader.class) {
                if (instance == null) {
                    instance = new SearchConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The path from load arrives here as fileName, shadowing the field; a null object becomes an
     * "EMPTY FILE:" failure naming that path.
     */
    private void onFileLoaded(String fileName, TagPair item) {
        if (item != null) {
            notifySuccess(item);
        } else {
            notifyFailure(new Exception("EMPTY FILE:" + fileName));
        }
    }

    private void onRequestError(VolleyError error) {
        String msg = fileName;
        // With no cause, or a message AppInfo.containsKeyword rejects, only the file name is
        // reported; otherwise "||" and the cause message follow it, as in "search.json||timeout".
        if (error.getCause() != null && AppInfo.getInstance().containsKeyword(error.getCause().getMessage())) {
            msg += ("||" + error.getCause().getMessage());
        }
        notifyFailure(new Exception(msg));
    }

    /**
     * Note the failure callback fires once for each error.
     */
    private void notifyFailure(Exception error) {
        if (error == null) {
            return;
        }
        // Logged even when no callback is set, with the field's file name after an underscore.
        Logger.getInstance().log(error + "_" + fileName);
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    private void notifySuccess(TagPair list) {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public void load(Context ctx, String code, ResultCallback<TagPair, Exception> callback) {
        SearchConfigLoader.callback = callback;
        final String folder = FirebaseRemoteConfig.getInstance().getString("car_ci20221031");
        String sw = FirebaseRemoteConfig.getInstance().getString("sw");
        String all = FirebaseRemoteConfig.getInstance().getString("all");
        String file = FirebaseRemoteConfig.getInstance().getString("all_search");
        String main = FirebaseRemoteConfig.getInstance().getString("main");
        // With all_search set to "search", fileName becomes "search.json".
        fileName = file + ".json";
        final String tmpPath = AppInfo.getInstance().buildPath(fileName);
        final String host = AppInfo.getInstance().getBaseUrl(code);
        // Joined as host, then folder + sw + "2" + all, then main, then the built path; none of
        // the parts is checked for separators.
        final String path = host + (folder + sw + "2" + all) + main + tmpPath;
        ObjectRequest<TagPair> request = new ObjectRequest<TagPair>(
                path,
                TagPair.class,
                response -> onFileLoaded(tmpPath, response),
                error -> onRequestError(error)
        );
        // DownloadManager is given the application context instead of ctx.
        DownloadManager.getInstance(ctx.getApplicationContext()).add(request);
    }
}
