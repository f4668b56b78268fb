package com.selledor.video.login;

import com.selledor.video.util.StringUtils;

/**
 * Signs the second login; the server checks the same value.
 */
public class LoginParmsUtil {

    private static final String SALT = "selledor";

    private LoginParmsUtil() {
    }

    /**
     * Lower-case hex MD5 of guid + token + salt; a null part counts as "null".
     */
    public static String getAuth(String guid, String token) {
        return StringUtils.md5s(guid + token + SALT);
    }
}
