/*
 * Fetches a JSON list of RemoteGroup named by the remote-config key "all_sptag" and passes it to a
 * caller's ResultCallback. load builds the URL from a base chosen by mccCode, remote-config folder
 * parts and the built path, then queues a ListRequest whose response or error ends in
 * notifySuccess or notifyFailure. The callback and file name are fields every load overwrites, so
 * with two loads in flight both results reach the second callback and failures are logged under
 * the second file name.
 */
package wallpaper;

import android.content.Context;

import app.wallpaper.download.AppInfo;
import app.wallpaper.download.Logger;

import callback.ResultCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import entity.RemoteGroup;

import network.DownloadManager;
import network.ListRequest;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class SpTagConfigLoader {
    private String fileName;
    /**
     * Static, so it is shared by all calls and holds only the latest load's callback.
     */
    private static ResultCallback<List<RemoteGroup>, Exception> callback;
    private static volatile SpTagConfigLoader instance;

    private SpTagConfigLoader() {
    }

    /**
     * 同步获取 SpTagConfigLoader 实例。
     * @return SpTagConfigLoader 实例。
     */
    public static synchronized SpTagConfigLoader getInstance() {
        if (instance == null) {
            synchronized (SpTagConfigLoader.class) {
                if (instance == null) {
                    instance = new SpTagConfigLoader();
                }
            }
        }
        return instance;
    }

    /**
     * fileName is the built path from load(); a null list reports failure instead of an empty success.
     */
    private void onFileLoaded(String fileName, ArrayList<RemoteGroup> list) {
        if (list != null) {
            notifySuccess(list);
        } else {
            notifyFailure(new Exception("EMPTY FILE:" + fileName));
        }
    }

    private void onRequestError(VolleyError error) {
        String msg = fileName;
        // Without a cause, or when AppInfo.containsKeyword rejects its message, the failure
        // message is only fileName; otherwise "||" and the cause message follow, as in
        // "sptag.json||timeout".
        if (error.getCause() != null && AppInfo.getInstance().containsKeyword(error.getCause().getMessage())) {
            msg += ("||" + error.getCause().getMessage());
        }
        notifyFailure(new Exception(msg));
    }

    /**
     * Each error reaches the callback once.
     */
    private void notifyFailure(Exception e) {
        if (e == null) {
            return;
        }
        // Exception.toString includes the class name, so a failed "sptag.json" logs
        // "java.lang.Exception: sptag.json_sptag.json".
        Logger.getInstance().log(e + "_" + fileName);
        // With no callback the error is only logged.
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    private void notifySuccess(List<RemoteGroup> list) {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public void load(Context context, String mccCode, ResultCallback<List<RemoteGroup>, Exception> callback) {
        // Set before queuing, so this request's results go to this callback unless another load
        // replaces it first.
        SpTagConfigLoader.callback = callback;
        final String folder = FirebaseRemoteConfig.getInstance().getString("car_ci20221031");
        final String sw = FirebaseRemoteConfig.getInstance().getString("sw");
        final String all = FirebaseRemoteConfig.getInstance().getString("all");
        final String file = FirebaseRemoteConfig.getInstance().getString("all_sptag");
        final String main = FirebaseRemoteConfig.getInstance().getString("main");
        // With all_sptag set to "sptag", fileName is "sptag.json"; failure messages and logs use
        // this bare name, while onFileLoaded receives the built path.
        fileName = file + ".json";
        final String tmpPath = AppInfo.getInstance().buildPath(fileName);
        final String host = AppInfo.getInstance().getBaseUrl(mccCode);
        // Host, then folder + sw + "2" + all, then main, then the built path; with "f/", "s",
        // "/a/" and "m/" the middle becomes "f/s2/a/m/".
        final String path = host + (folder + sw + "2" + all) + main + tmpPath;

        ListRequest<RemoteGroup> request = new ListRequest<RemoteGroup>(
                path,
                RemoteGroup.class,
                response -> onFileLoaded(tmpPath, response),
                error -> onRequestError(error)
        );
        // DownloadManager receives the application context, not the passed-in context.
        DownloadManager.getInstance(context.getApplicationContext()).add(request);
    }
}
