package com.selledor.video.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.selledor.video.SelleDorApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update APK and hands it to the system installer.
 */
public class BGAUpgradeUtil {
    private static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    /**
     * The FileProvider declared in the manifest; its paths cover ApkHelper's directory.
     */
    private static final String AUTHORITY = SelleDorApp.PACKAGE_NAME + ".fileprovider";
    private static OkHttpClient sClient;

    /**
     * Writes the APK to ApkHelper.getApkFile(version), sending a progress event through Rxbus at
     * each whole percent, then emits the file once. Runs on the caller's subscribeOn scheduler.
     */
    public static Observable<File> downloadApkFile(final String url, final String version) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                File file = ApkHelper.getApkFile(version);
                try (Response response = getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("download failed: HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long progress = 0;
                    long sentPercent = -1;
                    byte[] buffer = new byte[8192];
                    int length;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        while ((length = in.read(buffer)) != -1) {
                            if (emitter.isDisposed()) {
                                return;
                            }
                            out.write(buffer, 0, length);
                            progress += length;
                            long percent = total > 0 ? progress * 100 / total : 0;
                            if (percent != sentPercent) {
                                sentPercent = percent;
                                Rxbus.getInstance().send(new BGADownloadProgressEvent(total, progress));
                            }
                        }
                    }
                }
                emitter.onNext(file);
                emitter.onComplete();
            }
        });
    }

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * Opens the system installer for the APK. Uses the application context and a new task, since
     * the caller may already be finishing.
     */
    public static void installApk(File apkFile) {
        Context context = SelleDorApp.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, MIME_TYPE_APK);
        context.startActivity(intent);
    }

    /**
     * Progress events of downloadApkFile, delivered on the main thread.
     */
    public static Observable<BGADownloadProgressEvent> getDownloadProgressEventObservable() {
        return Rxbus.getDownloadEventObservable();
    }
}
