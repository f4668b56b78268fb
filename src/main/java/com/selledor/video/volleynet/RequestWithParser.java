/*
 * A BaseRequest whose response parsing is supplied by the caller. It passes the response text to
 * parsesJsonCallBack and returns whatever that callback builds.
 */
package com.selledor.video.volleynet;

import com.android.volley.Response;

public class RequestWithParser<T> extends BaseRequest<T> {

    ParsesJsonCallBack<T> parsesJsonCallBack;



    public RequestWithParser(int method, String url, ParsesJsonCallBack<T> parsesJsonCallBack,
                             Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.parsesJsonCallBack = parsesJsonCallBack;
    }

    @Override
    protected T parseNetworkResponseDelegate(String jsonString) {
        // The callback's result, null included, is returned unchanged as the parsed value.
        return parsesJsonCallBack.parsesJson(jsonString);
    }

    public interface ParsesJsonCallBack<T> {
        T parsesJson(String jsonString);
    }

}
