/*
 * Downloads a url and saves the bytes as an image in shared storage, named after the url's last
 * path segment. From Android Q on, it first deletes rows with the same display name, then writes
 * through a MediaStore row in Pictures that stays pending until the write is done. Below Q, it
 * writes a file to DCIM/Camera and then registers it with insertImage. A start broadcast is sent
 * before queuing and a success broadcast after saving, and failures send their message under
 * "dm_2".
 */
package app.wallpaper.download;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import com.android.volley.VolleyError;

public class MediaStoreDownloader {
    private static volatile MediaStoreDownloader instance = null;

    private MediaStoreDownloader() {

    }

    /**
     * Returns silently for a null context or a url with no text. Unlike FileDownloader, the start
     * broadcast goes out before the source is stored.
     */
    private void startDownload(Context context, String url, String fileName, types.DownloadSource source) {
        if (context == null) {
            return;
        }
        if (AppInfo.getInstance().hasText(url)) {
            context.sendBroadcast(new Intent("com.telnovik.car.wallpapercl1"));
            WallpaperSettings.getInstance().setSource(source);
            network.DownloadTask task = new network.DownloadTask(
                    url,
                    fileContent -> saveFile(context, fileName, fileContent),
                    error -> notifyError(context, error)
            );
            network.DownloadManager.getInstance(context.getApplicationContext()).add(task);
        }
    }

    public static synchronized MediaStoreDownloader getInstance() {
        if (instance == null) {
            synchronized (MediaStoreDownloader.class) {
                if (instance == null) {
                    instance = new MediaStoreDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the write path by SDK level at save time: Q and later use the MediaStore API, and
     * earlier versions write a file directly.
     */
    private void saveFile(Context context, String fileName, byte[] fileContent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToMediaStore(context, fileContent, fileName);
        } else {
            saveToPublicDirectory(context, fileContent, fileName);
        }
    }

    private static void notifyError(Context targetContext, VolleyError error) {
        Intent intent = new Intent("com.telnovik.car.wallpapercl2");
        intent.putExtra("dm_2", error.getMessage());
        targetContext.sendBroadcast(intent);
    }

    /**
     * Creates DCIM and DCIM/Camera when they are missing. mkdirs results are only logged, so a
     * missing folder shows up as an IOException from the stream and is broadcast as an error.
     */
    private void saveToPublicDirectory(Context context, byte[] fileContent, String fileName) {
        if (context == null) {
            return;
        }
        File dcimDirectory = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        if (!dcimDirectory.exists()) {
            boolean mkdirsDCIM = dcimDirectory.mkdirs();
            Logger.getInstance().log("createFolder mkdirsDCIM:" + mkdirsDCIM);
        }
        File mediaDirCamera = new File(dcimDirectory, "Camera");
        if (!mediaDirCamera.exists()) {
            boolean mkdir = mediaDirCamera.mkdirs();
            Logger.getInstance().log("createFolder mediaDirCamera:" + mkdir);
        }
        File file = new File(mediaDirCamera, fileName);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(fileContent);
            // Runs only after the write succeeded, registering the image with both title and
            // description set to fileName.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, fileName);
            context.sendBroadcast(new Intent("com.telnovik.car.wallpaperImage_DM_PublicDir_Utils"));
        } catch (IOException ex) {
            Intent intent = new Intent("com.telnovik.car.wallpapercl2");
            intent.putExtra("dm_2", ex.getMessage());
            context.sendBroadcast(intent);
        }
    }


    private void saveToMediaStore(Context context, byte[] fileContent, String fileName) {
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, FileUtils.getInstance().getMimeType(fileName));
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // IS_PENDING set to 1 keeps the new row hidden from other apps until it is cleared after
        // the write.
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        if (collection == null) {
            Intent intent = new Intent("com.telnovik.car.wallpapercl2");
            intent.putExtra("dm_2", "Empty media");
            context.sendBroadcast(intent);
            return;
        }

        String[] projection = new String[]{MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DISPLAY_NAME + " = ?";

        String[] selectionArgs = new String[]{fileName};
        // Finds every existing image with the same display name. For "img.jpg", any earlier
        // "img.jpg" row is deleted, so a repeat download replaces it instead of adding a second
        // one.
        try (Cursor cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs, null)) {
            if (cursor == null) {
                Intent intent = new Intent("com.telnovik.car.wallpapercl2");
                intent.putExtra("dm_2", "Empty media");
                context.sendBroadcast(intent);
                return;
            } else {
                while (cursor.moveToNext()) {
                    int columnIndexID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    long existingFileId = cursor.getLong(columnIndexID);
                    Uri existingFileUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, existingFileId);
                    // Deleting a row the app does not own can throw SecurityException, which is
                    // handled below.
                    int deleteStatus = resolver.delete(existingFileUri, MediaStore.Images.Media._ID + " = ?", new String[]{existingFileId + ""});
                    Logger.getInstance().log("delete:" + deleteStatus);
                }
            }
        } catch (SecurityException e) {
            // A RecoverableSecurityException is only possible on Q and later; any other keeps its
            // own message.
            String message = e instanceof RecoverableSecurityException
                    ? SecurityExceptions.extractMessage((RecoverableSecurityException) e) : e.getMessage();
            Intent intent = new Intent("com.telnovik.car.wallpapercl2");
            intent.putExtra("dm_2", message);
            context.sendBroadcast(intent);
            // Returns before the insert, so nothing new is written after a failed delete.
            return;
        }
        // requireNonNull turns a null Uri into a NullPointerException, so it reaches the same
        // error broadcast as a write failure.
        Uri fileUri = resolver.insert(collection, contentValues);
        try {
            Objects.requireNonNull(fileUri);
            try (OutputStream outputStream = resolver.openOutputStream(fileUri)) {
                if (outputStream != null) {
                    outputStream.write(fileContent);
                }
                // The same ContentValues are reused, so the update also rewrites name, type and
                // path with their earlier values while clearing IS_PENDING.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                resolver.update(fileUri, contentValues, null, null);
                context.sendBroadcast(new Intent("com.telnovik.car.wallpaperImage_DM_PublicDir_Utils"));
            }
        } catch (IOException | NullPointerException ex) {
            // A row left pending would stay hidden in the media store.
            if (fileUri != null) {
                resolver.delete(fileUri, null, null);
            }
            Intent intent = new Intent("com.telnovik.car.wallpapercl2");
            intent.putExtra("dm_2", ex.getMessage());
            context.sendBroadcast(intent);
        }
    }

    public void downloadFile(Context context, String url, types.DownloadSource source) {
        String fileName = FileUtils.getInstance().getFileNameFromUrl(url);
        startDownload(context, url, fileName, source);
    }
}
