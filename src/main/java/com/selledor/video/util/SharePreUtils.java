package com.selledor.video.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.selledor.video.SelleDorApp;
import com.selledor.video.bean.ConfigBean;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.network.Repository;

/**
 * Values in the preferences file SharePreConstants.PREFERENCE_FILE_NAME, which PhoneConfig also
 * reads directly. Objects are stored as JSON text. Usable from any thread of the main process.
 */
public class SharePreUtils {

    private static final SharePreUtils sInstance = new SharePreUtils();

    public static SharePreUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return SelleDorApp.getInstance()
                .getSharedPreferences(SharePreConstants.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * The object stored as JSON under key, or null when there is none.
     */
    public Object getObject(String key, Class<?> cls) {
        String json = sp().getString(key, null);
        return json == null ? null : JSON.parseObject(json, cls);
    }

    /**
     * Stores the login; null removes it (logout). Either way the next request builds a new
     * Repository, whose common parameters then carry the new login state.
     */
    public void setUserInfo(ReLoginBean bean) {
        if (bean == null) {
            sp().edit().remove(SharePreConstants.USER_INFO).apply();
        } else {
            sp().edit().putString(SharePreConstants.USER_INFO, JSON.toJSONString(bean)).apply();
        }
        Repository.deleteInstance();
    }

    public void setConfigData(ConfigBean bean) {
        if (bean == null) {
            return;
        }
        sp().edit().putInt(ConfigBean.LIKENUM, bean.getLikeNum())
                .putInt(ConfigBean.SHOWREPRINT, bean.getShowReprint())
                .putInt(ConfigBean.REMINDNUN, bean.getRemindNum())
                .putInt(ConfigBean.PLAYVIDEONUM, bean.getPlayVideoNum())
                .putInt(ConfigBean.DOUBLELIKENUM, bean.getDoubleLikeNum())
                .apply();
    }

    public String getLoginAccout() {
        return sp().getString(SharePreConstants.LOGIN_ACCOUNT, "");
    }

    public void setLoginAccout(String account) {
        setString(SharePreConstants.LOGIN_ACCOUNT, account);
    }

    /**
     * Whether to warn before playing on mobile data; on until switched off in Settings.
     */
    public boolean getMobileAlert() {
        return sp().getBoolean(SharePreConstants.MOBILE_ALERT, true);
    }

    public void setMobileAlert(boolean alert) {
        setBoolean(SharePreConstants.MOBILE_ALERT, alert);
    }

    public String getNetLastVersion() {
        return sp().getString(SharePreConstants.NET_LAST_VERSION, "");
    }

    public void setNetLastVersion(String version) {
        setString(SharePreConstants.NET_LAST_VERSION, version);
    }

    public String getUpgradeDate() {
        return sp().getString(SharePreConstants.UPGRADE_DATE, "");
    }

    public void setUpgradeDate(String date) {
        setString(SharePreConstants.UPGRADE_DATE, date);
    }

    /**
     * Client counters sent with the upgrade check; times are in milliseconds, 0 until stamped.
     */
    public long getClientFirstOpenTime() {
        return sp().getLong(SharePreConstants.CLIENT_FIRST_OPEN_TIME, 0);
    }

    public void setClientFirstOpenTime() {
        sp().edit().putLong(SharePreConstants.CLIENT_FIRST_OPEN_TIME, System.currentTimeMillis()).apply();
    }

    public int getClientOpenDays() {
        return getInt(SharePreConstants.CLIENT_OPEN_DAYS, 0);
    }

    public synchronized void setClientOpenDays() {
        setInt(SharePreConstants.CLIENT_OPEN_DAYS, getClientOpenDays() + 1);
    }

    public int getClientOpenNum() {
        return getInt(SharePreConstants.CLIENT_OPEN_NUM, 0);
    }

    public synchronized void setClientOpenNum() {
        setInt(SharePreConstants.CLIENT_OPEN_NUM, getClientOpenNum() + 1);
    }

    public int getClientCloseNum() {
        return getInt(SharePreConstants.CLIENT_CLOSE_NUM, 0);
    }

    public synchronized void setClientCloseNum() {
        setInt(SharePreConstants.CLIENT_CLOSE_NUM, getClientCloseNum() + 1);
    }

    public long getClientLastCloseTime() {
        return sp().getLong(SharePreConstants.CLIENT_LAST_CLOST_TIME, 0);
    }

    public void setClientLastCloseTime() {
        sp().edit().putLong(SharePreConstants.CLIENT_LAST_CLOST_TIME, System.currentTimeMillis()).apply();
    }

    public String getFirstInstallVersionName() {
        return sp().getString(SharePreConstants.PREFERENCES_INSTALL_SOFTVERSION, "");
    }

    public void setFirstInstallVersionName(String versionName) {
        setString(SharePreConstants.PREFERENCES_INSTALL_SOFTVERSION, versionName);
    }

    /**
     * -1 until a login time is stored.
     */
    public long getLoginTimeForStatistics() {
        return sp().getLong(SharePreConstants.PREFFERENCE_LOGIN_TIME, -1);
    }

    public void setLoginTimeForStatistics(long time) {
        sp().edit().putLong(SharePreConstants.PREFFERENCE_LOGIN_TIME, time).apply();
    }

    /**
     * Error records are sampled once per this many video records; -1 (the default, as nothing
     * stores a ratio) turns them off.
     */
    public int getErrStatisticRatio() {
        return getInt(SharePreConstants.ERR_STATISTICS_RATIO, -1);
    }
}
