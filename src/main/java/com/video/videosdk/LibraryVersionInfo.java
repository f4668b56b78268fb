package com.video.videosdk;

import android.os.Build;

public class LibraryVersionInfo {

    public enum CPU_TYPE {
        CPU_TYPE_ARMV7,
        CPU_TYPE_OTHER
    }

    /**
     * From the device's preferred ABI; the player's native libraries exist for ARMv7 only.
     */
    public static CPU_TYPE getCPUArch() {
        String abi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        return "armeabi-v7a".equals(abi) ? CPU_TYPE.CPU_TYPE_ARMV7 : CPU_TYPE.CPU_TYPE_OTHER;
    }
}
