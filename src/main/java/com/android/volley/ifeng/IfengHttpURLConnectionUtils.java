/*
 * Opens an HttpURLConnection for a URL object or URL string by casting what URL.openConnection
 * returns. A malformed string throws MalformedURLException, and a non-HTTP scheme fails the cast
 * with ClassCastException.
 */
package com.android.volley.ifeng;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IfengHttpURLConnectionUtils {
	public static HttpURLConnection getConnection(URL url) throws MalformedURLException, IOException{
		return (HttpURLConnection) url.openConnection();
	}
	public static HttpURLConnection getConnection(String url) throws MalformedURLException, IOException{
		return (HttpURLConnection) new URL(url).openConnection();
	}
}
