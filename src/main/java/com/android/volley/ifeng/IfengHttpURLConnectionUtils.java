package com.android.volley.ifeng;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IfengHttpURLConnectionUtils {
	/**
	 * Only opens the connection; nothing is sent yet. The cast fails for URLs whose scheme is not
	 * HTTP or HTTPS.
	 */
	public static HttpURLConnection getConnection(URL url) throws MalformedURLException, IOException{
		HttpURLConnection conn;
		conn = (HttpURLConnection) url.openConnection();
		return conn;
	}
	public static HttpURLConnection getConnection(String url) throws MalformedURLException, IOException{
		HttpURLConnection conn;
		conn = (HttpURLConnection) new URL(url).openConnection();
		return conn;
	}
}
