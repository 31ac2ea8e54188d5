/*
 * Volley runs parseNetworkResponse on a worker thread, where the body is decoded to text and Gson
 * builds the list; only a successful parse reaches deliverResponse and the listener. The list Type
 * is built once per request from the element class.
 */
package network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * GET request whose JSON array body is parsed with Gson into a list of the given class. Bad JSON
 * reaches the error listener as a ParseError.
 */
public class ListRequest<T> extends Request<ArrayList<T>> {
    private static final Gson GSON = new Gson();
    private final Type listType;
    private final Response.Listener<ArrayList<T>> listener;

    public ListRequest(String url, Class<T> cls, Response.Listener<ArrayList<T>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        // getParameterized builds ArrayList<cls> at run time, so Gson creates elements of cls
        // rather than maps.
        this.listType = TypeToken.getParameterized(ArrayList.class, cls).getType();
        this.listener = listener;
    }

    @Override
    protected Response<ArrayList<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header and falls back to UTF-8 when none is
            // given; a header ending in charset=ISO-8859-1 decodes the body as Latin-1.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // A body of the JSON literal null yields a null list, which is still delivered as a
            // success.
            ArrayList<T> list = GSON.fromJson(json, listType);
            return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            // Wrapping the cause in ParseError routes it to the error listener instead of the
            // success listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ArrayList<T> response) {
        listener.onResponse(response);
    }
}
