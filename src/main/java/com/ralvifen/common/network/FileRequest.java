/*
 * Fetches a URL with Volley and hands the whole response body to the listener as bytes. For
 * methods that carry a body, the parameters given at construction are sent as form fields. Caching
 * follows the response headers.
 */
package com.ralvifen.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/** A Volley request whose answer is the raw body bytes (a downloaded file). */
public class FileRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private final Map<String, String> params;

    public FileRequest(int method, String url, Response.Listener<byte[]> listener,
                       Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body is passed on unchanged, with no charset decoding or parsing, so any content
        // type works.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // Volley calls this with the bytes returned by parseNetworkResponse, and they go straight
        // to the listener.
        listener.onResponse(response);
    }
}
