/*
 * Callback interfaces the data helpers use to report a result, a second-stage result, or an error.
 */
package com.selledor.video.helper;

public class Response<T> {

    public interface ErrorListener {
        void onErrorResponse(Throwable error);
    }

    public interface NextErrorListener {
        void onNextErrorResponse(Throwable error);
    }

    public interface Listener<T> {
        void onResponse(T t);
    }

    public interface NextListener<T> {
        void onSecondResponse(T t);
    }

}
