/*
 * Downloads a url into the app's external Pictures directory under a fixed name and reports
 * progress by broadcast. downloadFile first removes any earlier file with that name. startDownload
 * then stores the source in WallpaperSettings, broadcasts a start intent and queues a
 * DownloadTask. The task's success callback writes the bytes and broadcasts the absolute path, and
 * every failure broadcasts its message under "dm_2".
 */
package app.wallpaper.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.android.volley.VolleyError;

public class FileDownloader {
    private static volatile FileDownloader instance = null;

    private FileDownloader() {

    }

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without broadcasting or queuing when context is null or url has no text.
     */
    private void startDownload(Context context, String url, String fileName, types.DownloadSource source) {
        if (context == null) {
            return;
        }
        if (AppInfo.getInstance().hasText(url)) {
                // The source is stored before the task is queued, so it is already set when either
                // callback runs.
                WallpaperSettings.getInstance().setSource(source);
                context.sendBroadcast(new Intent("com.telnovik.car.wallpapercl1"));
                network.DownloadTask task = new network.DownloadTask(
                        url,
                        fileContent -> saveToExternal(context, fileName, fileContent),
                        error -> notifyError(context, error)
                );
                // The task is queued on the manager for the application context, while the
                // callbacks keep the context that was passed in.
                network.DownloadManager.getInstance(context.getApplicationContext()).add(task);
            }
    }

    /**
     * Truncates any existing file of that name. A failed open or write goes to the same error
     * broadcast as a network error.
     */
    private static void saveToExternal(Context targetContext, String fileName, byte[] fileContent) {
        File file = new File(targetContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        Logger.getInstance().log("SS:" + fileName);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(fileContent);
            Intent intent = new Intent("com.telnovik.car.wallpaperImage_DM_FileDir_Utils");
            intent.putExtra("VALUE_STR_PATH_FILE_DOWNLOAD_COMPLETED", file.getAbsolutePath());
            targetContext.sendBroadcast(intent);
        } catch (IOException ex) {
            Intent intent = new Intent("com.telnovik.car.wallpapercl2");
            intent.putExtra("dm_2", ex.getMessage());
            targetContext.sendBroadcast(intent);
        }
    }

    private static void notifyError(Context targetContext, VolleyError error) {
        Intent intent = new Intent("com.telnovik.car.wallpapercl2");
        intent.putExtra("dm_2", error.getMessage());
        targetContext.sendBroadcast(intent);
    }


    /**
     * Every download uses the same name, "file_data.<ext>", so any earlier file with that
     * extension is deleted first. A url with no '.' after its last '/' gives "file_data.".
     */
    public void downloadFile(Context context, String url, types.DownloadSource source) {
        String fileExtension = FileUtils.getInstance().getFileExtension(context, url);
        String fileName = "file_data." + fileExtension;
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        if (file.exists()) {
            boolean statusDelete = file.delete();
            Logger.getInstance().log("delete file:" + statusDelete);
        }
        // The old file is deleted even when url has no text and nothing is downloaded.
        startDownload(context, url, fileName, source);
    }
}
