/*
 * Collects device and install identifiers once at startup and serves them as static values, mostly
 * to build the parameter sets sent with statistics and error requests. init must run before the
 * getters and the getCombine methods, because they read the static fields that init fills; until
 * then those fields are null or 0, and a null value is appended as the text "null". Several values
 * are generated once and kept in the selledor_sp preferences file so they stay the same across
 * launches. The publish id also lives in a small file on external or internal storage and is
 * cached in preferences after the first read.
 */
package com.selledor.video.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selledor.video.SelleDorApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PhoneConfig {

    public static final String TAG = "PhoneConfig";
    private static String softversion;
    public static int screenWidth = 0, screenHeight = 0;
    /**
     * Evaluated once when the class loads. publishidSave and publishidRead use the same storage
     * check to choose between this directory and the app's private files dir.
     */
    private static final String EXTERNALDIR = Environment.getExternalStorageDirectory()
            + "/selledor/";

    private static final String PI_FILENAME = "pi.cfg";
    public static final String META_KEY_PUBLISH_ID = "PUBLISH_ID";
    private static final String USER_AGENT = "EXAMPLEPADVIDEO_Platform_Android";
    @Nullable
    private static String publishid;
    private static String softid;
    private static String userkey;
    @Nullable
    private static String ua;
    private static String mos;
    @Nullable
    private static String UID;
    private static String operator;
    /**
     * Public and mutable; getLoginTimeForStatistic and any newly built statistic id read whatever
     * value it holds at call time.
     */
    public static long logintime;
    public static String stasId;
    /**
     * Stored in the same selledor_sp file as the SharePreConstants keys, so its text must not
     * collide with any of them.
     */
    private final static String STATISTIC_ID = "statisticId";
    private static String isUpdate;
    public static String IMEI;

    /**
     * Order matters here. softversion is set first because publishidRead, through publishidSave,
     * and getIsUpdate both read it. logintime is set before getStatisticId because a new statistic
     * id is built from it.
     */
    public static void init(@NonNull Context context) {
        softversion = initSoftwareVersion();
        publishid = publishidRead(context);
        mos = "android_" + android.os.Build.VERSION.RELEASE;
        softid = "SelleDorVideo";
        // Keeps the raw device id; the combine methods send it unchanged, while getUserkey passes
        // it through StringUtils.md5s.
        userkey = getDeviceID();
        ua = initUA();
        UID = getUID();
        operator = getSimOperatorName(context);
        logintime = getLoginTime();
        stasId = getStatisticId(context);
        isUpdate = getIsUpdate();
        IMEI = getIMEI(context);
        screenWidth = DisplayUtils.getWindowWidth();
        screenHeight = DisplayUtils.getWindowHeight();
    }

    public static String getMos() {
        return mos;
    }

    public static String getSoftVersion() {
        return softversion;
    }

    @Nullable
    public static String getPublishId() {
        return publishid;
    }

    public static String getUserkey() {
        // If StringUtils.md5s throws NullPointerException, the empty string is returned instead.
        String temp = "";
        try {
            temp = StringUtils.md5s(userkey);
        } catch (NullPointerException e) {
        }

        return temp;
    }

    public static String getSoftid() {
        return softid;
    }

    private static String initSoftwareVersion() {
        // Reads the versionName of this app's own package and stays empty if the package lookup
        // fails.
        String version = "";
        try {
            PackageManager manager = SelleDorApp.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(SelleDorApp.getInstance().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getDeviceID() {
        // Falls back in order from IMEI to MAC address to Android ID, taking the first non-empty
        // value; the last one may still be empty.
        String deviceId = DeviceUtils.getIMEI();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getMacAddress();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtils.getAndroidID();
            }
        }
        return deviceId;
    }

    public static String getIsUpdate() {
        // Returns "1" when a first-install version name is stored and differs from the running
        // version. Otherwise it stores the running version and returns "0". The "1" branch leaves
        // the stored name unchanged, so stored "2.0" with running "2.1" yields "1" on every start.
        String lastVersionName = SharePreUtils.getInstance().getFirstInstallVersionName();
        if (!TextUtils.isEmpty(lastVersionName) && !softversion.equals(lastVersionName)) {

            return "1";
        } else {
            SharePreUtils.getInstance().setFirstInstallVersionName(softversion);
            return "0";
        }
    }

    @Nullable
    private static String initUA() {
        String bn = android.os.Build.BRAND;
        String mn = android.os.Build.MODEL;
        // Joins model then brand, so model "M1" and brand "Foo" give "m1,foo". If encoding fails,
        // the unencoded lowercase text is returned.
        String ua = (mn + "," + bn).toLowerCase();
        try {
            ua = URLEncoderUtils.encodeInUTF8(ua);
        } catch (Exception e) {
            LogUtils.e("getUAForVideo error ! " + e);
        }
        return ua;
    }

    @NonNull
    public static String[] getCpuInfo() {
        String filePath = "/proc/cpuinfo";
        String[] cpuInfo = {"", ""}; // 1-cpu型号 //2-cpu频率
        String[] fields;
        BufferedReader reader = null;
        try {
            FileReader fr = new FileReader(filePath);
            reader = new BufferedReader(fr, 8192);

            // Only the first two lines of /proc/cpuinfo are read. Tokens from the third one onward
            // form the model, each followed by a space: "Processor : ARMv7 rev 1" gives "ARMv7 rev
            // 1 ".
            fields = reader.readLine().split("\\s+");
            for (int i = 2; i < fields.length; i++) {
                cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
            }
            // 取BogoMIPS信心息
            fields = reader.readLine().split("\\s+");

            // The third token of the second line is taken whole, so "BogoMIPS : 38.40" gives
            // "38.40".
            cpuInfo[1] = cpuInfo[1] + fields[2];

        } catch (IOException e) {
            // Entries filled before the failure are kept, so the result can hold a model with an
            // empty frequency, or two empty strings.
            LogUtils.e(TAG, "获取CPU信息失败");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        LogUtils.i(TAG, "cpuinfo:" + cpuInfo[0] + " " + cpuInfo[1]);

        return cpuInfo;
    }

    @Nullable
    public static String getUID() {
        String uid;
        SharedPreferences sp = SelleDorApp.getInstance().getSharedPreferences(SharePreConstants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // An existing key is reused even if its value is empty. Otherwise the id is the current
        // milliseconds followed by four padded random digits: 1500000000000 and 42 give
        // "15000000000000042". It is saved asynchronously with apply.
        if (sp.contains(SharePreConstants.PREFFERENCE_UID)) {
            uid = sp.getString(SharePreConstants.PREFFERENCE_UID, "");
        } else {
            uid = System.currentTimeMillis() + getRandom();
            sp.edit().putString(SharePreConstants.PREFFERENCE_UID, uid).apply();
        }

        return uid;
    }

    public static String getSimOperatorName(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Takes the registered network's operator name and strips its spaces. A null name makes
        // replaceAll throw, which is caught and yields "".
        String simNameTypeName = telephonyManager.getNetworkOperatorName();
        String temp = "";
        try {
            temp = simNameTypeName.replaceAll(" ", "");
        } catch (Exception e) {
        }

        return temp;
    }

    public static boolean getSystemGravity(@NonNull Context context) {
        // True when the system auto-rotate setting is non-zero; false when it is zero or the
        // setting is missing.
        boolean isOn = false;
        try {
            int alsp = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            isOn = (alsp != 0);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isOn;
    }

    @Nullable
    public static File publishidSave(@NonNull Context context, @Nullable String publishid, @Nullable String softversion) {
        // Writes two lines, the publish id and then the software version, separated by CRLF,
        // replacing any earlier content. A null argument leaves its line empty, but the separator
        // is still written, so the first line always holds the publish id position.
        File pifile = null;
        boolean isSdcardExist = StorageUtils.checkExternalStorageStatus();
        if (isSdcardExist) {
            File file = new File(EXTERNALDIR);
            pifile = new File(EXTERNALDIR, PI_FILENAME);
            // The directory must exist before createNewFile can succeed. Failures here are ignored
            // and only show up later as a silently caught write error.
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!pifile.exists()) {
                try {
                    pifile.createNewFile();
                } catch (IOException e) {

                }
            }
        } else {
            try {
                // Called here to create the file in the private files dir; the returned stream is
                // closed at once.
                context.openFileOutput(PI_FILENAME, Context.MODE_PRIVATE).close();
                pifile = new File(context.getFilesDir().getAbsolutePath(), PI_FILENAME);
            } catch (IOException e) {

            }
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(pifile);
            if (publishid != null) {
                fw.write(publishid);
            }
            fw.write("\r\n");
            if (softversion != null) {
                fw.write(softversion);
            }

        } catch (IOException e) {

        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                }
            }
        }
        return pifile;
    }

    @Nullable
    public static String publishidRead(@NonNull Context context) {
        SharedPreferences sp = context.getSharedPreferences(SharePreConstants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        String ret = sp.getString(SharePreConstants.PREFERENCES_KEY_PUBLISHID, null);
        LogUtils.d(TAG, "1 ret = " + ret);
        // The cached "pi" preference wins. The file is consulted only while that cache is missing
        // or empty, so editing the file has no effect once a value is cached.
        if (ret == null || ret.length() == 0) {
            File pifile;
            boolean isSdExist = StorageUtils.checkExternalStorageStatus();
            if (isSdExist) {
                pifile = new File(EXTERNALDIR, PI_FILENAME);
            } else {
                pifile = new File(context.getFilesDir(), PI_FILENAME);
            }
            // When no file exists yet, one is created from the manifest publish id and the current
            // softversion, so the line read below is that id.
            if (!pifile.exists()) {
                pifile = publishidSave(context, getMetaPublishId(), softversion);
                LogUtils.d(TAG, " 2 pifile = " + pifile.getAbsolutePath());
            }
            BufferedReader bis = null;
            try {
                FileInputStream fis = new FileInputStream(pifile);
                InputStreamReader isr = new InputStreamReader(fis);
                bis = new BufferedReader(isr);
                // Only the first line is kept, which drops the version line; a read failure is
                // ignored and leaves ret null or empty.
                ret = bis.readLine();
                sp.edit().putString(SharePreConstants.PREFERENCES_KEY_PUBLISHID, ret).commit();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // Never returns null; a missing value becomes the empty string.
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    /**
     * Clear the publish ID File
     */
    private static void clearPublishID(@NonNull Context context) {
        // Deletes the file in both locations, the external one only when storage is available. The
        // "pi" preference cache is left in place, so publishidRead keeps returning the cached id.
        File pifile = null;
        if (StorageUtils.checkExternalStorageStatus()) {
            pifile = new File(EXTERNALDIR, PI_FILENAME);
        }
        if (pifile != null && pifile.exists()) {
            pifile.delete();
        }

        pifile = new File(context.getFilesDir(), PI_FILENAME);
        if (pifile.exists()) {
            pifile.delete();
        }
    }

    /**
     * 从AndroidManifest里找到publishid
     */
    private static String getMetaPublishId() {
        String publishId = "";
        try {
            publishId = AppUtil.getMetaDataFromApplication(META_KEY_PUBLISH_ID).toString();

        } catch (Exception e) {
            LogUtils.e(TAG, "getMetaPublishId  " + e);
            e.printStackTrace();

        }
        // Falls back to a fixed default when the manifest lookup throws or yields an empty value.
        if (!EmptyUtils.isNotEmpty(publishId)) {
            publishId = "v.publisher.example";
        }
        LogUtils.d(TAG, "getMetaPublishId  " + publishId);
        return publishId;
    }

    public static String getRandom() {
        // nextInt(10000) gives 0 to 9999, padded to four digits, so 7 becomes "0007".
        int ran = new Random().nextInt(10000);
        return String.format("%04d", ran);
    }

    /**
     * 获取SIM卡服务供应商
     */
    public static String getSimName(Context context) {
        String simOperator;
        // Returns "Unknown" when there is no telephony service, an empty operator code, an absent
        // or unknown SIM state, or an unlisted code. The listed codes map to three fixed labels,
        // and the first label covers three codes.
        TelephonyManager telManager = getTelephonyManager(context);
        if (telManager == null) {
            return "Unknown";
        }
        simOperator = telManager.getSimOperator();
        if (TextUtils.isEmpty(simOperator)) {
            return "Unknown";
        }
        if (telManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT
                || telManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
            return "Unknown";
        }
        if (simOperator.equals("46000") || simOperator.equals("46002")
                || simOperator.equals("46007")) {
            return "移动";
        } else if (simOperator.equals("46001")) {
            return "联通";
        } else if (simOperator.equals("46003")) {
            return "电信";
        } else {
            return "Unknown";
        }

    }

    private static TelephonyManager getTelephonyManager(Context context) {
        // Returns null instead of throwing when the service lookup fails; every caller here checks
        // for null.
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {

        }
        return telephonyManager;

    }

    public static String getCombineString(String netType, Context context) {
        // Joins key=value pairs with '&'. Values are not escaped, apart from ua, which initUA has
        // already encoded. The sp pair is added only when a SIM operator code exists, and the
        // string ends with pid without a trailing '&'.
        StringBuilder sb = new StringBuilder();
        sb.append("datatype=").append("vapp_bj").append('&')
                .append("mos=").append(mos).append('&')
                .append("softversion=").append(softversion).append('&')
                .append("publishid=").append(publishid).append('&')
                .append("userkey=").append(userkey).append('&')
                .append("ua=").append(ua).append('&')
                .append("net=").append(netType).append('&')
                .append("logintime=").append(getLoginTimeForStatistic()).append('&')
                .append("uid=").append(stasId).append('&')
                .append("openudid=").append("").append('&')
                .append("re=").append(getRe()).append('&')
                .append("isupdate=").append(isUpdate).append('&');// isupdate，0 新安装，1 覆盖安装
        if (hasSIMCard(context)) {
            sb.append("sp=").append(NetUtils.getNetName(context)).append('&');// sp，电信，联通，移动
        }
        sb.append("userid=").append(LoginUtil.getGuid()).append('&')//登录用户唯一标志(登录返回参数)
                .append("pid=").append(IMEI);//imei

        return sb.toString();
    }

    public static Map<String, String> getCombineMap(String netType, Context context) {
        // Holds the same keys and values as getCombineString. The HashMap keeps null values but
        // not insertion order.
        Map<String, String> map = new HashMap<>();
        map.put("datatype", "vapp_bj");
        map.put("mos", mos);
        map.put("softversion", softversion);
        map.put("publishid", publishid);
        map.put("userkey", userkey);
        map.put("ua", ua);
        map.put("net", netType);
        map.put("logintime", getLoginTimeForStatistic());
        map.put("uid", stasId);
        map.put("openudid", "");
        map.put("re", getRe());
        map.put("isupdate", isUpdate);
        if (hasSIMCard(context)) {
            map.put("sp", NetUtils.getNetName(context));// sp，电信，联通，移动
        }
        map.put("userid", LoginUtil.getGuid());
        map.put("pid", IMEI);

        return map;
    }

    public static String getCombineStringForErr(String netType, Context context) {
        // Shorter set for error reports: the version key is softv rather than softversion, and the
        // result ends with '&'.
        StringBuilder sb = new StringBuilder();
        sb.append("datatype=").append("vapp_bj").append('&')
                .append("mos=").append(mos).append('&')
                .append("softv=").append(softversion).append('&')
                .append("publishid=").append(publishid).append('&')
                .append("userkey=").append(userkey).append('&')
                .append("ua=").append(ua).append('&')
                .append("net=").append(netType).append('&')
                .append("re=").append(getRe()).append('&');
        if (hasSIMCard(context)) {
            sb.append("sp=").append(NetUtils.getNetName(context)).append('&');// sp，电信，联通，移动
        }

        return sb.toString();
    }

    public static String getLoginTimeForStatistic() {
        // Values of at least 11000000000 are treated as milliseconds and sent as seconds. For
        // example, 1500000000000 / 1000000000 is 1500, so "1500000000" is sent, while 1500000000
        // gives 1 and is sent unchanged.
        return (logintime / 1000000000l > 10 ? logintime / 1000 : logintime) + "";
    }

    private static long getLoginTime() {
        // On a negative stored value, the current time in milliseconds is stored and returned.
        // Otherwise the stored value is reused, so it keeps the time first recorded.
        long logintime = SharePreUtils.getInstance().getLoginTimeForStatistics();
        if (logintime < 0) {
            logintime = System.currentTimeMillis();
            SharePreUtils.getInstance().setLoginTimeForStatistics(logintime);
        }
        return logintime;
    }

    public static String getStatisticId(Context context) {
        String statisticId;
        SharedPreferences sp = context.getSharedPreferences(SharePreConstants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // An existing id is reused. A new one is logintime followed by a random number from 1000
        // to 9998, so 1500000000000 and 4321 give "15000000000004321", committed synchronously.
        if (sp.contains(PhoneConfig.STATISTIC_ID)) {
            statisticId = sp.getString(PhoneConfig.STATISTIC_ID, "");
        } else {
            statisticId = logintime + "" + ((int) (Math.random() * 8999 + 1000));
            sp.edit().putString(STATISTIC_ID, statisticId).commit();
        }
        return statisticId;
    }

    public static String getRe() {
        // Height comes first, so height 1920 and width 1080 give "1920*1080"; both are 0 before
        // init.
        return screenHeight + "*" + screenWidth;
    }

    private static boolean hasSIMCard(Context context) {
        // A non-empty SIM operator code counts as a SIM; unlike getSimName, the SIM state is not
        // checked.
        boolean bResult = false;
        final TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return bResult;
        }
        String simOperator = tm.getSimOperator();
        bResult = EmptyUtils.isNotEmpty(simOperator);
        return bResult;
    }

    public static String getIMEI(Context c) {
        // Returns "" when the telephony service is missing or getDeviceId throws, for example
        // without the phone-state permission; the message is logged.
        String imei = "";
        TelephonyManager telephonyManager = getTelephonyManager(c);
        if (telephonyManager != null) {
            try {
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                LogUtils.e("getIMEI error ! {}", e.getMessage());
            }
        }
        return imei;
    }

}
