/*
 * One Volley RequestQueue is created lazily on the first getInstance call, and every request
 * passed to add goes through it, so all requests share its cache and worker threads.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class DownloadManager {
    private static volatile DownloadManager instance = null;
    private final RequestQueue requestQueue;

    private DownloadManager(Context context) {
        // The application context keeps the queue from holding on to an Activity passed by the
        // first caller.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * The context of later calls is ignored once the instance exists.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    public <T> Request<T> add(Request<T> request) {
        return requestQueue.add(request);
    }
}
