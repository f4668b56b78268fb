/*
 * Checks the update offer end to end against the test server's upgrade answer. Tests open the home
 * screen through the launcher or open Settings, find the upgrade dialog among shown dialogs by its
 * update-now view, tap it with io work run on the calling thread, then step the main looper until
 * the installer intent starts, checking that a progress notification was up and then gone. When
 * the server's upgrade is set with 1.1.0 as its second argument, the dialog is not cancelable and
 * the screen finishes after the tap. The FileProvider root cache is cleared before each test.
 */
package com.selledor.video.update;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.activity.ActivityLaunch;
import com.selledor.video.activity.SettingActivity;
import com.selledor.video.support.AppTest;
import com.selledor.video.util.NotificationUtils;
import com.selledor.video.util.SharePreUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selledor.video.support.Await.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update offer at the app's start and in Settings: the dialog, the download with its progress
 * notification, the MD5 check and the installer.
 */
public class UpdateJobTest extends AppTest {
    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots statically; each test has its own app directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so access is opened before it is read statically with null as the
        // instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static ActivityController<ActivityMain> startApp() {
        Robolectric.buildActivity(ActivityLaunch.class).setup();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityMain.class, main).setup();
    }

    private static List<Dialog> upgradeDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown list also keeps dialogs dismissed since, hence the isShowing check; the
            // update-now view marks the upgrade dialog.
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_now_upgrade) != null) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    private static Dialog upgradeDialog(boolean cancelable) {
        waitUntil(() -> !upgradeDialogs().isEmpty(), 5000);
        // Exactly one offer must be up.
        assertEquals(1, upgradeDialogs().size());
        Dialog dialog = upgradeDialogs().get(0);
        assertEquals("SelleDor 1.1.0: smoother paging and faster start.",
                ((TextView) dialog.findViewById(R.id.tv_upgrade_content)).getText().toString());
        // Cancelable tells the optional offer from the forced one.
        assertEquals(cancelable, shadowOf(dialog).isCancelable());
        return dialog;
    }

    /**
     * Taps "update now" with io work run at once, so the download is over before the tap returns.
     */
    private static void updateNow(Dialog dialog) {
        // Trampoline runs io work on the calling thread; the handler is reset in finally so later
        // work goes back to the normal io scheduler even if the click throws.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            dialog.findViewById(R.id.tv_now_upgrade).performClick();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    /**
     * Runs the main looper task by task until the installer is started, checking that a download
     * progress notification was up meanwhile; returns the installer intent.
     */
    private static Intent installerAfterProgress() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean progressShown = false;
        // waited counts only idle sleeps, so time spent running tasks does not use up the 10 s
        // budget.
        for (int waited = 0; waited < 10000; ) {
            if (looper.isIdle()) {
                Thread.sleep(5);
                waited += 5;
            } else {
                // One task at a time, so a progress notification that is posted and later
                // cancelled is still seen between tasks.
                looper.runOneTask();
            }
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                // A progress maximum above zero marks a notification with a determinate progress
                // bar.
                progressShown |= notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0;
            }
            Intent started;
            // Drains every recorded started activity; intents other than ACTION_VIEW are skipped.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(started.getAction())) {
                    assertTrue(progressShown);
                    // By the time the installer starts, the progress notification has been
                    // removed.
                    assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
                    assertEquals("application/vnd.android.package-archive", started.getType());
                    // The APK is shared through the app's FileProvider authority with read
                    // permission granted, so the installer can open it.
                    assertEquals("com.selledor.video.fileprovider", started.getData().getAuthority());
                    assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
                    assertTrue(ApkHelper.getApkFile("1.1.0").exists());
                    return started;
                }
            }
        }
        // Reached after 10 s of idle sleeps with no view intent.
        fail("the installer was not started");
        return null;
    }

    @Test
    public void startOffersTheOptionalUpdate() throws Exception {
        ActivityMain main = startApp().get();
        Dialog dialog = upgradeDialog(true);
        // The start's check stores the server's latest version.
        assertEquals("1.1.0", SharePreUtils.getInstance().getNetLastVersion());

        updateNow(dialog);
        assertFalse(dialog.isShowing());
        installerAfterProgress();
        // An optional update leaves home running after the tap.
        assertFalse(main.isFinishing());
    }

    @Test
    public void startForcesTheUpdateAboveTheCompatibleVersion() throws Exception {
        server.setUpgrade(null, "1.1.0", null, null);
        ActivityController<ActivityMain> controller = startApp();
        Dialog dialog = upgradeDialog(false);

        updateNow(dialog);
        // A forced update finishes the screen; it is then destroyed, and the download must still
        // reach the installer.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        installerAfterProgress();
    }

    @Test
    public void settingsChecksForUpdates() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView check = settings.findViewById(R.id.tv_check_upgrade);
        // Before a newer version is stored, Settings shows this label and a tap shows the same
        // text as a toast.
        assertEquals("已是最新版本", check.getText().toString());
        check.performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Storing a newer version and rebuilding Settings changes the label and makes a tap open
        // the optional offer.
        SharePreUtils.getInstance().setNetLastVersion("1.1.0");
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        check = settings.findViewById(R.id.tv_check_upgrade);
        assertEquals("有新版本", check.getText().toString());
        check.performClick();
        Dialog dialog = upgradeDialog(true);
        updateNow(dialog);
        // A tap while the download runs shows a toast instead of a second offer.
        check.performClick();
        assertEquals("正在下载，请稍候", ShadowToast.getTextOfLatestToast());
        installerAfterProgress();
    }

    @Test
    public void settingsForcedUpdateDownloadsAfterTheScreenCloses() throws Exception {
        server.setUpgrade(null, "1.1.0", null, null);
        // Both a stored newer version and a forced answer; the check must show the forced offer.
        SharePreUtils.getInstance().setNetLastVersion("1.1.0");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.get().findViewById(R.id.tv_check_upgrade).performClick();
        // Only the forced offer shows.
        Dialog dialog = upgradeDialog(false);

        updateNow(dialog);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        installerAfterProgress();
    }

    @Test
    public void aNotificationShowsTheTimeAndIconItIsGiven() {
        // The notification keeps the given time of 1000 and the given icon resource.
        Notification notification = NotificationUtils.creatNotification(RuntimeEnvironment.getApplication(), null,
                "text", "title", "ticker", R.drawable.play_like_icon, 1000L, 0, true);
        assertEquals(1000L, notification.when);
        assertEquals(R.drawable.play_like_icon, notification.getSmallIcon().getResId());
    }
}
