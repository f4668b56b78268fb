/*
 * Helpers for app updating: they locate or create an update-package folder in the external cache,
 * read the installed version name, decide whether a dotted server version is newer than the local
 * one, and check a downloaded file's MD5 against an expected hex string. The methods are
 * independent and share only the folder-name constant, with convertHashToString serving
 * checkFileMD5.
 */
package com.selledor.video.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/*
检测软件版本
 */
public class VersionUtils {

    /**
     * Subfolder name under the app's external cache dir where update packages are kept.
     */
    private static final String APK_DIR_NAME = "selledor";

    /**
     * 获取储存升级包下载目录
     *
     * @return
     */
    public static File saveFilePath(Context context) {
        // Missing parent folders are created too on first call; the returned File is the folder
        // itself.
        File file = new File(context.getExternalCacheDir(), APK_DIR_NAME);
        /**
         * 检测文件是否存在
         */
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取当前app的版本
     *
     * @param context
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        // A null context fails fast with IllegalArgumentException, while a NameNotFoundException
        // from the package lookup passes to the caller.
        if (context == null) {
            throw new IllegalArgumentException(
                    "getAppVersion() context==null");
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packInfo
                = pm.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;
    }

    /** 
     * 比较两个版本号，判断是否需要进行版本更新 
     *  
     * @param netVersion 
     *            服务器上的版本号 
     * @param localVersion 
     *            本地版本号 
     * @return 
     */
    public static boolean canUpdate(String netVersion,
                                    String localVersion) {
        // Returns true only when netVersion is numerically newer; segments compare as integers, so
        // "1.10" beats "1.9".
        boolean flag = false;
        try {
            // The dot is escaped because split takes a regex, in which a bare "." matches any
            // char.
            String[] vers1 = netVersion.split("\\.");
            String[] vers2 = localVersion.split("\\.");
            int leng1 = vers1.length;
            int leng2 = vers2.length;
            if (leng1 > leng2) {
                int minLeng = Math.min(vers2.length, vers1.length);
                // The first differing shared segment decides the result.
                for (int i = 0; i < minLeng; i++) {
                    if (Integer.parseInt(vers1[i]) > Integer.parseInt(vers2[i])) {
                        flag = true;
                        return flag;
                    } else if (Integer.parseInt(vers1[i]) < Integer
                            .parseInt(vers2[i])) {
                        return flag;
                    }

                }
                // The shared segments are equal and netVersion is longer, so any extra segment
                // above 0 makes it newer: "1.2.1.0" vs "1.2" gives true and "1.2.0" vs "1.2" false.
                for (int i = minLeng; i < leng1; i++) {
                    if (Integer.parseInt(vers1[i]) > 0) {
                        flag = true;
                    }
                }
                return flag;
            } else if (leng1 == leng2) {
                int minLeng = Math.min(vers2.length, vers1.length);
                for (int i = 0; i < minLeng; i++) {
                    if (Integer.parseInt(vers1[i]) > Integer.parseInt(vers2[i])) {
                        flag = true;
                        return flag;
                    } else if (Integer.parseInt(vers1[i]) < Integer
                            .parseInt(vers2[i])) {
                        return flag;
                    }
                }
                return flag;
            } else {
                // Local version is longer: when the shared segments match, the shorter net version
                // is never newer, so "1.2" vs "1.2.1" and "1.2" vs "1.2.0" both give false.
                int minLeng = Math.min(vers2.length, vers1.length);
                for (int i = 0; i < minLeng; i++) {
                    if (Integer.parseInt(vers1[i]) > Integer.parseInt(vers2[i])) {
                        flag = true;
                        return flag;
                    } else if (Integer.parseInt(vers1[i]) < Integer
                            .parseInt(vers2[i])) {
                        return flag;
                    }
                }
                return flag;
            }
        } catch (Exception e) {
            return flag;
        }
    }

    private static String convertHashToString(byte[] hashBytes) {

        String returnVal = "";

        for (int i = 0; i < hashBytes.length; i++) {

            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so byte
            // 0x0a becomes "10a" and then "0a", giving two zero-padded digits per byte.
            returnVal += Integer.toString((hashBytes[i] & 0xff) + 0x100, 16).substring(1);

        }

        return returnVal.toLowerCase();

    }

    /**
     * 验证文件md5信息是否同接口返回的一致
     */
    public static boolean checkFileMD5(String filePath, String netMD5) {
        boolean flag = false;
        FileInputStream is = null;
        File file = new File(filePath);
        // A missing file or an empty expected hash returns false before any reading.
        if (!file.exists() || TextUtils.isEmpty(netMD5)) {
            return false;
        }
        try {
            is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int length = -1;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads in 1 KB chunks so the whole file is never held in memory, hashing only the
            // bytes actually read.
            while ((length = is.read(buffer)) != -1) {
                if (length > 0) {
                    md5.update(buffer, 0, length);
                }
            }
            byte[] messageDigest = md5.digest();
            String fileMd5 = convertHashToString(messageDigest);
            Log.d("gray", "filePath : " + filePath + "\n\r fileMd5 : " + fileMd5 + "\n\r netMd5 : " + netMD5);
            // Case is ignored, so an uppercase expected hash matches the lowercase local one.
            if (netMD5.equalsIgnoreCase(fileMd5)) {
                flag = true;
            }
        } catch (Exception e) {
            // Any failure while opening, reading or hashing leaves flag false; the stream is
            // closed in finally either way.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

}
