/*
 * Exercises SettingActivity's mobile-data switch, its logout and the five title taps that open
 * ActivityAppInfo. It also checks that ActivityPlay starts playing without any dialog when the
 * stored warning is off. State passes between screens through SharePreUtils and LoginUtil.
 * nextStarted reads each started intent off the application's queue. actions filters the server's
 * "action" records by name, so the token sent at each logout step can be checked.
 */
package com.selledor.video.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.selledor.video.ActivityAppInfo;
import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.play.ActivityPlay;
import com.selledor.video.player.widget.media.IjkVideoView;
import com.selledor.video.support.AppTest;
import com.selledor.video.support.Screens;
import com.selledor.video.util.AppUtil;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.SharePreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static com.selledor.video.support.Await.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: the mobile-data warning switch, logging out and the hidden app-info screen.
 */
public class SettingsJobTest extends AppTest {
    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static Intent nextStarted() {
        // The returned intent is removed from the queue, so each call consumes one, and null means
        // nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mobileDataWarningToggles() {
        SettingActivity settings = openSettings();
        ImageSwitcher toggle = settings.findViewById(R.id.setting_mobile_switch);
        // A fresh setting starts with the warning on, shown by the on image in the switcher.
        assertTrue(SharePreUtils.getInstance().getMobileAlert());
        assertEquals(R.id.iv_mobile_on, toggle.getCurrentView().getId());

        toggle.performClick();
        assertFalse(SharePreUtils.getInstance().getMobileAlert());
        // The content description is updated with the state, so the text is asserted as well as
        // the stored flag.
        assertEquals("流量提醒已关闭", toggle.getContentDescription().toString());

        // Reopened, the screen shows the stored state; a tap turns the warning on again.
        toggle = openSettings().findViewById(R.id.setting_mobile_switch);
        assertEquals(R.id.iv_mobile_off, toggle.getCurrentView().getId());
        toggle.performClick();
        assertTrue(SharePreUtils.getInstance().getMobileAlert());
        assertEquals("流量提醒已开启", toggle.getContentDescription().toString());
    }

    @Test
    public void playerSkipsTheMobileNoticeWhenTheWarningIsOff() {
        // Robolectric's network is mobile data.
        AppUtil.allowToPlayWithMobileNet = false;
        SharePreUtils.getInstance().setMobileAlert(false);
        // The push path starts ActivityPlay for video 7001, and nextStarted hands that intent to
        // the controller.
        IntentUtils.toPlayActivityFromPushOrH5(RuntimeEnvironment.getApplication(), "7001", IntentUtils.FROM_PUSH);
        ActivityPlay player = Robolectric.buildActivity(ActivityPlay.class, nextStarted()).setup().get();
        waitUntil(() -> {
            IjkVideoView video = player.findViewById(R.id.videoView);
            return video != null && video.isPlaying();
        }, 5000);
        // Playing alone is not enough for this test; no dialog may have been created at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static List<Map<String, String>> actions(String action) {
        List<Map<String, String>> records = server.stats("action");
        // The list from stats is filtered in place, dropping records whose action differs. A
        // record with no action also drops, because equals is called on the wanted name.
        records.removeIf(record -> !action.equals(record.get("action")));
        return records;
    }

    @Test
    public void logOutReturnsHomeWithoutTheToken() {
        Screens.logIn("13800138000");
        String token = LoginUtil.getToken();

        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tv_login_out).performClick();
        // The set_exit record is sent when the logout button is tapped, before the dialog is
        // answered, so it still carries the logged-in token.
        waitUntil(() -> !actions("set_exit").isEmpty(), 5000);
        assertEquals(token, actions("set_exit").get(0).get("token"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        // The left button confirms, which clears the login, closes the dialog, finishes the screen
        // and starts ActivityMain.
        dialog.findViewById(R.id.left_btn).performClick();
        assertFalse(LoginUtil.isLogin());
        assertFalse(dialog.isShowing());
        assertTrue(settings.isFinishing());
        assertEquals(ActivityMain.class.getName(), nextStarted().getComponent().getClassName());
        waitUntil(() -> !actions("set_exit_sure").isEmpty(), 5000);
        // The record sent after confirming is made once the login is cleared, so it has no token
        // field.
        assertNull(actions("set_exit_sure").get(0).get("token"));
    }

    @Test
    public void fiveTitleTapsOpenAppInfo() {
        SettingActivity settings = openSettings();
        TextView title = settings.findViewById(R.id.tv_title_bar_title);
        assertEquals("设置", title.getText().toString());
        // Four taps must start nothing. assertNull on nextStarted checks this before the fifth
        // tap.
        for (int i = 0; i < 4; i++) {
            title.performClick();
        }
        assertNull(nextStarted());
        title.performClick();
        Intent intent = nextStarted();
        assertEquals(ActivityAppInfo.class.getName(), intent.getComponent().getClassName());

        ActivityAppInfo info = Robolectric.buildActivity(ActivityAppInfo.class, intent).setup().get();
        assertEquals("应用信息", ((TextView) info.findViewById(R.id.tv_title_bar_title)).getText().toString());
        String text = ((TextView) info.findViewById(R.id.appInfo_text)).getText().toString();
        // The text is passed as the failure message, so a mismatch shows what the screen printed.
        assertTrue(text, text.startsWith("PackageName : com.selledor.video\nApp Version : 1.0.0\n"));
        info.findViewById(R.id.iv_title_bar_back).performClick();
        assertTrue(info.isFinishing());
    }
}
