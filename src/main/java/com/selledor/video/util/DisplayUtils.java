/*
 * Screen-size helpers that turn display metrics into pixel sizes for layouts. Most getters read
 * Resources.getSystem(), so they follow the system display rather than any given Context, while
 * dp2px, px2dp and the item-size methods take density from the Context passed in. Many layout
 * sizes scale the screen width by a fraction of 1024; for example, item width 328/1024 of a
 * 1080-pixel screen is 345 pixels.
 */
package com.selledor.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.selledor.video.SelleDorApp;

public class DisplayUtils {
    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getWindowWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static boolean isDeviceInPortrait() {
        DisplayMetrics metric = getDisplayMetrics();
        return metric.widthPixels < metric.heightPixels;
    }

    public static boolean isDeviceInLandscape() {
        DisplayMetrics metric = getDisplayMetrics();
        return metric.widthPixels > metric.heightPixels;
    }

    /**
     * The cast truncates: 1.5 dip at density 2.0 gives 3 pixels. convertPixelToDip also truncates,
     * while dp2px and px2dp round by adding 0.5.
     */
    public static int convertDipToPixel(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getDisplayMetrics());
    }

    public static int convertPixelToDip(float pxValue) {
        return (int) (pxValue / getDisplayMetrics().density);
    }

    /**
     * true sets FLAG_FULLSCREEN, which hides the status bar, and false clears it; the change takes
     * effect once the attributes are written back to the window.
     */
    public static void setDisplayStatusBar(@NonNull Activity activity, boolean isDisplay) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (isDisplay) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(@NonNull Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(@NonNull Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获得自媒体列表item的宽度
     */
    public static int getWeMediaItemWidth(@NonNull Context context,float number) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Three columns share the width left after two gaps of number dp: 1080 px, number 8 and
        // density 3 give (1080 - 48) / 3 = 344.
        return (int) ((getWindowWidth() - number * scale * 2) / 3.0);//总的宽 减去 总的间隔宽度 除以 3
    }

    /**
     * 获得自媒体列表item的高度
     */
    public static int getWeMediaItemHeiht(@NonNull Context context,float number) {
        // Height is 1.6 times the width in integer math: 344 gives 550.
        return getWeMediaItemWidth(context,number) * 16 / 10;
    }

    /**
     * 获得推荐页列表item的宽度
     */
    public static int getRecommendItemWidth(@NonNull Context context,float number) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Two columns with a single gap of number dp between them.
        return (int) ((getWindowWidth() - number * scale) / 2.0);//总的宽 减去 总的间隔宽度 除以 2
    }

    /**
     * 获得推荐页列表item的高度
     */
    public static int getRecommendItemHeight(@NonNull Context context,float number) {
        return getRecommendItemWidth(context,number) * 16 / 10;
    }
    /**
     * 获得播放器的宽度
     */
    public static int getPlayerWidth(Context context) {
        // The division is done on ints before the value becomes a double, so 1080 gives 720 and
        // 1000 gives 666.
        double i = getWindowWidth() * 2 / 3;
        return (int)(i);
    }
    /**
     * 获得播放器的高度
     */
    public static int getPlayerHeight(Context context) {
        // 16:9 height from the player width: 720 gives 405.
        return getPlayerWidth(context) * 9 / 16;
    }

    /**
     * 获得刷中心的高度
     */
    public static int getImageHeight() {
        return getWindowWidth() * 75 / 1024;
    }

    /**
     * 获得刷中心的宽度
     */
    public static int getImageWidth() {
        return getWindowWidth() * 132 / 1024;
    }

    /**
     * 获得viewPager的宽度
     */
    public static int getVPWidth() {
        LogUtils.d((getWindowWidth() * 660 / 1024 )+"getImageWidth");

        return getWindowWidth() * 660 / 1024;
    }

    /**
     * 获得viewPager的高度
     */
    public static int getVPHeight() {
        LogUtils.d((getWindowWidth() * 660 / 1024 * getRatio())+"getImageWidth");
        // 16:9 of getVPWidth: a 1080-pixel screen gives 696 wide and 391 high.
        return getVPWidth() * 9 / 16;
    }

    /**
     * 获得点击item的宽度
     */
    public static int getItemWidth() {
        return getWindowWidth() * 328 / 1024;
    }

    /**
     * 获得比例，固定为0
     */
    public static int getRatio() {
        return 0;
    }
    /**
     * 获得下面部分的上下左右间隔
     */
    public static int getMargin() {
        return getWindowWidth() * 8 / 1024;
    }
    /**
     * 获得下面部分的左间隔
     */
    public static int getMarginLeft() {
        return getWindowWidth() * 10 / 1024;
    }
    /**
     * 获得下面部分的右间隔
     */
    public static int getMarginRight() {
        return getWindowWidth() * 8 / 1024;
    }

    /**
     * 获得下面部分的上间隔
     */
    public static int getMarginTop() {
        return getWindowWidth() * 9 / 1024;
    }

    /**
     * 获得下面部分的下间隔
     */
    public static int getMarginBottom() {
        return getWindowWidth() * 9 / 1024;
    }

    /**
     * 获得状态栏的高度
     *
     * @return
     */
    public static int getStatusBarHeight() {

        int statusHeight = 0;

        try {
            // Reads the framework's internal status_bar_height resource id by reflection and
            // resolves it against the system resources; any failure along the way leaves the
            // result at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = Resources.getSystem().getDimensionPixelSize(height);
        } catch (Exception e) {
        }
        return statusHeight;
    }
    public static String getScreen(){
        DisplayMetrics dm = new DisplayMetrics();
        // Unlike getWindowWidth, this asks the app's WindowManager for the default display and
        // returns "widthxheight", such as "1080x1920".
        WindowManager wm = (WindowManager)(SelleDorApp.getInstance().getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels + "x" + dm.heightPixels;
    }

}
