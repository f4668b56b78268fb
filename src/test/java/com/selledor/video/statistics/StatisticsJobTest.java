/*
 * Drives the app through Robolectric activity and service controllers and checks the statistics
 * records the test server receives for each user step. Helpers start the launcher and home screen,
 * tap the first chosen video into the player, and mirror the in/end service's lifecycle from the
 * bindings Robolectric records. Records are read back from the server by type with waitUntil,
 * which idles the main looper while io threads finish sending. Page durations follow the wall
 * clock, which sleep advances, while play times follow the looper clock, which idleFor advances,
 * so each test uses the matching one.
 */
package com.selledor.video.statistics;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.activity.ActivityLaunch;
import com.selledor.video.activity.SettingActivity;
import com.selledor.video.database.StatisticDAO;
import com.selledor.video.helper.HomePageDataHelper;
import com.selledor.video.play.ActivityPlay;
import com.selledor.video.player.widget.media.IjkVideoView;
import com.selledor.video.support.AppTest;
import com.selledor.video.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selledor.video.support.Await.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Statistics records reach the server as the app runs: pages, taps, app start and exit, plays,
 * the heartbeat, and records kept while the server refuses them.
 */
public class StatisticsJobTest extends AppTest {
    private Application app;
    /** The in/end service as the system runs it: Robolectric records bindings but creates no service. */
    private ServiceController<StatisticsInEndService> inEnd;

    @Before
    public void setUp() {
        // The flag is static and outlives a test in the same sandbox, so it is set before each
        // test to let the player start on a mobile connection.
        AppUtil.allowToPlayWithMobileNet = true;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Creates the in/end service while an activity holds a binding and destroys it when none is
     * left; Robolectric lists the connection once per binding activity.
     */
    private void runInEndService() {
        // Idling first lets posted lifecycle and binding work finish before the bound connections
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Non-empty while at least one activity still holds a binding; the service is created on
        // the first binding and destroyed only once none is left, and a null inEnd means none
        // runs.
        boolean bound = !shadowOf(app).getBoundServiceConnections().isEmpty();
        if (bound && inEnd == null) {
            inEnd = Robolectric.buildService(StatisticsInEndService.class).create();
        } else if (!bound && inEnd != null) {
            inEnd.destroy();
            inEnd = null;
        }
    }

    /**
     * Advances the paused main looper's clock and runs what falls due, with no real waiting;
     * wall-clock measures do not move.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Real waiting, so wall-clock measures such as page durations grow while the looper's clock
     * stands still.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static Map<String, String> only(String type) {
        // Waits up to 5 s for a record of the type, then requires exactly one, with the type as
        // the assertion message.
        waitUntil(() -> server.statCount(type) > 0, 5000);
        List<Map<String, String>> records = server.stats(type);
        assertEquals(type, 1, records.size());
        return records.get(0);
    }

    private static Map<String, String> action(String action) {
        waitUntil(() -> !actions(action).isEmpty(), 5000);
        return actions(action).get(0);
    }

    private static List<Map<String, String>> actions(String action) {
        // Keeps only action records whose action field equals the name, in the server's order;
        // action(...) waits until one exists and returns the first.
        List<Map<String, String>> records = server.stats("action");
        records.removeIf(record -> !action.equals(record.get("action")));
        return records;
    }

    /** The launcher opens the home screen; returns it once its chosen list shows. */
    private ActivityController<ActivityMain> startApp() {
        Robolectric.buildActivity(ActivityLaunch.class).setup();
        // The launcher's setup starts the home screen by intent; that recorded intent is used to
        // build ActivityMain as the system would launch it.
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class, nextStarted()).setup();
        // If home bound the in/end service during setup, it is created here, before any record is
        // awaited.
        runInEndService();
        RecyclerView list = main.get().findViewById(R.id.wellchosen_recyclerview);
        // The list fills from a network response delivered on the main looper, which waitUntil
        // idles between checks.
        waitUntil(() -> list.getChildCount() > 0, 5000);
        return main;
    }

