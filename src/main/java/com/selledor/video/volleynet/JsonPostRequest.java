/*
 * A Volley JsonRequest that sends a given body string with the chosen HTTP method. It turns the
 * response bytes into an instance of mClazz through fastjson, and builds the cache entry from the
 * response headers.
 */
package com.selledor.video.volleynet;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

public class JsonPostRequest<T> extends JsonRequest<T> {

    private final Class<T> mClazz;


    public JsonPostRequest(int method, String url,  String requestBody, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);

        this.mClazz = clazz;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Decodes with the charset named in the response headers. Only a failure to decode
            // that charset becomes a ParseError; the JSON parse itself is not wrapped in this
            // catch.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(JsonUtils.parseObject(jsonString, mClazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }
}
