/*
 * Volley calls parseNetworkResponse on a worker thread and deliverResponse on the main thread; the
 * body passes through unchanged, and the response's cache headers decide how long Volley may serve
 * it from its cache.
 */
package network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * GET request that hands over the raw response body, e.g. an image file.
 */
public class DownloadTask extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;

    public DownloadTask(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // Only successful parses reach here; failures go to the error listener given to the
        // constructor.
        listener.onResponse(response);
    }
}
