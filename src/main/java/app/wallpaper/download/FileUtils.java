package app.wallpaper.download;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.net.MalformedURLException;
import java.net.URL;

public class FileUtils {
    private static volatile FileUtils instance = null;

    private FileUtils() {

    }

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            synchronized (FileUtils.class) {
                if (instance == null) {
                    instance = new FileUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns everything after the last '.', so query strings stay attached: "a/b.jpg?x=1" gives
     * "jpg?x=1". Returns "" when there is no '.' after the last '/'.
     */
    public String getFileExtension(Context context, String path) {
        String result = "";
        if (context != null && AppInfo.getInstance().hasText(path) && path.lastIndexOf('.') > path.lastIndexOf('/')) {
            result = path.substring(path.lastIndexOf(".") + 1);
        }
        return result;
    }

    public String getFileNameFromUrl(String fileUrl) {
        if (fileUrl == null) {
            return "";
        }
        try {
            URL url = new URL(fileUrl);
            String host = url.getHost();
            if (host.length() > 0 && fileUrl.endsWith(host)) {
                // handle ...example.com
                return "";
            }
        } catch (MalformedURLException e) {
            return "";
        }

        int length = fileUrl.length();

        // find end index for ?
        int lastQMPos = fileUrl.lastIndexOf('?');
        if (lastQMPos == -1) {
            lastQMPos = length;
        }

        // find end index for #
        int lastHashPos = fileUrl.lastIndexOf('#');
        if (lastHashPos == -1) {
            lastHashPos = length;
        }
        // Cuts at whichever of '?' or '#' comes last-found earliest. For ".../pic.png?s=1#t" the
        // name is "pic.png".
        int endIndex = Math.min(lastQMPos, lastHashPos);
        // The name starts after the last '/' before that end; the query or fragment may hold '/'.
        int startIndex = fileUrl.lastIndexOf('/', endIndex - 1) + 1;
        return fileUrl.substring(startIndex, endIndex);
    }

    public String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension != null) {
            // Can return null when the extension is unknown to the platform map.
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return "";
    }
}
