/*
 * A VolleyError subtype, with or without a message, for an empty server response.
 */
package com.selledor.video.volleynet;

import com.android.volley.VolleyError;

public class ResponseEmptyException extends VolleyError {

    public ResponseEmptyException() {
        super();
    }

    public ResponseEmptyException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
