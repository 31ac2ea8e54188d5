/*
 * Starts chooser dialogs from an activity, one for composing an email and one for sharing an image
 * file. shareFileFromUri turns a Uri's path into a File and hands it to shareFile. shareFile
 * exposes the file through a FileProvider, grants read and write access to each package the
 * chooser query returns, and then starts the chooser.
 */
package app.wallpaper.download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ShareHelper {

    private static volatile ShareHelper instance = null;

    private ShareHelper() {

    }

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing for a null activity. Any exception is logged and not rethrown, and a title with
     * no text falls back to a fixed prompt.
     */
    public void openEmailClient(Activity activity, String title, String emailAddress, String subject, String content) {
        if (activity == null) {
            return;
        }
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

            emailIntent.setData(Uri.fromParts("mailto", AppInfo.getInstance().normalize(emailAddress), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppInfo.getInstance().normalize(subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, AppInfo.getInstance().normalize(content));
            activity.startActivity(Intent.createChooser(emailIntent, !AppInfo.getInstance().hasText(title) ? "Choose an Email client" : title));
        } catch (Exception ex) {
            Logger.getInstance().log("openEmailClient " + ex.getMessage());
        }
    }

    public void shareFileFromUri(Activity activity, Uri uri, String title) {
        // Only the Uri's path is used, so its scheme and authority are ignored.
        if (activity != null && uri != null && uri.getPath() != null && AppInfo.getInstance().hasText(uri.getPath())) {
            File file = new File(uri.getPath());
            this.shareFile(activity, file, title);
        }
    }

    public void shareFile(Activity activity, File file, String title) {
        if (activity != null && file != null) {
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths, and nothing here catches it.
            Uri photoURI = FileProvider.getUriForFile(activity, "com.telnovik.car.wallpaper.provider", file);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            Intent chooser = Intent.createChooser(shareIntent, title);
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Each matched package gets both read and write access to the content Uri before
                // the chooser starts.
                activity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            activity.startActivity(chooser);
        }
    }
}
