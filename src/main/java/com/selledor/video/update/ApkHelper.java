package com.selledor.video.update;

import com.selledor.video.SelleDorApp;
import com.selledor.video.util.VersionUtils;

import java.io.File;

/**
 * Where the update APK of a version is kept: one fixed file per version in the download directory.
 */
public class ApkHelper {

    public static File getApkFile(String version) {
        return new File(VersionUtils.saveFilePath(SelleDorApp.getInstance()), "selledor-" + version + ".apk");
    }
}
