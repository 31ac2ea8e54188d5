/*
 * Fetches today's ItemEntry JSON file and reports it to a caller's ResultCallback. load builds the
 * file name from remote-config values and the day of the month, joins it onto a base URL and
 * queues an ObjectRequest. The response or error then passes through onFileLoaded or
 * onRequestError to notifySuccess or notifyFailure. The callback and file name sit in fields that
 * each load overwrites, so a slower earlier request reports to the latest callback and is logged
 * under the latest file name.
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

import java.util.Calendar;
import java.util.Locale;

public class DailyImageLoader {
    private String fileName;
    /**
     * Static and replaced on every load, so it belongs to the most recent call, not to one
     * request.
     */
    private static ResultCallback<ItemEntry, Exception> callback;
    private static volatile DailyImageLoader instance;

    private DailyImageLoader() {
    }

    /**
     * Created lazily; the method and the inner block lock the same class monitor, so at most one
     * instance is made.
     */
    public static synchronized DailyImageLoader getInstance() {
        if (instance == null) {
            synchronized (DailyImageLoader.class) {
                if (instance == null) {
                    instance = new DailyImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The fileName parameter shadows the field and holds the built path passed by the lambda in
     * load, not the bare .json name; a null response is turned into a failure instead of a
     * success.
     */
    private void onFileLoaded(String fileName, ItemEntry item) {
        if (item != null) {
            notifySuccess(item);
        } else {
            notifyFailure(new Exception("EMPTY FILE:" + fileName));
        }
    }

    /**
     * As in TopImageLoader, and unlike the other loaders, a recognized cause message replaces the
     * file name instead of being appended to it.
     */
    private void onRequestError(VolleyError error) {
        String msg = fileName;
        // With no cause, or a cause message that AppInfo.containsKeyword rejects, the message is
        // just the current file name.
        if (error.getCause() != null && AppInfo.getInstance().containsKeyword(error.getCause().getMessage())) {
            msg = error.getCause().getMessage();
        }
        notifyFailure(new Exception(msg));
    }

    /**
     * onFailure is invoked once per error.
     */
    private void notifyFailure(Exception error) {
        if (error == null) {
            return;
        }
        // Exception.toString adds the class name, so a failed "img07.json" request logs
        // "java.lang.Exception: img07.json_img07.json".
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
        // Set before the request is queued, so this request's responses find this callback unless
        // a later load replaces it.
        DailyImageLoader.callback = callback;
        String drive = FirebaseRemoteConfig.getInstance().getString("car_ci20221031");
        String sw = FirebaseRemoteConfig.getInstance().getString("sw");
        String all = FirebaseRemoteConfig.getInstance().getString("all");
        String file = FirebaseRemoteConfig.getInstance().getString("img_newest");
        String main = FirebaseRemoteConfig.getInstance().getString("main");
        // Two-digit day of the month in the device's default time zone, with English-locale
        // digits: the 7th gives "07" and the 23rd gives "23".
        String dayInMonth = String.format(Locale.ENGLISH, "%02d", Calendar.getInstance(Locale.getDefault()).get(Calendar.DAY_OF_MONTH));

        // With img_newest set to "img" on the 7th, file becomes "img07" and fileName "img07.json",
        // so the file changes each day.
        file += dayInMonth;
        fileName = file + ".json";
        final String path = AppInfo.getInstance().buildPath(fileName);
        // Between the base URL and the built path comes drive, sw, the literal "2", all, then
        // main; for example "d/", "s", "/a/" and "m/" give "d/s2/a/m/".
        final String absPath = AppInfo.getInstance().getBaseUrl(code) + (drive + sw + "2" + all) + main + path;
        ObjectRequest<ItemEntry> request = new ObjectRequest<ItemEntry>(
                absPath,
                ItemEntry.class,
                response -> onFileLoaded(path, response),
                error -> onRequestError(error)
        );
        // Only the application context reaches DownloadManager, never ctx itself.
        DownloadManager.getInstance(ctx.getApplicationContext()).add(request);
    }
}
