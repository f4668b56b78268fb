/*
 * Wraps URLEncoder so that null content is encoded as an empty string and a null or empty encoding
 * falls back to UTF-8; encodeInUTF8 just fixes the encoding.
 */
package com.selledor.video.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLEncoderUtils {

    public static String encode(String content, String encoding)
            throws UnsupportedEncodingException {
        String result = content;
        if (null == result) {
            result = "";
        }
        if (TextUtils.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        return URLEncoder.encode(result, encoding);
    }

    public static String encodeInUTF8(String content)
            throws UnsupportedEncodingException {
        return encode(content, "UTF-8");
    }
}
