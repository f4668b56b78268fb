/*
 * Static helpers for files under the app's storage. Paths are built as <external
 * storage>/Android/data/<package>/files/<dir>/<name>, with a fallback to the internal files
 * directory when external memory is not available. getFile builds the path, writeToFile streams
 * data into it, and saveBitmapOnDisk encodes an image and hands it to writeToFile. Other helpers
 * hash a file as MD5 hex, sum file sizes across directory trees, delete trees, copy streams, and
 * read a remote file's length with a HEAD request.
 */
package com.selledor.video.volleynet;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.volley.ifeng.IfengHttpURLConnectionUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    public static final String DIR_CONFIG = "config";
    public static final String DIR_VAR = "var";
    public static final String DIR_CACHE = "cache";
    private static final String SYSTEM_SUGGEST_DATA_CACHE_PATH = "/Android/data";

    /**
     * Computed once when the class loads, from the external storage root at that moment.
     */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory() + SYSTEM_SUGGEST_DATA_CACHE_PATH;

    /**
     * Checks fileName before context, so an empty name throws even when context is null, and an
     * empty dirPrefer becomes "var". For package "com.x", dir "config" and name "a.json" with
     * external memory available, the path is <ext>/Android/data/com.x/files/config/a.json. The
     * method neither creates the file nor its directories.
     */
    public static File getFile(Context context, String fileName, String dirPrefer) {
        if (TextUtils.isEmpty(fileName)) {
            throw new IllegalArgumentException("fileName is Empty!");
        }
        if (TextUtils.isEmpty(dirPrefer)) {
            dirPrefer = DIR_VAR;
        }

        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }

        File file;
        // Both branches put dirPrefer between the base directory and the file name, so the same
        // dirPrefer maps to a different base depending on storage state.
        if (StorageUtils.getInstance().isExternalMemoryAvailable()) {
            file = new File(String.format("%s/files/%s/%s", EXTERNAL_STORAGE_DIR + File.separator + context.getPackageName(), dirPrefer, fileName));
        } else {
            file = new File(context.getFilesDir() + File.separator + dirPrefer + File.separator + fileName);
        }
        if (file.exists()) {

        }
        return file;
    }

    /**
     * Creates missing parent directories, then copies the stream in 10 KB chunks. An IOException
     * is only logged, so the caller cannot tell that the write failed. The finally block always
     * closes the caller's stream, even when getFile throws IllegalArgumentException.
     */
    public static void writeToFile(Context context, InputStream instream, String fileName, String dirPrefer) {
        if (instream == null) {
            throw new IllegalArgumentException("writeToFile(InputStream) but InputStream is null");
        }

        FileOutputStream fileOutputStream = null;
        try {
            File file = getFile(context, fileName, dirPrefer);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fileOutputStream = new FileOutputStream(file);
            byte[] data = new byte[10 * 1024];
            int length = -1;
            while ((length = instream.read(data)) != -1) {
                fileOutputStream.write(data, 0, length);

            }
            fileOutputStream.flush();
            LogUtils.d("write to {} successful and file length {}",file.toString(), file.length());
        } catch (IOException e) {
            LogUtils.e("write to {} Operation is failed", fileName);
        } finally {
            try {
                instream.close();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                LogUtils.e("close IO stream  failed");
            }
        }
    }

    /**
     * The whole image is encoded as JPEG at quality 100 into memory, and that byte array is copied
     * again for the input stream. writeToFile then writes it to the path getFile builds.
     */
    public static void saveBitmapOnDisk(Context context, Bitmap bitmap, String storeName, String dirPrefer) {
        if (bitmap == null) {
            throw new IllegalArgumentException("saveBitmapOnDisk but param bitmap is null");
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        InputStream istream = new ByteArrayInputStream(baos.toByteArray());
        writeToFile(context, istream, storeName, dirPrefer);
    }

    /**
     * Reads the file in 1 KB chunks. Open, read and close errors propagate to the caller. The
     * stream is closed in finally whether or not hashing completes. A successful result is 32
     * lowercase hex characters.
     */
    public static String getFileMD5(File file) throws NoSuchAlgorithmException, IOException {
        InputStream fis = null;
        MessageDigest md;
        try {
            fis = new FileInputStream(file);
            md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int numRead;
            while ((numRead = fis.read(buffer)) > 0) {
                md.update(buffer, 0, numRead);
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return md != null ? toHexString(md.digest()) : "";
    }

    /**
     * Each byte becomes two hex characters, high nibble first, and the masks keep both indexes in
     * 0..15 despite the sign of the byte. For byte 0xA5, (0xA5 & 0xf0) >>> 4 = 10 gives 'a' and
     * 0xA5 & 0x0f = 5 gives '5', so the pair is "a5".
     */
    public static String toHexString(byte[] b) {
        final char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(hexChar[(b[i] & 0xf0) >>> 4]);
            sb.append(hexChar[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static long getAvailableSize(String path) {
        StatFs statfs = new StatFs(path);
        long blocSize = statfs.getBlockSize();
        long availaBlock = statfs.getAvailableBlocks();
        // Both factors are longs, so the product does not wrap. For example, 1,000,000 blocks of
        // 4096 bytes is 4,096,000,000, which is past the int range.
        return availaBlock * blocSize;
    }

    /**
     * Children are deleted depth-first before the directory itself, because File.delete cannot
     * remove a non-empty directory. Failed deletes are ignored and not reported.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File subFile : files) {
                    delete(subFile);
                }
            }
        }
        file.delete();
    }

    public static boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Wraps both streams in 8 KB buffers and copies in 512-byte reads. Closing the buffered
     * wrappers also closes the caller's streams. A copy failure is logged and rethrown, while
     * failures on close are only logged.
     */
    public static void copyFile(InputStream is, OutputStream os) throws IOException {

        byte[] buffer = new byte[512];
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(is, 8192);

            bos = new BufferedOutputStream(os, 8192);
            int len;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
        } catch (IOException e) {
            LogUtils.w(e.toString(), e);
            throw e;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogUtils.w(e.toString(), e);
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    LogUtils.w(e.toString(), e);
                }
            }
        }
    }

    /**
     * Always returns the external path, whether or not external memory is available, unlike
     * getFile. It creates no directories.
     */
    public static String getCacheDirPath(Context context) {
        return String.format("%s/files/%s", EXTERNAL_STORAGE_DIR + File.separator + context.getPackageName(), DIR_CACHE);
    }

    public static long getVideoFilesSize(Context context) {
        return getFileSize(getCacheDirPath(context));
    }

    /**
     * Sums file lengths recursively. A path that does not exist or is not a directory gives null
     * from listFiles and therefore 0.
     */
    public static long getFileSize(String path) {
        File filedir = new File(path);
        long totoalLength = 0;
        File[] files = filedir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    totoalLength += getFileSize(file.getAbsolutePath());
                } else {
                    totoalLength += file.length();
                }
            }
        }
        return totoalLength;
    }

    /**
     * When a first external mount is reported, its cache directory is created if missing.
     * Otherwise the getCacheDirPath value is returned without creating anything.
     */
    public static String getExternalMountVideoPath(Context context) {
        String mountVideoPath;
        if (StorageUtils.getInstance().getFirstExternalMountPath() == null) {
            mountVideoPath = getCacheDirPath(context);
        } else {
            mountVideoPath = StorageUtils.getInstance().getFirstExternalMountPath() + SYSTEM_SUGGEST_DATA_CACHE_PATH + "/" + context.getPackageName() + "/files/" + DIR_CACHE;
            File mountVideoFile = new File(mountVideoPath);
            if (!mountVideoFile.exists()) {
                mountVideoFile.mkdirs();
            }
        }
        return mountVideoPath;
    }

    /**
     * Same recursive sum as getFileSize, applied to the directory from getInnerStoragePath.
     */
    public static long getInnerVideoFileSize(Context context) {
        File filedir = getInnerVideoFileDir(context);
        long totoalLength = 0;
        File[] files = filedir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    totoalLength += getFileSize(file.getAbsolutePath());
                } else {
                    totoalLength += file.length();
                }
            }
        }
        return totoalLength;
    }

    public static File getInnerVideoFileDir(Context context) {
        return new File(getInnerStoragePath(context));
    }

    public static String getInnerStoragePath(Context context) {
        // Uses the EXTERNAL_STORAGE environment variable when set. With "/sdcard" and package
        // "com.x" this gives "/sdcard/Android/data/com.x/files/cache/". Otherwise it gives
        // "<filesDir>/cache/". Both forms end in '/'.
        return TextUtils.isEmpty(System.getenv("EXTERNAL_STORAGE")) ? String.format("%s/%s/", context.getFilesDir().getPath(), DIR_CACHE) : String.format("%s%s/%s/files/%s/", System.getenv("EXTERNAL_STORAGE"), SYSTEM_SUGGEST_DATA_CACHE_PATH, context.getPackageName(), DIR_CACHE);
    }

    public static long getExternalVideoSize(Context context) {
        String externalSDCardPath4Cache = StorageUtils.getInstance().getExternalSDCardPath4Cache();
        // Returns 0 when no external SD card cache path is reported.
        return externalSDCardPath4Cache == null ? 0 : FileUtils.getFileSize(externalSDCardPath4Cache + SYSTEM_SUGGEST_DATA_CACHE_PATH + "/" + context.getPackageName() + "/files/" + DIR_CACHE);
    }

    /**
     * Sends a HEAD request with 5-second connect and read timeouts. Any status outside 200–299
     * throws an Exception whose message is the status code. getContentLength gives -1 when the
     * server sends no usable length. The connection is disconnected in finally on every path.
     */
    public static long getFileSizeFromUrl(String urlStr) throws Exception {
        HttpURLConnection conn = IfengHttpURLConnectionUtils.getConnection(urlStr);
        try {
            conn.setRequestMethod("HEAD");
            conn.setRequestProperty("Connection", "close");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            int downFileCode = conn.getResponseCode();
            if (downFileCode < 200 || downFileCode >= 300) {
                throw new Exception(downFileCode + "");
            }
            return conn.getContentLength();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount counts
     * as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
