/*
 * Keeps one process-wide cookie string for HTTP requests. responseCheckSessionCookie reads the
 * set-cookie headers of each response and parses them into name/value pairs. It rewrites the
 * stored string only when the PHPSESSID value differs from the one already held.
 * requestAddSessionCookie then turns that string into a Cookie header for later requests. Both
 * methods share the static CookieInfo singleton, so no Cookie header exists until some response
 * has carried a new session id.
 */
package com.selledor.video.volleynet;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CookieManager {

    private static final String HTTP_HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String HTTP_HEADER_USER_AGENT = "User-Agent";
    private static final String HTTP_HEADER_USER_AGENT_MESSAGE = "platform:android;product:ifengvideo;version:%s;channel:%s";

    private static final String HTTP_HEADER_COOKIE = "Cookie";
    private static final String HTTP_HEADER_SET_COOKIE = "set-cookie";

    /**
     * Same object as CookieInfo.getInstance(), so every caller reads and writes the same session
     * id and cookie string.
     */
    public static CookieInfo mCookieInfo = CookieInfo.getInstance();

    /**
     * 请求添加cookies
     */
    public static Map<String, String> requestAddSessionCookie() {
        // A new map is built on each call, so a caller can add its own headers without touching
        // the next request's map.
        Map<String, String> headers = new HashMap<String, String>();
        // Before the first session id is stored, the cookie string is null, and an empty map is
        // returned.
        if (!StringUtils.isBlank(mCookieInfo.getCookieInfo())) {
            headers.put(HTTP_HEADER_COOKIE, mCookieInfo.getCookieInfo());
        }

        return headers;
    }

    /**
     * 检查response中的cookies
     */
    public static void responseCheckSessionCookie(NetworkResponse response) {
        if (response != null && response.headers != null) {
            Map<String, String> headers = response.headers;
            ArrayList<Cookie> cookies = getCookieListFromHeaderMap(headers);
            // A response with no parseable set-cookie header leaves the stored id and cookie
            // string unchanged.
            if (cookies.size() > 0) {
                StringBuilder cookiesInfo = new StringBuilder();
                boolean needUpdate = false;
                for (Cookie cookie : cookies) {
                    // Matches the name held in CookieInfo.JSESSIONID, which is "PHPSESSID", by
                    // exact case-sensitive comparison.
                    if (cookie.getName().equals(CookieInfo.JSESSIONID)) {
                        String value = cookie.getValue();
                        if (!value.equals(mCookieInfo.getjSessionId())) {
                            mCookieInfo.setjSessionId(value);
                            needUpdate = true;
                        }
                    }
                    // Every parsed cookie is appended, not just the session one. For cookies a=1
                    // and PHPSESSID=x the string is "a=1;PHPSESSID=x;".
                    cookiesInfo.append(cookie.getName()).append("=")
                            .append(cookie.getValue()).append(";");
                }

                // The cookie string is replaced only when the session id changed. A response that
                // changes other cookies but keeps the same PHPSESSID leaves the old string in
                // place, and the new string drops any cookie this response did not send.
                if (needUpdate) {
                    mCookieInfo.setCookieInfo(cookiesInfo.toString());
                }
            }
        }
    }

    private static ArrayList<Cookie> getCookieListFromHeaderMap(Map<String, String> headers) {
        ArrayList<Cookie> cookies = new ArrayList<Cookie>();
        Iterator<Map.Entry<String, String>> ite = headers.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, String> entry = ite.next();

            // The header name is matched without regard to case, so "Set-Cookie" and "set-cookie"
            // both count.
            boolean isSetCookie = HTTP_HEADER_SET_COOKIE.equalsIgnoreCase(entry.getKey().toString());
            if (isSetCookie) {
                Cookie cookie = parserCookieFromString(entry.getValue().toString());
                if (cookie != null) {
                    cookies.add(cookie);
                }

                // cookie values carry the session id, so only the header name is logged
                if (entry.getKey() != null && entry.getValue() != null)
                    LogUtils.d("http,entry.getKey():{}", entry.getKey());
            }
            // Headers other than set-cookie are logged with their values.
            if (!isSetCookie && entry.getKey() != null && entry.getValue() != null)
                LogUtils.d("header",
                        String.format("%s:%s", entry.getKey(), entry.getValue()));
        }
        return cookies;
    }

    /**
     * Only the text before the first ';' is read, and it must contain '=' with at least one
     * character after it. "PHPSESSID=abc; path=/" gives name "PHPSESSID" and value "abc". "a=;"
     * and "a=b" with no ';' give null.
     */
    private static Cookie parserCookieFromString(String message) {
        Cookie cookie = null;
        if (!TextUtils.isEmpty(message)) {
            int flag = message.indexOf(";");
            if (flag != -1) {
                String temp = message.substring(0, flag);
                final int index = temp.indexOf("=");
                int length = temp.length();
                if ((index != -1) && (index != (length - 1))) {
                    cookie = new Cookie();

                    cookie.setName(temp.substring(0, index));
                    cookie.setValue(temp.substring(index + 1, length));
                }
            }
        }

        return cookie;
    }

    private static class Cookie {

        private String name;

        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Holds the current session id and the full cookie string. Both stay null until a response
     * brings a session id different from the stored one.
     */
    private static class CookieInfo {

        public static final String JSESSIONID = "PHPSESSID";

        /**
         * Created when the class is loaded; getInstance always returns this single instance.
         */
        private static CookieInfo mCookieInfo = new CookieInfo();

        private String jSessionId = null;

        private String cookieInfo = null;

        public static CookieInfo getInstance() {
            return mCookieInfo;
        }

        public CookieInfo() {
            super();
        }

        public void setjSessionId(String jSessionId) {
            this.jSessionId = jSessionId;
        }

        public String getjSessionId() {
            return jSessionId;
        }

        public String getCookieInfo() {
            return cookieInfo;
        }

        public void setCookieInfo(String cookieInfo) {
            this.cookieInfo = cookieInfo;
        }
    }
}
