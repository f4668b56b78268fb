/*
 * Sets up the app's modules once per main process and holds app-wide shared state. A static
 * initializer registers default pull-to-refresh header and footer factories as soon as the class
 * loads. onCreate runs init only in the main process, where the singleton is stored and storage,
 * networking, image loading, sharing, location, config, leak detection, crash reporting,
 * task-switch logging and push are set up before a background service is started. Other components
 * reach the app through getInstance and share values through two key-value maps and the login-time
 * and code-length fields.
 */
package com.selledor.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;

import com.selledor.video.imageloader.ImageLoaderManager;
import com.selledor.video.network.NetConstant;
import com.selledor.video.push.PushUtils;
import com.selledor.video.util.AppUtil;
import com.selledor.video.util.BaseTaskSwitch;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LocationHelper;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.PhoneConfig;
import com.selledor.video.util.StorageUtils;
import com.selledor.video.volleynet.VolleyHelper;
import com.selledor.video.widget.footer.ClassicsFooter;
import com.selledor.video.widget.header.CustomClassicsHeader;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

public class SelleDorApp extends MultiDexApplication {

    public final static String PACKAGE_NAME = "com.selledor.video";

    /**
     * Assigned only inside init, so getInstance returns null in non-main processes and before
     * onCreate has run.
     */
    private static SelleDorApp instance;

    /**
     * General key-value store shared through getAttribute and setAttribute; as a HashMap it
     * accepts null keys and values, and get returns null both for absent keys and for stored
     * nulls.
     */
    private final HashMap<Object, Object> mAttribute = new HashMap<>();
    /**
     * Separate store for play-page values, so removing or replacing play-page entries never
     * touches mAttribute.
     */
    private final HashMap<Object, Object> mPlayPageAttribute = new HashMap<>();

    /**
     * 有效登录时间
     */
    private long mValidLoginTime;
    /**
     * 验证码长度
     */
    private int mAuthCodeLength;

    public static String sver = "", sig = "";

    static {
        // Runs once when the class loads, before onCreate, so every SmartRefreshLayout created
        // afterwards gets this header by default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new CustomClassicsHeader(context).setProgressResource(R.drawable.header_pull_down);
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                return new ClassicsFooter(context).setProgressResource(R.drawable.home_loading);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Restricts all module setup to the main process; any other process of the app skips init
        // entirely.
        if (AppUtil.isMainProcess(this)) {
            init();
        }
    }

    public static SelleDorApp getInstance() {
        return instance;
    }

    /**
     * 各种模块初始化入口
     */
    private void init() {
        // Assigned before any module setup, so getInstance already returns this app while those
        // initializers run.
        instance = this;
        //初始化文件存储目录
        StorageUtils.getInstance().init(this);
        VolleyHelper.init(this);
        ImageLoaderManager.getInstance().init(this);
        initShareSdk();
        LocationHelper.getLocation();
        //网络模块配置信息
        PhoneConfig.init(this);
        setupLeakCanary();
        ImageLoaderManager.getInstance().init(SelleDorApp.this);
        // The crash service's own address, or selledor.server when that is set
        CrashReport.setServerUrl(NetConstant.CRASH_REPORT_URL);
        // The app id comes from a string resource, and the debug flag follows BuildConfig.DEBUG.
        CrashReport.initCrashReport(this, getString(R.string.bugly_appId), BuildConfig.DEBUG);

        // Start listening to app task in background and foreground.
        BaseTaskSwitch mTaskSwitch = BaseTaskSwitch.init(SelleDorApp.this);
        // The listener only logs switches to foreground and background; nothing else reacts to
        // them here.
        mTaskSwitch.setOnTaskSwitchListener(new BaseTaskSwitch.OnTaskSwitchListener() {
            @Override
            public void onTaskSwitchToForeground(Activity activity) {
                LogUtils.d("切换到前台");
            }

            @Override
            public void onTaskSwitchToBackground(Activity activity) {
                LogUtils.d("切换到后台");
            }
        });

        PushUtils.initPush();
        startHBService();
    }

    /**
     * Reads the Mob key and secret from the application's manifest meta-data and passes them to
     * MobSDK.init; only NameNotFoundException is caught, and it is printed without stopping init.
     */
    private void initShareSdk() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            String Appkey = appInfo.metaData.getString("Mob-AppKey");
            String AppSecret = appInfo.metaData.getString("Mob-AppSecret");
            MobSDK.init(this, Appkey, AppSecret);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the image loader's memory cache when the system reports low memory.
        ImageLoaderManager.getInstance().cleanMemory(this);
    }

    @Nullable
    public RefWatcher setupLeakCanary() {
        // In the process LeakCanary uses for heap analysis nothing is installed and null is
        // returned; otherwise the installed RefWatcher is returned.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis. You should not init your app in this process.
            return null;
        }
        return LeakCanary.install(this);
    }

    private void startHBService() {
        // An implicit intent naming only the action string, started through IntentUtils.
        Intent bindIntent = new Intent("com.selledor.video.HB");
        IntentUtils.startService(this, bindIntent);
    }

    public Object getAttribute(Object key) {
        return mAttribute.get(key);
    }

    public void setAttribute(Object key, Object obj) {
        mAttribute.put(key, obj);
    }

    public Object getPlayPageAttribute(Object key) {
        return mPlayPageAttribute.get(key);
    }

    public void setPlayPageAttribute(Object key, Object obj) {
        mPlayPageAttribute.put(key, obj);
    }

    public void removePlayPageAttribute(Object key) {
        mPlayPageAttribute.remove(key);
    }

    public void removeAttribute(Object key) {
        mAttribute.remove(key);
    }

    public long getValidLoginTime() {
        return mValidLoginTime;
    }

    /**
     * Takes a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setValidLoginTime(Long validLoginTime) {
        mValidLoginTime = validLoginTime;
    }

    /**
     * Returns 0 until setAuthCodeLength is called; getValidLoginTime likewise returns 0 until it
     * is set.
     */
    public int getAuthCodeLength() {
        return mAuthCodeLength;
    }

    public void setAuthCodeLength(int authCodeLength) {
        mAuthCodeLength = authCodeLength;
    }

}
