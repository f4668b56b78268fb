package com.selledor.video.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledor.video.SelleDorApp;
import com.selledor.video.bean.VideoItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*********************************************
 * 应用程序帮助类.
 *********************************************/
public final class AppUtil {

    private static final String TAG = AppUtil.class.getSimpleName();

    /**
     * Shared process-wide; the setters store the caller's list reference, so later changes to that
     * list show through every getter, and passing null makes the getter return null.
     */
    private static List<VideoItemBean> mData = new ArrayList<>();
    private static List<VideoItemBean> mDataForWeMedia = new ArrayList<>();
    private static List<VideoItemBean> mDataForUserHome = new ArrayList<>();
    private static List<VideoItemBean> mDataForPushAndH5 = new ArrayList<>();

    /**
     * Plain ArrayList and HashMap exposed as public fields and changed directly by callers.
     */
    public static List<String> videoPlayedList = new ArrayList<> ();//记录点击过的视频id
    public static List<String> videoPlayedForDoubleClickList=new ArrayList<>();//记录双击过的视频id
    public static Map<String,Integer> videoShareNum=new HashMap<>();//缓存视频id和share值
    public static boolean allowToPlayWithMobileNet=false;//用户当前是否允许 网络环境为移动网络时，允许播放视频（不用跳框）

    private AppUtil() {
    }

    /*********************************************
     * 判断应用程序是否运行在前台.
     *
     * @param context 上下文
     * @return boolean [ture 正在前台运行 false 没有在前台运行]
     *********************************************/
    public static boolean isAppOnForeground(Context context) {
        // A null context throws instead of returning false.
        if (context == null) {
            throw new IllegalArgumentException("isAppOnForeground()  context param is null ");
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        // Only the single top task is examined.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo != null && !tasksInfo.isEmpty()) {
            String topApplication = tasksInfo.get(0).topActivity.getPackageName();
            LogUtils.d("current top running app package name is {} ", topApplication);
            if (packageName.equals(topApplication)) {
                return true;
            }
        }
        return false;
    }

