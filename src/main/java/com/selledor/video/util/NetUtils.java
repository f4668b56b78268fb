/*
 * Reads the device's connection state through ConnectivityManager and TelephonyManager and reduces
 * it to booleans or short labels: wifi, 2g, 3g, 4g, unknown, offline and an operator label. Every
 * public method returns false, "unknown" or "other" for a null Context instead of throwing.
 * getNetType hands the mobile case to getMobileNetType, getNetName relies on getTelephonyManager,
 * and isMobileNet combines isMobile with the proxy test in isMobileWap.
 */
package com.selledor.video.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetUtils {
    /**
     * 网络类型
     */
    private static final String WIFI = "wifi";

    private static final String MOBILE_2G = "2g";

    private static final String MOBILE_3G = "3g";

    private static final String MOBILE_4G = "4g";

    private static final String UNKNOWN = "unknown";

    private static final String OFFLINE = "offline";

    /**
     * 判断网络是否可用
     */
    public static boolean isNetAvailable(Context context) {
        if (null == context) {
            LogUtils.e("context is null!");
            return false;
        }
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        // Starts as false, so a failure caught below reports no network.
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkinfo = cm.getActiveNetworkInfo();

            // No active network and an active but unavailable one both count as unavailable.
            if (networkinfo == null || !networkinfo.isAvailable()) {
                isAvailable = false;
            } else {
                isAvailable = true;
            }
        } catch (Exception e) {
            LogUtils.e("isNetAvailable error", e);
        }
        return isAvailable;
    }

    /**
     * 判断是否是wifi设备
     */
    public static boolean isWifi(Context context) {
        if (null == context) {
            LogUtils.e("context is null!");
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network is checked, so a wifi link that exists but is not the active one
        // gives false.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否是mobil设备
     */
    public static boolean isMobile(Context context) {
        if (null == context) {
            LogUtils.e("context is null!");
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
        return (null != mNetworkInfo && mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 判断是否是非wap的移动网络
     */
    public static boolean isMobileNet(Context context) {
        // Example: an active mobile network with a default proxy host set gives false; the same
        // network with no proxy gives true.
        return isMobile(context) && !isMobileWap(context);
    }

    /**
     * 判断是否是wap代理
     */
    public static boolean isMobileWap(Context context) {
        // Proxy.getDefaultHost is a device-wide setting; the isMobile test is what ties it to the
        // current connection.
        String proxyHost = Proxy.getDefaultHost();
        return !TextUtils.isEmpty(proxyHost) && isMobile(context);
    }

    /**
     * 获取网络类型
     */
    public static String getNetType(Context context) {
        // Stays unknown for any active type other than wifi, WiMAX or mobile.
        String reNetType = UNKNOWN;

        if (null == context) {
            LogUtils.e("context is null!");
            return UNKNOWN;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is reported as offline.
        if (connectivity == null) {
            reNetType = OFFLINE;
        } else {
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            if (activeNetwork == null) {
                // info is null means no active network.
                reNetType = OFFLINE;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX) {
                // WiMAX is reported under the wifi label.
                reNetType = WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                reNetType = getMobileNetType(activeNetwork);
            }
        }
        return reNetType;
    }

    /**
     * 获取运营商名称
     */
    public static String getNetName(Context context) {
        // No TelephonyManager, an empty operator code, or a code not listed below all leave the
        // default "other".
        String reNetName = "other";
        TelephonyManager tm = getTelephonyManager(context);
        if (null == tm) {
            return reNetName;
        }

        // getSimOperator returns the SIM's operator code (country plus network code), not the full
        // IMSI, and the five-digit comparisons below depend on that.
        String IMSI = tm.getSimOperator();
        if (TextUtils.isEmpty(IMSI)) {
            return reNetName;
        }

        // IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
        if (IMSI.equals("46000") || IMSI.equals("46002") || IMSI.equals("46007")) {
            //中国移动
            reNetName = "cmcc";
        } else if (IMSI.equals("46001")) {
            //中国联通
            reNetName = "cucc";
        } else if (IMSI.equals("46003")) {
            //中国电信
            reNetName = "ctcc";
        }
        return reNetName;
    }

    /**
     * 获取移动网络类型：2G 3G 4G
     */
    private static String getMobileNetType(NetworkInfo info) {
        String strMobileNetType;
        // Maps the radio subtype to a generation label, e.g. LTE gives 4g and HSPAP gives 3g; any
        // subtype not listed gives unknown.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                strMobileNetType = MOBILE_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                strMobileNetType = MOBILE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                strMobileNetType = MOBILE_4G;
                break;
            default:
                strMobileNetType = UNKNOWN;
                break;
        }
        return strMobileNetType;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager tm = null;
        // A lookup failure, such as one caused by a null context, is swallowed and null is
        // returned, which getNetName turns into "other".
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
        }
        return tm;
    }
}
