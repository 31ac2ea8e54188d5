/*
 * Fetches a URL with GET through Volley and turns the response body into an object of the given
 * class with one shared Gson instance. Volley calls parseNetworkResponse on a worker thread and
 * then deliverResponse with the parsed object, which hands it to the listener. A body that cannot
 * be decoded or parsed becomes an error response and never reaches the listener.
 */
package network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;

/**
 * GET request whose JSON object body is parsed with Gson into the given class. Bad JSON reaches
 * the error listener as a ParseError.
 */
public class ObjectRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> cls;
    private final Response.Listener<T> listener;

    public ObjectRequest(String url, Class<T> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.cls = cls;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with utf-8 used when the header
            // names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The cache headers let Volley's cache store and reuse this response.
            return Response.success(GSON.fromJson(json, cls), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            // UnsupportedEncodingException arises when the header names a charset the platform
            // does not know.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