    /** Taps the first chosen video; returns the player once it plays. */
    private ActivityController<ActivityPlay> playFirstVideo(ActivityController<ActivityMain> main) {
        RecyclerView list = main.get().findViewById(R.id.wellchosen_recyclerview);
        list.getChildAt(0).findViewById(R.id.iv_home_cover).performClick();
        // Robolectric does not move the old activity through its lifecycle when another starts, so
        // home is paused by hand.
        main.pause();
        ActivityController<ActivityPlay> play = Robolectric.buildActivity(ActivityPlay.class, nextStarted()).setup();
        runInEndService();
        waitUntil(() -> {
            IjkVideoView video = play.get().findViewById(R.id.videoView);
            // The view may not be found yet, hence the null check before asking whether it plays.
            return video != null && video.isPlaying();
        }, 5000);
        return play;
    }

    /** Page times are wall-clock ms: the value lies between what was waited and the time the test took. */
    private static void assertDuration(long waited, long since, String duration) {
        long value = Long.parseLong(duration);
        // Lower bound is the time slept, upper bound the whole wall time since the mark; e.g.
        // sleep(700) with the check 1200 ms after the mark accepts 700 to 1200.
        assertTrue(duration, value >= waited && value <= System.currentTimeMillis() - since);
    }

    @Test
    public void leavingAScreenSendsItsPageRecord() {
        // Taken before startApp so the home stay, startup included, lies within the upper bound.
        long since = System.currentTimeMillis();
        ActivityController<ActivityMain> main = startApp();
        sleep(700);
        long played = System.currentTimeMillis();
        ActivityController<ActivityPlay> play = playFirstVideo(main);
        // Opening the player sends home's page record; the player is still open, so only one page
        // record exists here.
        Map<String, String> home = only("page");
        assertEquals("home_recommend", home.get("id"));
        assertDuration(700, since, home.get("duration"));

        sleep(500);
        // Pausing the player sends its page record, which names home as its referrer in ref.
        play.pause();
        waitUntil(() -> server.statCount("page") == 2, 5000);
        // The second record in the server's arrival order.
        Map<String, String> player = server.stats("page").get(1);
        assertEquals("play_video", player.get("id"));
        assertDuration(500, played, player.get("duration"));
        assertEquals("home_recommend", player.get("ref"));
    }

    @Test
    public void aTrackedTapSendsItsActionRecord() {
        ActivityController<ActivityMain> main = startApp();
        main.get().findViewById(R.id.home_to_focus).performClick();
        // The tap's record carries the page it came from and an empty actFlag.
        Map<String, String> tap = action("home_attention_recomment");
        assertEquals("home_recommend", tap.get("page"));
        assertEquals("", tap.get("actFlag"));
    }

    @Test
    public void startingAndLeavingTheAppSendStartAndExitRecords() {
        ActivityController<ActivityMain> main = startApp();
        // With no stored login and the inType AppTest resets, the start record reads direct and
        // no.
        Map<String, String> start = only("start");
        assertEquals("direct", start.get("inType"));
        assertEquals("no", start.get("isLogin"));

        long since = System.currentTimeMillis();
        sleep(1000);
        ActivityController<ActivityPlay> play = playFirstVideo(main);
        // Four seconds of looper time for playback; the wall clock barely moves, so appDur rests
        // mainly on the one-second sleep.
        idleFor(4000);
        // Player then home are destroyed; after the second runInEndService no binding is left, the
        // service is destroyed, and the exit record is expected.
        play.pause().stop().destroy();
        runInEndService();
        // resume before pause replays home returning to front after the player closes.
        main.resume().pause().stop().destroy();
        runInEndService();
        Map<String, String> exit = only("exit");
        // In whole seconds of the wall clock; the play time in seconds of the player's clock.
        long appDur = Long.parseLong(exit.get("appDur"));
        // E.g. 1.4 s of wall time since the mark allows 1 to 2.
        assertTrue(appDur >= 1 && appDur <= (System.currentTimeMillis() - since) / 1000 + 1);
        assertEquals("4", exit.get("playDur"));
        // One start record for the whole run, though two activities started.
        assertEquals(1, server.statCount("start"));
    }

