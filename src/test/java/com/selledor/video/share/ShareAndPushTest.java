/*
 * Checks the player's share dialog targets and the push-open path against the server held by
 * AppTest. player opens ActivityPlay straight on one video id and waits for its page; share taps
 * the share icon, runs the looper so the dialog fragment is added, taps one target and checks the
 * fragment is gone. Assertions then read the page's counters, the clipboard, toasts, started
 * intents and the records the server received.
 */
package com.selledor.video.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.activity.WebViewActivity;
import com.selledor.video.network.NetConstant;
import com.selledor.video.play.ActivityPlay;
import com.selledor.video.play.FragmentPlay;
import com.selledor.video.push.PushUtils;
import com.selledor.video.support.AppTest;
import com.selledor.video.util.IntentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.selledor.video.support.Await.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's share dialog and a push open, against the stand-in server.
 */
public class ShareAndPushTest extends AppTest {
    /** The player on one video, as a push or a link opens it. */
    private static FragmentPlay player(String videoId) {
        // Source 6 with a pushId, the same extras ActivityMain passes the player for a push.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlay.class)
                .putExtra(IntentUtils.RES_FROM, 6).putExtra("pushId", videoId);
        ActivityPlay play = Robolectric.buildActivity(ActivityPlay.class, intent).setup().get();
        waitUntil(() -> play.getCurrentFragment() != null && play.getCurrentFragment().getView() != null, 10000);
        return play.getCurrentFragment();
    }

    private static String text(FragmentPlay page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Opens the share dialog and taps one of its targets. */
    private static void share(FragmentPlay page, int target) {
        page.getView().findViewById(R.id.ll_share_icon).performClick();
        // Runs the dialog fragment's commit, so it can be found under the tag "dialog".
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment dialog = (ShareDialogFragment) page.getActivity().getFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        dialog.getView().findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each target closes the dialog once tapped.
        assertNull(page.getActivity().getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void sharingToATargetRaisesTheShareCountAndSendsTheShareRecord() {
        FragmentPlay page = player("7001");
        // The share count goes from the item's 13 to 14 on sharing.
        assertEquals("13", text(page, R.id.tv_share_num));
        share(page, R.id.tv_share_wxzone);
        assertEquals("14", text(page, R.id.tv_share_num));
        // The share record is sent after the click returns, so it is polled.
        waitUntil(() -> server.statCount("share") == 1, 5000);
        Map<String, String> record = server.stats("share").get(0);
        assertEquals("7001", record.get("id"));
        // The Moments target is recorded with platform WechatMoments.
        assertEquals("WechatMoments", record.get("platform"));
    }

    @Test
    public void copyLinkPutsTheVideosLinkOnTheClipboard() {
        FragmentPlay page = player("7002");
        String shares = text(page, R.id.tv_share_num);
        share(page, R.id.tv_share_copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's base URL plus /share/ and the video id.
        assertEquals(server.baseUrl() + "/share/7002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        // Copying does not count as a share, so the count is unchanged.
        assertEquals(shares, text(page, R.id.tv_share_num));
    }

    @Test
    public void notInterestedIsReportedToTheServer() {
        FragmentPlay page = player("7003");
        share(page, R.id.tv_share_unlike);
        // The toast shows once the server has answered, so it is polled; the report then holds the
        // id, title and reason.
        waitUntil(() -> "将减少此类内容推荐".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Map<String, String> report = server.reports().get(0);
        assertEquals("7003", report.get("aid"));
        assertEquals("Three-egg omelette", report.get("title"));
        assertEquals("不感兴趣", report.get("reason"));
    }

    @Test
    public void reportOpensTheReportPage() {
        FragmentPlay page = player("7004");
        share(page, R.id.tv_share_report);
        Intent web = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The report page address is REPORT_H5 with aid and the video id appended.
        assertEquals(NetConstant.REPORT_H5 + "aid=7004", web.getStringExtra(IntentUtils.Key.WEB_URL));
        assertEquals(IntentUtils.Value.FROM_REPORT, web.getStringExtra(IntentUtils.Key.WEB_FROM));
        // Ties the report address to the server's base URL.
        assertTrue(NetConstant.REPORT_H5.startsWith(server.baseUrl()));
    }

    @Test
    public void aPushOpenStartsThePlayerOnThatVideo() {
        // Opens from the application, not an activity, so the intent needs FLAG_ACTIVITY_NEW_TASK.
        PushUtils.onNotificationOpened(RuntimeEnvironment.getApplication(), "7005");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // ActivityMain passes the push on by starting the player.
        Activity main = Robolectric.buildActivity(ActivityMain.class, open).setup().get();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());

        ActivityPlay player = Robolectric.buildActivity(ActivityPlay.class, play).setup().get();
        waitUntil(() -> player.getCurrentFragment() != null && player.getCurrentFragment().getView() != null, 10000);
        // Opening the push is recorded under push_open with its id.
        assertEquals("7005", server.stats("push_open").get(0).get("pushId"));
        assertEquals("Tomatoes on a balcony", text(player.getCurrentFragment(), R.id.tv_des));
    }
}
