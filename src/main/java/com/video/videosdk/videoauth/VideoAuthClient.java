/*
 * Builds the query string for a video auth request from an AuthParam and signs part of it.
 * getAuthParamString appends every field as key=value to the base url, encoding most values, and
 * inserts a sign computed by getAuthSignString. That sign is an MD5 hash over six plain fields
 * plus a salt. The signed fields must match the values sent in the query for the sign to check
 * out.
 */
package com.video.videosdk.videoauth;

import android.os.Build;

import com.video.videosdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VideoAuthClient {

	protected static final String StringSignKey = "sign";
	protected static final String StringGIDKey = "gid";
	protected static final String StringPVerKey = "pver";
	protected static final String StringSVerKey = "sver";
	protected static final String StringTmKey = "tm";
	protected static final String StringUIDKey = "uid";
	protected static final String StringVIDKey = "vid";
	protected static final String StringSeKey = "se";
	protected static final String StringCatKey = "cat";
	protected static final String StringPTypeKey = "ptype";
	protected static final String StringFromKey = "from";
	/**
	 * The field plantform is sent under this key, spelled platform.
	 */
	protected static final String StringPlantformKey = "platform";
	protected static final String StringSourceTypeKey = "sourceType";
	protected static final String StringDtKey = "dt";
	protected static final String StringLoginIDKey = "loginid";
	protected static final String StringExtKey = "ext";
	protected static final String StringTypeKey = "type";
	/** Salt appended to the signed string before hashing. */
	protected static final String StringIfengKey = "SIGN_SALT_PLACEHOLDER";
	protected static final String StringPublishIDKey = "publishID";
	protected static final String StringMosKey = "mos";

	public static String getAuthParamString(AuthParam param) {

		StringBuilder sBuilder = new StringBuilder();
		try {
			// Starts the query with '?', or with '&' when url already has one; for url "play?id=3"
			// the result begins "play?id=3&gid=".
			String prex = '?' + "";
			if (param.url.indexOf('?') != -1) {
				prex = '&' + "";
			}
			// The order of pairs is fixed, with sign after loginid; tm and mos are appended
			// without encoding, tm as a decimal number.
			sBuilder.append(param.url).append(prex).append(StringGIDKey)
					.append("=").append(encode(param.gid)).append("&")
					.append(StringPVerKey).append("=").append(encode(param.pver))
					.append("&").append(StringSVerKey).append("=")
					.append(encode(param.sver)).append("&").append(StringTmKey)
					.append("=").append(param.tm).append("&")
					.append(StringUIDKey).append("=").append(encode(param.uid))
					.append("&").append(StringVIDKey).append("=")
					.append(encode(param.vid)).append("&").append(StringSeKey)
					.append("=")
					.append(URLEncoder.encode(param.se, "UTF-8"))
					.append("&").append(StringCatKey).append("=")
					.append(encode(param.cat)).append("&").append(StringPTypeKey)
					.append("=").append(encode(param.ptype)).append("&")
					.append(StringFromKey).append("=").append(encode(param.from))
					.append("&").append(StringPlantformKey).append("=")
					.append(encode(param.plantform)).append("&")
					.append(StringSourceTypeKey).append("=")
					.append(encode(param.sourceType)).append("&")
					.append(StringDtKey).append("=").append(encode(param.dt))
			.append("&").append(StringLoginIDKey).append("=")
			.append(encode(param.loginid)).append("&")
					.append(StringSignKey).append("=")
					.append(getAuthSignString(param)).append("&")
					.append(StringPublishIDKey).append("=")
					.append(encode(param.publishID))
					.append("&").append(StringMosKey).append("=").append("android_")
					.append(Build.VERSION.RELEASE).append("&")
					.append(StringExtKey)
					.append("=").append(encode(param.ext)).append("&")
					.append(StringTypeKey).append("=").append(encode(param.type));

		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this path is not expected; if it is hit, the
			// partial query built so far is returned.
			e.printStackTrace();
		}

		return sBuilder.toString();

	}

	/**
	 * A query value URL-encoded (null still gives "null"); the sign stays over the plain values,
	 * which the server gets back by decoding the query.
	 */
	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Joins gid, pver, sver, tm, uid and vid as "gid=g&pver=p&sver=s&tm=5&uid=u&vid=v", then
	 * appends the salt with no separator; values are not encoded here.
	 */
	private static String getAuthSignString(AuthParam param) {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(StringGIDKey).append("=").append(param.gid).append("&")
				.append(StringPVerKey).append("=").append(param.pver)
				.append("&").append(StringSVerKey).append("=").append(param.sver)
				.append("&").append(StringTmKey).append("=").append(param.tm)
				.append("&").append(StringUIDKey).append("=").append(param.uid)
				.append("&").append(StringVIDKey).append("=").append(param.vid)
				.append(StringIfengKey);
		// getBytes() uses the platform default charset, which is UTF-8 on Android, so the hash
		// covers those bytes of the joined string.
		return Utils.getMD5Value(sBuilder.toString().getBytes());
	}
}
