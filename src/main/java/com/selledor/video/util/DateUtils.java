/*
 * Static helpers that convert between epoch milliseconds, Date objects and date strings, compare
 * calendar days, and build short labels such as play durations, weekday names and relative "time
 * ago" text. A few shared formatter fields serve several methods, while most methods build a fresh
 * SimpleDateFormat on each call. Day comparisons drop the time of day by formatting to yyyy-MM-dd
 * and parsing back, then compare the resulting midnight Dates. parseTime feeds getStandardDate,
 * and getCommentTime relies on the string overload of isToday.
 */
package com.selledor.video.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	/**
	 * yymmdd is read by isBeforeDate and isToday(long, String), and hhmmssFormat_One by
	 * getFormatTime and parseTime; all use the default locale and time zone.
	 */
	public static final SimpleDateFormat hhmmssFormat     =   new   SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static final SimpleDateFormat hhmmssFormat_One = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat hhmmFormat   	  =   new   SimpleDateFormat("HH:mm");	
	public static final SimpleDateFormat yymmdd           =   new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 判断proc_time所在的日期是否早于record_date所在的日期
     * @param proc_time 客户端时间
     * @param record_date 服务器返回时间
     * @return true proc_time的日期早于record_date的日期
     * false proc_time的日期不早于record_date的日期
     */
    public static boolean isBeforeDate(long proc_time, long record_date) {
        boolean result = false;
        try {
            Date uploadDate = new Date(proc_time);
            Date recordDate = new Date(record_date);
			/* 目的：格式化时间后 时分秒被去除*/
            uploadDate = yymmdd.parse(yymmdd.format(uploadDate));
            recordDate = yymmdd.parse(yymmdd.format(recordDate));
            result = uploadDate.before(recordDate);
        } catch (Exception e) {
            // Any failure is logged and the method falls back to false.
            LogUtils.e(e.toString(), e);
        }
        return result;
    }
	public static String transformTime2longStr(Date time,SimpleDateFormat formater){
		if(time == null)
			time = new Date();	
		return formater.format(time);		
	}
    /**
     * Formats the count as an instant after the epoch in GMT, so the fields read as elapsed time:
     * 3725 gives 01:02:05 and 125 gives 02:05. HH wraps at 24, so a count of one day or more loses
     * its whole days.
     */
    public static String getTimeStr(int totalSeconds) {
        SimpleDateFormat sdf;
        if (totalSeconds >= 3600) {
            sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        }
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = new Date(totalSeconds * 1000);
        sdf.format(date);
        return sdf.format(date);
    }

    public static String getTimeStrMinute(int totalSeconds) {
        SimpleDateFormat sdf;
        if (totalSeconds >= 3600) {
            sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        }
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        Date date = new Date(totalSeconds * 1000);
        sdf.format(date);
        return sdf.format(date);
    }

    /**
     * 判断上传时间与查询的目标日期是否为同一天
     * @param procTime 上传时间
     * @param checkDateStr 查询的目标时间
     * @return
     */
    public static boolean isToday(long procTime, String checkDateStr){
        // Starts true and becomes false on a day mismatch or on any exception, such as
        // checkDateStr not parsing as yyyy-MM-dd.
        boolean res = true;
        try {
			/* 上传时间 格式化为日期*/
            Date procDate = new Date(procTime);
            String procDateStr_Format = yymmdd.format(procDate);
			/* 转换成date数据类型*/
            procDate = yymmdd.parse(procDateStr_Format);
            // parse reads only the leading yyyy-MM-dd part, so a string that also carries a time
            // still yields that day's midnight.
            Date checkDate = yymmdd.parse(checkDateStr);
			/* 上传日期既不早于也不晚于查询目标即代表为同一天*/
            if (procDate.before(checkDate) || procDate.after(checkDate)) {
                res = false;
            }
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
            res = false;
        }
        return res;
    }

    /**
     * 时间:00:00:00转秒数
     * @param strTime
     * @return
     */
    public static int getTimeInSeconds(String strTime){
        if(TextUtils.isEmpty(strTime)){
            return 0;
        }
        int m = 0;
        // Three parts are read as h:m:s and two as m:s; any other count, such as a bare "45",
        // leaves the result at 0. Example: "01:02:03" gives 3600 + 120 + 3 = 3723.
        String temp[]= strTime.split(":");
        try {
            if (temp.length == 3) {
                m += Integer.parseInt(temp[0])*60*60;
                m += Integer.parseInt(temp[1])*60;
                m += Integer.parseInt(temp[2]);
            }else if (temp.length == 2) {
                m += Integer.parseInt(temp[0])*60;
                m += Integer.parseInt(temp[1]);
            }
        }catch (NumberFormatException e){
            LogUtils.e(e.toString(), e);
            // A non-numeric part resets the whole result to 0 rather than keeping a partial sum.
            m = 0;
        }

        return m;
    }
    /**
     * Minutes are not capped at 59: 3,725,000 ms is 3725 s, which prints "62:05". Locale.US keeps
     * the digits ASCII.
     */
    public static String convertMMTime(long millis) {
        int seconds = (int) (millis / 1000);
        int sSeconds = seconds % 60;
        int minutes = seconds / 60;
        return String.format(Locale.US, "%02d:%02d", minutes, sSeconds);
    }
    /**
     * 取当前日期，不要时分秒
     */
    public static Date getDateFormat() {
        // On a parse failure the current time is returned with its time of day still in place.
        Date dat = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(dat);
        try {
            dat = sdf.parse(dateString);
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
        return dat;
    }
    /**
     * 取当前日期，不要时分秒
     */
    public static String getDateFormatForSignIn() {
        Date dat = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = null;
        try {
            dateString = sdf.format(dat);
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
        return dateString;
    }

    public static Date getDateFormat(long millis) {
        Date dat = new Date(millis);
        // The pattern keeps hours, minutes and seconds, so the round trip drops only the
        // milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String dateString = sdf.format(dat);
        try {
            dat = sdf.parse(dateString);
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
        return dat;
    }
    //格式化日期字符串
    public static Date getDateFormat(String str) {
        // Expects dashes between the time fields; text that fails this pattern goes to the
        // Date(String) constructor, whose own errors reach the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        Date dat;
        try {
            dat = sdf.parse(str);
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
            dat = new Date(str);
        }
        return dat;
    }
    //根据日期返回星期几字符
    public static String getWeek(Date date) {
        String week[] = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

        Calendar cal = Calendar.getInstance(); // 获得一个日历
        cal.setTime(date);// 设置当前时间,月份是从0月开始计算

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // directly.
        int number = cal.get(Calendar.DAY_OF_WEEK) - 1;

        number = number < 0 ? 0 : number;
        String today = week[number]; // 得到具体的星期days[number]
        return today;

    }
    //根据日期以及期数天数返回日期
    public static String getWeek(Date date, int day) {
        // A positive day counts the date itself as the first day, so day 1 and day 0 both name the
        // date's own weekday. Example: a Friday (index 5) with day 4 gives 5 + 3 = 8, and 8 % 7 =
        // 1, Monday.
        String week[] = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

        Calendar cal = Calendar.getInstance(); // 获得一个日历
        cal.setTime(date);// 设置当前时间,月份是从0月开始计算

        int number = cal.get(Calendar.DAY_OF_WEEK) - 1;
        number = number < 0 ? 0 : number;
        int aNumber = 0;
        if (day > 0) {
            day = day - 1;
        }
        if ((number + day) > 6) {
            aNumber = (number + day) % 7;
        } else if ((number + day) < 0) {
            // Negative sums wrap into 0..6: index 1 with day -3 gives ((-2 % 7) + 7) % 7 = 5.
            aNumber = ((number + day) % 7 + 7) % 7;
        } else {
            aNumber = number + day;
        }
        String aDay = week[aNumber]; // 得到具体的星期days[number]
        return aDay;
    }

    public static String getFormatCurTime() {
        // A plus sign joins date and time; isToday(String) reads only the first ten characters.
        return new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss").format(new Date());
    }

    /**
     * 将时间戳转换成yyyy-MM-dd HH:mm:ss 形式的时间
     *
     * @param timestamp
     * @return
     */
    public static String getFormatTime(String timestamp) {
        try {
            long time = Long.parseLong(timestamp);
            Date resdate = new Date(time);
            return hhmmssFormat_One.format(resdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 获取标准格式的评论时间
     *
     * @param date
     * @return
     */
    public static String getCommentTime(String date) {
        LogUtils.d("the comments date == {}", date);
        // Strings shorter than 12 characters come back unchanged. Longer ones are taken as a date,
        // a separator and a time: today's become "今天" plus everything from index 11, and other
        // days become the date with slashes turned to dashes.
        if (date.length() >= 12) {
            if (isToday(date)) {
                date = "今天" + date.substring(11);
            } else {
                date = date.substring(0, 10).replace("/", "-");
            }
        }
        return date;
    }

    /**
     * 根据时间描述是否是今天
     *
     * @param date
     * @return
     */
    public static boolean isToday(String date) {
        //获取当前日期
        String nowDay = getFormatCurTime().substring(0, 10);
        // The input must start with a full ten-character date; shorter input makes substring
        // throw.
        String day = date.substring(0, 10).replace("/", "-");
        return nowDay.equals(day);
    }

    public static String getFMTime(long time) {
        Date dat = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = null;
        try {
            dateString = sdf.format(dat).replace("-", ".");
        } catch (Exception e) {
            LogUtils.e(e.toString(), e);
        }
        return dateString;
    }

    public static String getStandardDate(String currentTimeMillis, String timestamp, String updateDate) {
        String StrDate = "";

        // Both arguments must be decimal epoch-millisecond strings; a timestamp later than the
        // current time gives an empty string.
        long t = Long.parseLong(timestamp);
        long s = Long.parseLong(currentTimeMillis);
        long time = s - t;

        if (time < 0) {
            return StrDate;
        }

        long mill = (long) Math.floor(time / 1000);//秒前
        long minute = (long) Math.floor(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.floor(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.floor(time / 24 / 60 / 60 / 1000.0f);// 天前

        // Each "- 1 > 0" test needs two whole units, so 2+ days print updateDate's MM-dd part, and
        // so do 24 to 47 hours; 2 to 23 hours and 2 to 59 minutes print counts. One to two units
        // falls through: 90 minutes gives hour 1, then minute 90 >= 60 prints "1小时前", and 90
        // seconds prints "1分钟前".
        if (day - 1 > 0) {
            StrDate = updateDate.substring(5, 10);
        } else if (hour - 1 > 0) {
            if (hour >= 24) {
                StrDate = updateDate.substring(5, 10);
            } else {
                StrDate = hour + "小时前";
            }
        } else if (minute - 1 > 0) {
            if (minute >= 60) {
                StrDate = "1小时前";
            } else {
                StrDate = minute + "分钟前";
            }
        } else {
            if (mill >= 60) {
                StrDate = "1分钟前";
            } else {
                StrDate = "1分钟内";
            }
        }
        return StrDate;
    }

    public static String parseTime(String systime, String updateDate) {

        String dbtime = null;
        Date date = null;
        try {
            // updateDate must match yyyy-MM-dd HH:mm:ss; its parsed millis become the timestamp
            // string getStandardDate expects, and a parse failure returns null.
            date = hhmmssFormat_One.parse(updateDate);

            long timestamp = date.getTime();

            String dbStrTimestamp = String.valueOf(timestamp);

            dbtime = getStandardDate(systime, dbStrTimestamp, updateDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dbtime;
    }

    public static String parseUpdateDate(String updateDate) {
        String date = null;
        if(!TextUtils.isEmpty(updateDate)) {
            try {
                // Characters 5 to 9, the MM-dd part of a yyyy-MM-dd string; input too short for
                // that, like empty input, gives null.
                date = updateDate.substring(5, 10);
            } catch (Exception e) {
            }
        }
        return date;
    }
    public static String parseTimeStamp(long timeStamp, String format) {
        // A null or empty pattern returns the raw number as text.
        if (TextUtils.isEmpty(format))
            return String.valueOf(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeStamp));
    }
}
