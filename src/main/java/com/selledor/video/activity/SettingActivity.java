/*
 * Settings screen with a mobile-network alert switch, an upgrade check, sign-out, and a hidden
 * entry reached by tapping the title five times. The upgrade path starts in requestUpgradeData. It
 * fetches upgrade info, stores the latest server version and shows either a forced or an optional
 * dialog. Accepting calls downloadFile, which downloads the APK off the main thread, checks its
 * MD5, shows progress in a notification and, on a match, installs it. isUpgrade is computed once
 * in initView from the stored version, and isDownloading stops a second request while a download
 * started from the optional dialog runs. A right fling closes the screen.
 */
package com.selledor.video.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.base.BaseActivity;
import com.selledor.video.bean.UpdateInfoBean;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.update.ApkHelper;
import com.selledor.video.update.BGADownloadProgressEvent;
import com.selledor.video.update.BGAUpgradeUtil;
import com.selledor.video.util.AlertUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IGestureDetector;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.OnTouchEventListener;
import com.selledor.video.util.PhoneConfig;
import com.selledor.video.util.SharePreUtils;
import com.selledor.video.util.VersionUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener, OnTouchEventListener {
    private TextView title;
    private View tvLoginOut;
    private ImageSwitcher ivMobile;
    private ImageView ivBack;
    private TextView tvUpgrade;
    /**
     * isUpgrade is set once in initView from the server version saved by an earlier check, so a
     * check made on this screen does not change it. isDownloading is set when an optional download
     * starts and cleared when that download reports a result or an error.
     */
    private boolean isUpgrade, isDownloading;
    private Dialog upgradeDialog, loginDialog;
    private Context mContext;
    /**
     * Progress notification builder. It is created in the download observer's onSubscribe and
     * reposted by the progress consumer.
     */
    private NotificationCompat.Builder mBuilder;
    private static final int NOTIFICATION_ID = 32;
    /**
     * Title taps counted toward the hidden app-info entry. mClickTitleTime holds the time of the
     * last counted tap and is 0 when no streak is running.
     */
    private int mClickTitleCount = 0;
    private long mClickTitleTime = 0;
    IGestureDetector mGestureDetector;

    /**
     * MD5 result written in doOnNext on an io thread and read by the map step that follows it.
     */
    private boolean isSuccess;
    private Disposable mProgressDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        mContext = this;
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageActionTracker.clickBtn("back", "user_set");
                finish();
            }
        });
        title = (TextView) findViewById(R.id.tv_title_bar_title);
        title.setText("设置");
        mGestureDetector = IGestureDetector.getInsensitiveGestureDetector(this);
        title.setOnClickListener(this);
        tvUpgrade = (TextView) findViewById(R.id.tv_check_upgrade);
        tvUpgrade.setOnClickListener(this);
        // Compares the last server version stored in preferences with the installed version. The
        // label is set only here and is not refreshed by requestUpgradeData.
        isUpgrade = VersionUtils.canUpdate(SharePreUtils.getInstance().getNetLastVersion(),
                PhoneConfig.getSoftVersion());
        if (isUpgrade) {
            tvUpgrade.setText(getString(R.string.upgrade));
        } else {
            tvUpgrade.setText(getString(R.string.lasted_version));
        }
        tvLoginOut = findViewById(R.id.tv_login_out);
        tvLoginOut.setOnClickListener(this);
        ivMobile = (ImageSwitcher) findViewById(R.id.setting_mobile_switch);
        ivMobile.setOnClickListener(this);
        boolean iShowAlert = SharePreUtils.getInstance().getMobileAlert();
        // The switcher starts on its first child. When the stored alert is off, showNext flips it
        // to the other child so the view matches the saved setting.
        if (!iShowAlert) {
            ivMobile.showNext();
        }
        ivMobile.setContentDescription(iShowAlert ? getString(R.string.auto_test_content_des_selected) : getString(R.string.auto_test_content_des_not_selected));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageActionTracker.enterPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageActionTracker.endPage("user_set");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_mobile_switch:
                ivMobile.showNext();
                // The new state is read back from whichever child is now displayed, rather than
                // toggled from the stored value, and is then saved.
                boolean iShowAlert = (ivMobile.getCurrentView().getId() == R.id.iv_mobile_on);
                SharePreUtils.getInstance().setMobileAlert(iShowAlert);
                ivMobile.setContentDescription(iShowAlert ? getString(R.string.auto_test_content_des_selected) : getString(R.string.auto_test_content_des_not_selected));
                PageActionTracker.clickBtn("set_wlan", iShowAlert, "user_set");
                break;
            case R.id.tv_check_upgrade:
                PageActionTracker.clickBtn("set_check_version", "user_set");
                // A tap queries the server only when the stored version is newer; while an
                // optional download runs, it just shows a toast.
                if (isUpgrade) {
                    if (isDownloading) {
                        toast(R.string.downloading_later);
                    } else {
                        requestUpgradeData();
                    }
                } else {
                    toast(R.string.lasted_version);
                }

                break;
            case R.id.tv_login_out:
                showExitDialog();
                PageActionTracker.clickBtn("set_exit", "user_set");
                break;
            case R.id.tv_title_bar_title:
                // Opens the hidden entry after five taps, each less than one second after the
                // previous one. Example: taps at 0, 0.4, 0.9, 1.3 and 1.7 s reach a count of 5. A
                // gap of 1 s or more resets both fields, and that tap itself is not counted.
                long curTime = System.currentTimeMillis();
                if (0 != mClickTitleTime && curTime - mClickTitleTime >= 1000) {
                    mClickTitleCount = 0;
                    mClickTitleTime = 0;
                } else {
                    mClickTitleCount++;
                    mClickTitleTime = System.currentTimeMillis();
                    if (mClickTitleCount == 5) {
                        // to app info activity
                        IntentUtils.toAppInfoActivity(this);
                        mClickTitleCount = 0;
                        mClickTitleTime = 0;
                    }
                }
                break;
            default:
                break;
        }

    }

    private void showExitDialog() {
        loginDialog = AlertUtils.getInstance().showTwoBtnDialog(this, getString(R.string.confirm_exit),
                getString(R.string.confirm_dialog_left), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sign-out stores null user info, dismisses the dialog, opens the main
                        // screen and closes this one.
                        SharePreUtils.getInstance().setUserInfo(null);
                        if (null != loginDialog && loginDialog.isShowing()) {
                            loginDialog.dismiss();
                        }
                        IntentUtils.toMainActivity(SettingActivity.this);
                        PageActionTracker.clickBtn("set_exit_sure", true, "user_set");
                        finish();
                    }
                }, getString(R.string.confirm_dialog_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != loginDialog && loginDialog.isShowing()) {
                            loginDialog.dismiss();
                        }
                        PageActionTracker.clickBtn("set_exit_sure", false, "user_set");
                    }
                });
    }

    private void requestUpgradeData() {
        // Sends the locally stored open/close counters and times with the request. The response
        // arrives on the main thread and the subscription is bound to this screen's lifecycle.
        Repository
                .init()
                .getUpgradeInfo(String.valueOf(SharePreUtils.getInstance().getClientFirstOpenTime()),
                        String.valueOf(SharePreUtils.getInstance().getClientOpenNum()),
                        String.valueOf(SharePreUtils.getInstance().getClientOpenDays()),
                        String.valueOf(SharePreUtils.getInstance().getClientCloseNum()),
                        String.valueOf(SharePreUtils.getInstance().getClientLastCloseTime()))
                .compose(this.<UpdateInfoBean>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<UpdateInfoBean>() {
                    @Override
                    public void onNext(@NonNull final UpdateInfoBean bean) {
                        String localVersion = PhoneConfig.getSoftVersion();
                        if (EmptyUtils.isNotEmpty(bean)) {
                            // Saves the newest server version, so isUpgrade on a later visit to
                            // this screen reflects it.
                            if (!SharePreUtils.getInstance().getNetLastVersion().equals(bean.getGround().getLastestVersion())) {
                                SharePreUtils.getInstance().setNetLastVersion(
                                        bean.getGround().getLastestVersion());
                            }
                            // 判断是否强制升级
                            if (VersionUtils.canUpdate(bean.getGround().getCompatVersion(), localVersion)) {
                                // Forced case: chosen when VersionUtils.canUpdate holds for the
                                // compat version. The first listener declines, the second starts
                                // the download and the third only dismisses, and in this branch
                                // all three close the screen. The last argument is false here and
                                // true in the optional branch.
                                upgradeDialog = AlertUtils.getInstance().showDialog(mContext,
                                        bean.getGround().getTips(),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // dismissDialog also records a close time and a
                                                // close count in preferences, which are sent with
                                                // the next upgrade request.
                                                dismissDialog();
                                                PageActionTracker.clickBtn("updata_version", false, "user_set");
                                                finish();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dismissDialog();
                                                downloadFile(bean.getGround().getDownloadUrl(),
                                                        bean.getGround().getLastestVersion(), bean.getGround().getApkmd5_str());
                                                PageActionTracker.clickBtn("updata_version", true, "user_set");
                                                // Closes right after starting the download, so only
                                                // the notification shows its progress.
                                                finish();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // This listener dismisses directly, so no close time
                                                // or count is recorded, unlike dismissDialog.
                                                upgradeDialog.dismiss();
                                                finish();
                                            }
                                        }, false);

                            } else if (VersionUtils.canUpdate(bean.getGround().getLastestVersion(), localVersion)) {
                                // 版本升级提示
                                upgradeDialog = AlertUtils.getInstance().showDialog(mContext,
                                        bean.getGround().getTips(),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                PageActionTracker.clickBtn("updata_version", false, "user_set");
                                                dismissDialog();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Only the optional path marks a download as
                                                // running, so a later tap on the upgrade entry shows
                                                // a toast instead of sending a second request. The
                                                // screen stays open.
                                                isDownloading = true;
                                                dismissDialog();
                                                downloadFile(bean.getGround().getDownloadUrl(),
                                                        bean.getGround().getLastestVersion(), bean.getGround().getApkmd5_str());
                                                PageActionTracker.clickBtn("updata_version", true, "user_set");
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Dismisses without recording a close time or count.
                                                upgradeDialog.dismiss();
                                            }
                                        }, true);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // A failed upgrade check only shows a toast, and isUpgrade stays as it
                        // was.
                        toast(R.string.pull_refresh_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 关闭升级弹窗
     */
    private void dismissDialog() {
        if (upgradeDialog != null) {
            if (upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
        }
        // The close time and count are recorded on every call, even when no dialog was showing.
        SharePreUtils.getInstance().setClientLastCloseTime();
        SharePreUtils.getInstance().setClientCloseNum();
    }


    /**
     * 下载并显示进度
     *
     * @param url apk url
     */
    private void downloadFile(String url, final String version, final String md5) {
        // Listening before the download starts, so that no progress event goes by unseen; it ends
        // with the download (onError / onComplete below).
        mProgressDisposable = BGAUpgradeUtil.getDownloadProgressEventObservable()
                .subscribe(new Consumer<BGADownloadProgressEvent>() {
                    @Override
                    public void accept(BGADownloadProgressEvent event) throws Exception {
                        //进度条
                        mBuilder.setProgress((int) event.getTotal(), (int) event.getProgress(), false);
                        // Each progress event reposts the same notification id, so the
                        // notification is updated in place rather than added again.
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                    }
                });
        // Not bound to this screen: the download goes on after it closes, as in ActivityMain.
        BGAUpgradeUtil.downloadApkFile(url, version)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .doOnNext(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Runs on an io thread once the file arrives. It checks the MD5 of the
                        // file at ApkHelper's path for this version, not the emitted File object,
                        // and a null file leaves isSuccess at its earlier value.
                        if (file != null) {
                            File tmp = ApkHelper.getApkFile(version);
                            isSuccess = VersionUtils.checkFileMD5(tmp.getAbsolutePath(), md5);
                        }
                    }
                })
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull File file) throws Exception {
                        // Turns the file into the MD5 result, so the main-thread observer receives
                        // only true or false.
                        return isSuccess;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            // Builds the notification that the progress consumer keeps updating through mBuilder.
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                //创建通知
                mBuilder = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.downloading));
            }

            @Override
            public void onNext(@NonNull Boolean success) {
                LogUtils.d("Setting", "onNext：" + success);
                // On a matching MD5 the saved APK is handed to the installer; otherwise the
                // progress notification is removed.
                if (success) {
                    BGAUpgradeUtil.installApk(ApkHelper.getApkFile(version));
                } else {
                    NotificationManager m = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    m.cancel(NOTIFICATION_ID);
                    // cancelAll also removes any other notifications this app has posted.
                    m.cancelAll();
                }
                isDownloading = false;

            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                LogUtils.d("Setting", "onNext：" + throwable.getMessage());
                // A failed download clears the running flag, removes the notification and ends the
                // progress subscription, so no later event reposts it.
                toast(R.string.downloading_data_error);
                isDownloading = false;
                NotificationManager m = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                m.cancel(NOTIFICATION_ID);
                m.cancelAll();
                mProgressDisposable.dispose();
            }

            @Override
            public void onComplete() {
                // Follows onNext, so the notification is cleared and progress listening ends after
                // both a successful install hand-off and an MD5 mismatch.
                LogUtils.d("Setting", "onComplete");
                NotificationManager m = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                m.cancel(NOTIFICATION_ID);
                m.cancelAll();
                mProgressDisposable.dispose();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees each touch first. When it consumes one, the event is not
        // passed on to the screen's views.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFling(int flingState) {
        switch (flingState) {
            case FLING_RIGHT:// fling state that closes the page

                // Closes without the back button's tracking call.
                finish();
                break;
            default:
                break;
        }
    }
}
