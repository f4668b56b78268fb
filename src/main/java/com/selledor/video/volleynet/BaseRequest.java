package com.selledor.video.volleynet;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Volley request whose body text a subclass parses. Volley's Request keeps only the error
 * listener, so the success listener is kept here.
 */
public abstract class BaseRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;

    public BaseRequest(int method, String url, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * @return the parsed reply, or null when the text holds none
     */
    protected abstract T parseNetworkResponseDelegate(String jsonString);

    /**
     * Decodes with the charset from the response headers; a null parse result is delivered as a
     * ResponseEmptyException.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            T result = parseNetworkResponseDelegate(jsonString);
            if (result == null) {
                return Response.error(new ResponseEmptyException("empty response: " + getUrl()));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