    @Test
    public void playingAVideoSendsItsPlayRecord() {
        ActivityController<ActivityPlay> play = playFirstVideo(startApp());
        // The id of the first video in the list the app loaded, to match the vod record.
        String id = AppUtil.getVideoList().get(0).getId();
        // Five seconds of looper time, which the record reports as playTime 5.
        idleFor(5000);
        play.pause();
        Map<String, String> vod = only("vod");
        assertEquals(id, vod.get("id"));
        assertEquals("5", vod.get("playTime"));
        assertEquals("yes", vod.get("firstFrame"));
    }

    @Test
    public void theHeartbeatSendsOnItsPeriod() {
        // SelleDorApp started it by its action; the system finds the service through the manifest.
        Intent started = shadowOf(app).getNextStartedService();
        ResolveInfo info = app.getPackageManager().resolveService(started, 0);
        assertEquals(HeartbeatService.class.getName(), info.serviceInfo.name);
        // Robolectric does not run a started service, so it is created and given a start command
        // by hand.
        Robolectric.buildService(HeartbeatService.class, started).create().startCommand(0, 1);

        // One second short of the period, no beat has been sent.
        idleFor(HeartbeatService.HB_PERIOD_MS - 1000);
        assertEquals(0, server.statCount("hb"));
        // Reaching the period sends the first beat; a further full period sends the second, so the
        // beat repeats.
        idleFor(1000);
        waitUntil(() -> server.statCount("hb") == 1, 5000);
        idleFor(HeartbeatService.HB_PERIOD_MS);
        waitUntil(() -> server.statCount("hb") == 2, 5000);
    }

    @Test
    public void aRecordThatFailsIsKeptAndSentLater() {
        // Reads the local store where records the server refused are kept.
        StatisticDAO dao = new StatisticDAO(app);
        // The tap's set_wlan record fails and is stored, and the server counts no record of any
        // type, which statCount(null) checks.
        server.refuseStats(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_mobile_switch).performClick();
        waitUntil(() -> kept(dao) == 1, 5000);
        assertEquals(0, server.statCount(null));

        server.refuseStats(false);
        // With the server accepting again, the second tap's record is sent and the kept one
        // follows, emptying the store.
        settings.findViewById(R.id.setting_mobile_switch).performClick();
        waitUntil(() -> actions("set_wlan").size() == 2, 5000);
        List<String> flags = new ArrayList<>();
        for (Map<String, String> record : actions("set_wlan")) {
            flags.add(record.get("actFlag"));
        }
        // The new record goes first, then the kept one.
        assertEquals("[yes, no]", flags.toString());
        waitUntil(() -> kept(dao) == 0, 5000);
    }

    /**
     * SQLException becomes an AssertionError so the call can sit inside waitUntil's lambda.
     */
    private static int kept(StatisticDAO dao) {
        try {
            return dao.getAllStatisticData().size();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shownItemsAreSentOnceWhenTheHomeCloses() {
        ActivityController<ActivityMain> main = startApp();
        RecyclerView list = main.get().findViewById(R.id.wellchosen_recyclerview);
        // The number of rows laid out at first show, the count the pinfo record must report.
        int shown = list.getChildCount();
        String first = HomePageDataHelper.wellData.get(0).getId();
        // Coming back binds the items again.
        main.pause().resume();
        idleFor(100);
        // Closing home sends one pinfo record for all items seen; the rebinding after resume adds
        // no repeats.
        main.pause().stop().destroy();
        Map<String, String> items = only("pinfo");
        assertEquals(String.valueOf(shown), items.get("count"));
        // The item list starts with the first item's id followed by a colon.
        assertTrue(items.get("pinfo").startsWith(first + ":"));

        // The same items on a new home screen were sent already.
        startApp().pause().stop().destroy();
        // A real second for any late send; the server still holds one pinfo record, since what was
        // sent is remembered within the test.
        sleep(1000);
        assertEquals(1, server.statCount("pinfo"));
    }
}