    /*********************************************
     * 判断activity界面是否在前台显示.
     *
     * @param activityName class全名
     * @return boolean [ture 正在前台运行 false 没有在前台运行]
     *********************************************/
    public static boolean isActivityOnStackTop(Context context, String activityName) {
        if (context == null) {
            throw new IllegalArgumentException("isActivityOnStackTop()  context param is null ");
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        // Compares the full class name, so activityName must be fully qualified.
        return tasksInfo != null && !tasksInfo.isEmpty() && tasksInfo.get(0).topActivity.getClassName().equals(activityName);
    }

    /**
     * No null check; any exception, including a null context, yields false. Only the process named
     * exactly after the package counts, and only at IMPORTANCE_FOREGROUND.
     */
    public static boolean isTopApplication(Context context) {
        boolean isOnForeground = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    isOnForeground = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    break;
                }
            }
        } catch (Exception e) {
            //do nothing
        }

        return isOnForeground;
    }

    /*********************************************
     * 获取当前最前台的activity的名称.
     *
     * @param context 上下文
     * @return String [activity的名称]
     *********************************************/
    public static String getTopActivityName(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("getTopActivityName()  context param is null ");
        }
        String topActivityName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            // Keeps the simple name after the last dot, e.g. "com.a.b.MainActivity" gives
            // "MainActivity"; a name without dots is returned whole.
            String[] temp = topActivity.getClassName().split("\\.");
            topActivityName = temp[temp.length - 1];
        }
        return topActivityName;
    }

    /*********************************************
     * 判断应用程序是否在后台并运行.
     *
     * @return boolean [ture 正在前台或者后台运行 false 没有运行]
     *********************************************/
    public static boolean isAppStarted(final Context context) {
        // True only when one of this app's tasks has ".MyTabActivity" as its base activity; being
        // in the foreground or background makes no difference.
        if (context == null) {
            throw new IllegalArgumentException("isAppStarted()  context param is null ");

        }
        boolean result = false;
        // 程序任务是否存在
        boolean isTaskExit = false;
        // 最终任务栈
        Set<ActivityManager.RunningTaskInfo> appTasks = new HashSet<>();
        // 获得当前正在运行的task(任务),从第一个开始取，允许有一个栈最多100
        List<ActivityManager.RunningTaskInfo> taskList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(100);
        // 遍历所有奔跑者
        if (taskList == null || taskList.isEmpty()) {
            return false;
        }
        // A task belongs to this app when its base activity's package matches, whatever activity
        // is on top.
        for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
            // 添加比较类型时一定要明确判断类型是该应用的
            if (context.getPackageName().equals(taskInfo.baseActivity.getPackageName())) {
                appTasks.add(taskInfo);
                isTaskExit = true;
            }
        }

        if (isTaskExit) {
            Iterator<ActivityManager.RunningTaskInfo> iterator = appTasks.iterator();
            if (!(appTasks.isEmpty())) {
                if (appTasks.size() == 1) {
                    ActivityManager.RunningTaskInfo taskInfo = iterator.next();
                    String baseActvName = taskInfo.baseActivity.getShortClassName();
                    if (baseActvName == null) {
                        return false;
                    }
                    // The short class name is relative to the package, e.g.
                    // "com.selledor.video.MyTabActivity" in package "com.selledor.video" gives
                    // ".MyTabActivity".
                    result = ".MyTabActivity".equals(baseActvName);
                } else if (appTasks.size() > 1) {
                    while (iterator.hasNext()) {
                        ActivityManager.RunningTaskInfo taskInfo = iterator.next();
                        String baseActvName = taskInfo.baseActivity.getShortClassName();
                        if (baseActvName != null && ".MyTabActivity".equals(baseActvName)) {
                            result = true;
                            break;
                        }
                    }
                    // 所有task 应用栈都在后台执行
                    if (!result) {
                        return false;
                    }
                }
            }
        }
        return result;
    }


    /*********************************************
     * 根据上下文获取程序名称.
     *
     * @param context 上下文
     * @return String 应用程序的名称
     *********************************************/
    public static String getAppLabel(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("getAppLabel() context==null");
        }
        String label;
        try {
            // Falls back to an empty string on any failure.
            label = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            LogUtils.w("getAppLabel()  return  empty");
            label = "";
        }
        return label;
    }

    /*********************************************
     * 判断当前APK是否已经安装.
     *
     * @param context     上下文
     * @param packagename 包名
     * @return boolean [true 已经安装 false 没有安装]
     *********************************************/
    public static boolean hasInstalled(Context context, String packagename) {
        if (context == null) {
            throw new IllegalArgumentException("hasInstalled() context==null");
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo == null || pinfo.isEmpty()) {
            return false;
        }
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            // Exact match: only a package of that very name counts as installed.
            if (pn.equals(packagename)) {
                return true;
            }
        }
        return false;
    }

    /*********************************************
     * 根据上下文获取最近的任务列表.
     *
     * @param context 上下文
     * @return List<String> 最近的任务列表
     *********************************************/
    public static List<String> getRecentTaskList(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("getRecentTaskList() context==null");
        }
        List<String> apps = new ArrayList<String>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        try {
            // Reads at most 64 recent tasks; on SecurityException the labels collected so far are
            // returned, possibly none.
            List<ActivityManager.RecentTaskInfo> list = am.getRecentTasks(64, 0);
            for (ActivityManager.RecentTaskInfo ti : list) {

                Intent intent = ti.baseIntent;
                ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
                // Tasks whose base intent no longer resolves to an activity are skipped.
                if (resolveInfo != null)
                    apps.add(resolveInfo.loadLabel(pm).toString());
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return apps;
    }

    /*********************************************
     * 检查应用是否安装.
     *********************************************/
    public static boolean checkAppExist(Context context, String targetPakName) {
        if (context == null) {
            throw new IllegalArgumentException("checkAppExist() context==null");
        }
        // A null or empty package name returns false without querying.
        if (TextUtils.isEmpty(targetPakName)) {
            return false;
        }

        boolean exist = false;
        PackageManager packageManager = context.getPackageManager();
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Only apps with a launcher activity are listed, so installed apps without one are
        // reported as absent.
        List<ResolveInfo> listAllApps = packageManager.queryIntentActivities(mIntent, 0);
        if (EmptyUtils.isEmpty(listAllApps)) {
            return exist;
        }

        for (ResolveInfo appInfo : listAllApps) {
            String packageName = appInfo.activityInfo.packageName;
            // The package comparison ignores case.
            if (targetPakName.equalsIgnoreCase(packageName)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        LogUtils.d("进程名称 {}", processName);
        // When the process name cannot be determined, the process is treated as the main one.
        return processName == null || context.getPackageName().equals(processName);
    }

    private static String getProcessName(Context cxt) {
        String processName = null;
        ActivityManager am = ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return processName;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo != null && procInfo.pid == android.os.Process.myPid()) {
                processName = procInfo.processName;
                break;
            }
        }
        runningApps.clear();
        return processName;
    }

    //获取application中meta-data中的参数值
    public static Object getMetaDataFromApplication(String metaKey) {
        // Returns null when the key is absent or any lookup fails, including an application with
        // no meta-data bundle.
        Object value = null;
        try {
            ApplicationInfo appInfo = SelleDorApp.getInstance()
                    .getPackageManager()
                    .getApplicationInfo(SelleDorApp.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            for (String key : metaData.keySet()) {
                LogUtils.d(TAG, "metaData  " + key + " = " + metaData.get(key));
            }
            value = metaData.get(metaKey);
        } catch (Exception e) {
            LogUtils.e(TAG, "getMetaData err " + e);
            e.printStackTrace();
        }
        return value;
    }

    public static void setVideoList(List<VideoItemBean> data) {
        mData = data;
    }

    public static List<VideoItemBean> getVideoList() {
        return mData;
    }

    public static void setVideoListForWeMedia(List<VideoItemBean> data) {
        mDataForWeMedia = data;
    }

    public static List<VideoItemBean> getVideoListForWeMedia() {
        return mDataForWeMedia;
    }
    public static void setVideoListForPushAndH5(List<VideoItemBean> data) {
        mDataForPushAndH5 = data;
    }

    public static List<VideoItemBean> getVideoListForPushAndH5() {
        return mDataForPushAndH5;
    }


    public static void setVideoListForUserHome(List<VideoItemBean> data) {
        mDataForUserHome = data;
    }

    public static List<VideoItemBean> getVideoListForUserHome() {
        return mDataForUserHome;
    }
}
