/*
 * Static helpers for formatting and checking strings: they turn counts and durations into short
 * display text, trim or measure text counting ASCII as half width, hash strings to hex with MD5 or
 * SHA-1, test phone, password, email and QQ formats with regexes, build URL query strings, and
 * turn dates into relative-time labels. Nothing keeps state of its own except the two shared date
 * formats, of which parseStringToDate uses tempTime, and the time-unit constants read by the
 * relative-time methods. changePlayTimes builds on changeNumberMoreThen10000, and getParamsString
 * builds on encodeUrl.
 */
package com.selledor.video.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared by every call to parseStringToDate, so its pattern fixes the only input layout that
     * method accepts.
     */
    private static SimpleDateFormat tempTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * is string blank
     */
    public static boolean isBlank(String str) {
        int strLen;
        // Null and empty both count as blank; otherwise any non-whitespace char makes the string
        // non-blank, so a string of only spaces and tabs is blank.
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从asset下读取文件，并保存成String
     *
     * @param context
     * @param path    asset下的路径
     * @return
     */
    public static String getStringFromAssert(Context context, String path) throws IOException {
        InputStream is = null;
        // The stream is closed in finally whether or not the read succeeds, while an IOException
        // from open or read still reaches the caller.
        try {
            is = context.getResources().getAssets().open(path);
            //获取文件的字节数
            int lenght = is.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            is.read(buffer);
            // new String(buffer) decodes the bytes with the platform default charset.
            return new String(buffer);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 将不小于10000的数改写成 xx万
     *
     * @param num
     * @return
     */
    public static String changeNumberMoreThen10000(String num) {
        String resultNum = "0";
        if (isBlank(num)) {
            resultNum = "0";
        } else {
            try {
                // Thousands separators are stripped first, so "123,456" parses as 123456; a
                // non-numeric string lands in the catch and yields "0".
                num = num.replaceAll("\\,", "");
                double number = Double.parseDouble(num);
                if (number <= 0) {
                    resultNum = "0";
                } else if (number < 10000) {
                    // Below 10000 the comma-free input string is returned as it was typed, so
                    // "9,999" becomes "9999" and "12.50" keeps its form.
                    resultNum = String.valueOf(num);
                } else {
                    // Example: 123456 / 10000 = 12.3456, rounded half up to one decimal gives 12.3
                    // and then "12.3万"; a round value such as 120000 prints as "12.0万".
                    double wan = BigDecimal.valueOf(number / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    // Anything that rounds to 999 or more, for example 9,990,000, is capped at
                    // "999万".
                    if (wan >= 999) {
                        resultNum = "999万";
                    } else {
                        resultNum = wan + "万";
                    }
                }
            } catch (NumberFormatException e) {
                LogUtils.e("changePlayTimes error! {}", e.toString());
                resultNum = "0";
            }
        }

        return resultNum;
    }

    public static String changePlayTimes(String num) {
        // Same number rule as changeNumberMoreThen10000 with the play-count suffix appended, so
        // "123,456" gives "12.3万次播放".
        return changeNumberMoreThen10000(num) + "次播放";
    }

    /**
     * 将毫秒转化为时间格式xx:xx:xx
     *
     * @param milliSecond
     * @return
     */
    public static String changeDuration(long milliSecond) {
        // Inputs under 1000 are treated as seconds and scaled to milliseconds, so 90 becomes 90000
        // ms and then "01:30"; hours appear only when nonzero, e.g. 3,725,000 gives "01:02:05".
        if (milliSecond < 1000)
            milliSecond = milliSecond * 1000;
        int second = (int) (milliSecond / 1000);
        int ss = second % 60;
        int mm = second / 60 % 60;
        int hour = second / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, mm, ss);
        } else {
            return String.format("%02d:%02d", mm, ss);
        }
    }

    /**
     * 将秒转化为 时间格式 xx:xx:xx
     *
     * @param second
     * @return
     */
    public static String changeDuration(int second) {
        String durationStr;
        // Zero and negative seconds both render as "00:00".
        if (second <= 0) {
            durationStr = "00:00";
        } else {
            int m = second / 60;
            if (m < 60) {//小于1小时
                int s = second % 60;
                durationStr = intXToXX(m) + ":" + intXToXX(s);
            } else {//大于等于1小时
                // Example: 3725 s gives m = 62, so h = 1, m = 2 and s = 3725 - 3600 - 120 = 5,
                // printed as "01:02:05".
                int h = (m / 60);
                // From 100 hours (360000 s) upward the text is capped so the hour field stays two
                // digits.
                if (h > 99) { //大于99小时
                    durationStr = "99:59:59";
                } else {
                    m = m % 60;
                    int s = second - h * 3600 - m * 60;
                    durationStr = intXToXX(h) + ":" + intXToXX(m) + ":" + intXToXX(s);
                }
            }
        }
        return durationStr;
    }

    /**
     * 整型获取格式为SS的字符串
     *
     * @param x
     * @return
     */
    private static String intXToXX(int x) {
        String tmpTime;
        // Values 0-9 are zero-padded, 10-99 are printed as they are, and anything else becomes
        // "00".
        if (x >= 0 && x < 10) {
            tmpTime = "0" + Integer.toString(x);
        } else if (x >= 10 && x <= 99) {
            tmpTime = x + "";
        } else {//无效
            tmpTime = "00";
        }
        return tmpTime;
    }

    /**
     * 指定长度截取字符串
     *
     * @param str
     * @param maxL
     * @return
     */
    public static String subCharacter(String str, int maxL) {
        String result;
        if (str != null) {
            // ASCII chars 1 to 126 weigh 0.5 and every other char weighs 1, so maxL counts
            // full-width units; the loop stops at the first char that would push the total past
            // maxL, e.g. "ab中" with maxL 1 keeps "ab".
            double len = 0;
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < str.length(); j++) {
                char temp = str.charAt(j);
                if (temp > 0 && temp < 127) {
                    len += 0.5;
                } else {
                    len += 1;
                }
                if (len <= maxL) {
                    sb.append(temp);
                } else {
                    break;
                }
            }
            result = sb.toString();
        } else {
            // A null input yields an empty string rather than null.
            result = "";
        }
        return result;
    }

    /**
     * 计算字符串的长度，区分汉字和字符
     *
     * @param sequences
     * @return
     */
    public static int calculateLength(CharSequence sequences) {
        // Uses the same half-width weighting as subCharacter and rounds half up, so "abc" (1.5)
        // gives 2 and "中a" (1.5) also gives 2.
        double len = 0;
        for (int i = 0; i < sequences.length(); i++) {
            int tmp = sequences.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len += 1;
            }
        }
        return (int) Math.round(len);
    }

    /**
     * 使用md5的算法进行加密
     */
    public static String md5s(String plainText) {
        String str = plainText;
        if (plainText == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset.
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuilder buf = new StringBuilder("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so negatives are shifted into 0 to 255, and values below
                // 16 get a leading zero so each byte yields two hex digits; the result is 32
                // lowercase chars.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            str = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("md5s error ! {}", e.toString());
        }
        return str;
    }

    /**
     * 判断是不是一个合法的手机号码
     */
    public static boolean isMobileNumber(String mobiles) {
        boolean flag = false;
        if (!TextUtils.isEmpty(mobiles)) {
            // Three patterns, each requiring 11 digits that start with 1 followed by specific
            // prefixes; a match by any one accepts the number. The patterns are compiled anew on
            // every call.
            Pattern p1 = Pattern.compile("^1(34[0-8]|(3[5-9]|5[0127-9]|8[23478]|47|78)\\d)\\d{7}$");
            Matcher m1 = p1.matcher(mobiles);

            Pattern p2 = Pattern.compile("^1(3[0-2]|5[256]|8[56])\\d{8}$");
            Matcher m2 = p2.matcher(mobiles);

            Pattern p3 = Pattern.compile("^1((33|53|8[09])[0-9]|349)\\d{7}$");
            Matcher m3 = p3.matcher(mobiles);

            if (m1.matches() || m2.matches() || m3.matches()) {
                flag = true;
            }
        }
        return flag;

    }

    /**
     * 粗略判断是否是手机号
     */
    public static boolean isMobileNumberAll(String mobiles) {
        boolean flag = false;
        // The "@" and "." checks reject email-like input early; the regex alone would also reject
        // them, since it allows only a 1 followed by exactly ten more digits.
        if (!TextUtils.isEmpty(mobiles)
                && !mobiles.contains("@")
                && !mobiles.contains(".")) {
            String mobileRegex = "^1\\d{10}$";
            flag = mobiles.matches(mobileRegex);
        }
        return flag;
    }

    /**
     * 密码：由6-20字节的数字、字母或标点符号组成
     */
    public static boolean isPassWord(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Any 6 to 20 non-whitespace chars pass; the limit counts chars, not bytes, and
        // letters-only or digits-only input is accepted.
        String reg = "^[^\\s]{6,20}$";
        return code.matches(reg);
    }

    /**
     * 判断是否是email地址
     */
    public static boolean isEmail(String emailString) {
        boolean flag = false;
        if (!TextUtils.isEmpty(emailString)
                && emailString.contains("@")
                && emailString.contains(".")) {
            // Local part: runs of letters or digits, each optionally followed by one separator
            // from the bracketed class, ending in a letter or digit; domain: labels with at most
            // one hyphen segment, each ending in a dot, then two or more letters. "a.b@c-d.com"
            // matches.
            String mailRegex = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            flag = emailString.matches(mailRegex);

        }
        return flag;
    }

    /**
     * 获取网络参数
     *
     * @param params
     * @return
     */
    public static String getParamsString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // Keys are appended unencoded and values go through encodeUrl, in the map's iteration
            // order; each pair gets a leading "&" and only the first one is removed at the end.
            // Example: {q: "a b"} gives "q=a+b"; a null or empty map gives "".
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry element = (Map.Entry) iter.next();
                sb.append("&").append(element.getKey()).append("=").append(encodeUrl((String) element.getValue()));
            }
        }
        if (sb.length() > 1) {
            sb = sb.delete(0, 1);
        }
        return sb.toString();
    }

    public static String encodeUrl(String str) {
        try {
            // Null and empty both encode to an empty string; on UnsupportedEncodingException the
            // string is returned unencoded.
            if (TextUtils.isEmpty(str)) str = "";
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.w("encodeUrl error! {}", e.toString());
        }
        return str;
    }

    /**
     * 是否是QQ号码
     *
     * @param qq
     * @return
     */
    public static boolean isQQNum(String qq) {
        boolean isSuccess = false;
        try {
            // Accepts 5 to 12 digits only; a null argument throws inside the try and is reported
            // as false.
            Pattern p = Pattern.compile("^\\d{5,12}$");
            Matcher m = p.matcher(qq);
            isSuccess = m.matches();
        } catch (Exception e) {
            LogUtils.e("isQQNum error! {}", e.toString());
        }
        return isSuccess;
    }

    /**
     * SHA1 加密
     *
     * @param string
     * @return
     */
    public static String SHA1(String string) {
        String shaString = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte byteElement : messageDigest) {
                // Masking with 0xFF gives the unsigned byte, and one-digit results are padded, so
                // the digest becomes 40 lowercase hex chars; if SHA-1 is unavailable an empty
                // string is returned.
                String shaHex = Integer.toHexString(byteElement & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            shaString = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("SHA1 error !! {}", e.getMessage());
        }
        return shaString;
    }

    public static String getLastOneString(String s) {
        String last = "";
        if (!TextUtils.isEmpty(s)) {
            // Both this helper and getFirstOneString work on UTF-16 code units and return "" for
            // null or empty input.
            last = s.substring(s.length() - 1);
        }
        return last;
    }

    public static String getFirstOneString(String s) {
        String last = "";
        if (!TextUtils.isEmpty(s)) {
            last = s.substring(0, 1);
        }
        return last;
    }

    public static String formatDuration(long milliSecond) {
        // Unlike changeDuration(long), small values are not scaled: 59,999 ms gives "00:59" and
        // 3,725,000 ms gives "01:02:05".
        int second = (int) (milliSecond / 1000);
        int ss = second % 60;
        int mm = second / 60 % 60;
        int hour = second / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, mm, ss);
        } else {
            return String.format("%02d:%02d", mm, ss);
        }
    }

    public static Date parseStringToDate(String time) throws Exception {
        // Input must follow tempTime's "yyyy-MM-dd HH:mm:ss" layout; a string that the format
        // can't parse throws ParseException.
        return tempTime.parse(time);
    }

    public static String formatFriendly(Date date) {
        if (date == null) {
            return null;
        }
        // Units are checked from largest down with strict comparisons and integer division, so
        // exactly 24 h shows "24个小时前" and 36 h shows "1天前"; a month counts as 31 days, a year as
        // 372, and dates in the future or under a minute old give "刚刚".
        long diff = new Date().getTime() - date.getTime();
        long r;
        if (diff > YEAR) {
            r = (diff / YEAR);
            return r + "年前";
        }
        if (diff > MONTH) {
            r = (diff / MONTH);
            return r + "个月前";
        }
        if (diff > DAY) {
            r = (diff / DAY);
            return r + "天前";
        }
        if (diff > HOUR) {
            r = (diff / HOUR);
            return r + "个小时前";
        }
        if (diff > MINUTE) {
            r = (diff / MINUTE);
            return r + "分钟前";
        }
        return "刚刚";
    }

    // 将时间戳格式化成，第几天
    public static long formatDayFriendly(Date date) {
        if (date == null) {
            return 0;
        }
        long diff = new Date().getTime() - date.getTime();
        long r;
        // Whole days elapsed with a strict comparison: 36 h gives 1, while exactly 24 h and future
        // dates give 0.
        if (diff > DAY) {
            r = (diff / DAY);
            return r;
        }
        return 0;
    }

    // 常用单位转换的常量
    private static final long YEAR = 12L * 31 * 24 * 60 * 60 * 1000;// 年
    /**
     * Like YEAR, MONTH starts from a long literal because 31 days is 2,678,400,000 ms, above the
     * int maximum; DAY, HOUR and MINUTE fit in int arithmetic.
     */
    private static final long MONTH = 31L * 24 * 60 * 60 * 1000;// 月
    private static final long DAY = 24 * 60 * 60 * 1000;// 天
    private static final long HOUR = 60 * 60 * 1000;// 时
    private static final long MINUTE = 60 * 1000;// 分

    public static String nullJsonDispose(String mGuid) {
        // Maps null to "" and passes every other value through unchanged.
        return mGuid == null ? "" : mGuid;
    }
}
