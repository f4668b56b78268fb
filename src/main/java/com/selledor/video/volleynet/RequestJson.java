/*
 * A BaseRequest that binds the response text to mClazz. Text that passes neither the object nor
 * the array check yields null.
 */
package com.selledor.video.volleynet;

import com.android.volley.Response;

public class RequestJson<T> extends BaseRequest<T> {

    private final Class<T> mClazz;

    public RequestJson(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.mClazz = clazz;
    }

    @Override
    protected T parseNetworkResponseDelegate(String jsonString) {
        T object = null;
        // The text is parsed once to test it and again to bind it.
        if (JsonUtils.isJson(jsonString)) {
            object = JsonUtils.parseObject(jsonString, mClazz);
        }

        return object;
    }
}
