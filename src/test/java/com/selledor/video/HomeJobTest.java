/*
 * Robolectric tests that drive the home screen end to end against the server object the AppTest
 * base provides. Most start from the launcher intent and pass through the launch activity into
 * ActivityMain. They check the chosen feed, the follow tab, refresh and load-more, login and
 * follow flows, the player round trip and the start-up syncs. Helpers find views, simulate slow
 * drags with idle time and drawn frames, store a user as a login would, and log in with the code
 * the server issued. waitUntil polls conditions because network replies arrive asynchronously.
 */
package com.selledor.video;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selledor.video.activity.ActivityLaunch;
import com.selledor.video.activity.LoginActivity;
import com.selledor.video.activity.RecommendActivity;
import com.selledor.video.activity.UserHomeActivity;
import com.selledor.video.bean.ConfigBean;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.database.FocusDAO;
import com.selledor.video.database.FocusModel;
import com.selledor.video.fragment.FocusFragment;
import com.selledor.video.helper.HomePageDataHelper;
import com.selledor.video.play.ActivityPlay;
import com.selledor.video.support.AppTest;
import com.selledor.video.update.Rxbus;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.SharePreUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;

import static com.selledor.video.support.Await.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs, from the launcher on, against the stand-in server.
 */
public class HomeJobTest extends AppTest {
    /**
     * Phone used both to look up the stored user in setUser and to log in through the login
     * screen.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void startsFromTheLauncherToTheChosenFeed() {
        ActivityMain main = startApp();
        RecyclerView list = wellList(main);
        // The first page holds six items. Children 0 and 1 are the first two cards because the
        // list starts at the top.
        assertEquals(6, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("Noodle stall at dawn", text(card, R.id.tv_title));
        assertEquals("Mia Chen", text(card, R.id.tv_nickname));
        assertEquals("37", text(card, R.id.tv_liketims));
        assertEquals("Climbing the old pass", text(list.getChildAt(1), R.id.tv_title));
    }

    @Test
    public void pullToRefreshReplacesTheFeedAndPullingUpAtTheEndAddsAPage() {
        ActivityMain main = startApp();
        RecyclerView list = wellList(main);
        // The list's parent is the refresh layout. Its child 0 is the header and child 1 the
        // footer, and each turns INVISIBLE once its refresh or load ends.
        View header = refreshLayout(list).getChildAt(0);

        // Dragging from 20% to 90% of the list height pulls down past the header and starts a
        // refresh.
        drag(main, list, 0.2f, 0.9f);
        // The refreshed page begins with a different first title, so the wait ends only once the
        // new data is bound.
        waitUntil(() -> "Folding a crane".equals(text(list.getChildAt(0), R.id.tv_title)), 10000);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, header.getVisibility());

        View footer = refreshLayout(list).getChildAt(1);
        // Up to five upward drags, stopping once the count has moved off six. A count of 12
        // afterwards means exactly one page of six was added.
        for (int i = 0; i < 5 && list.getAdapter().getItemCount() == 6; i++) {
            drag(main, list, 0.9f, 0.2f);
        }
        waitUntil(() -> list.getAdapter().getItemCount() == 12 && footer.getVisibility() == View.INVISIBLE, 10000);
        // Index 6 is the first item of the added page, read from the feed data the helper keeps.
        assertEquals("Seeds in egg shells", HomePageDataHelper.wellData.get(6).getTitle());
    }

    @Test
    public void reTappingTheTabReloadsItAndTheTitleBarScrollsToTheTop() {
        ActivityMain main = startApp();
        RecyclerView list = wellList(main);
        TextView chosen = main.findViewById(R.id.title_wellchosen);
        TextView follow = main.findViewById(R.id.title_focus);

        // Tapping the already selected tab reloads it, which shows as the refreshed first title.
        chosen.performClick();
        waitUntil(() -> "Folding a crane".equals(text(list.getChildAt(0), R.id.tv_title)), 10000);

        drag(main, list, 0.9f, 0.2f);
        // The upward drag must have moved the list off its first item before the title bar tap is
        // tested.
        assertTrue(firstVisible(list) > 0);
        main.findViewById(R.id.home_titlebar).performClick();
        waitUntil(() -> firstVisible(list) == 0 && list.getChildAt(0).getTop() == 0, 5000);

        follow.performClick();
        // Idles the main looper half a second so the tab switch takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The selected tab's text turns white and the other tab's grey.
        assertEquals(0xFFFFFFFF, follow.getCurrentTextColor());
        assertEquals(0xFF9B9B9B, chosen.getCurrentTextColor());
    }

    @Test
    public void aGuestSeesRecommendedAuthorsAndFollowsOneThroughLogin() {
        ActivityMain main = startApp();
        RecyclerView list = openFollowTab(main);
        // A guest's follow tab shows three recommended authors.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Mia Chen", text(list.getChildAt(0), R.id.tv_nickname));
        RecyclerView strip = list.getChildAt(0).findViewById(R.id.rv_galley);
        // Each row's nested strip fills after the row itself, so the test waits for it.
        waitUntil(() -> strip.getChildCount() > 0, 5000);

        // A guest's follow tap opens the login screen instead of following.
        list.getChildAt(1).findViewById(R.id.tv_subscribe).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        String guid = logInThrough(login);

        // After login the pending follow is sent for the second row's author, 302, and nothing
        // else.
        waitUntil(() -> server.follows(guid).equals(Collections.singletonList("302")), 10000);
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The follow is also stored locally, and the button's tag turns TRUE as its follow state.
        assertTrue(FocusDAO.getInstance().isExist("302"));
        assertEquals(Boolean.TRUE, list.getChildAt(1).findViewById(R.id.tv_subscribe).getTag());
    }

    @Test
    public void aUserFollowsAndUnfollowsThenSeesTheFollowedAuthorsVideos() throws Exception {
        // Stored before the start so the app begins logged in.
        String guid = setUser();
        ActivityMain main = startApp();
        RecyclerView list = openFollowTab(main);
        assertEquals("Mia Chen", text(list.getChildAt(0), R.id.tv_nickname));
        View followMia = list.getChildAt(0).findViewById(R.id.tv_subscribe);
        View followLeo = list.getChildAt(1).findViewById(R.id.tv_subscribe);
        // The buttons show the follow state once the local lookup is back.
        waitUntil(() -> Boolean.FALSE.equals(followMia.getTag()) && Boolean.FALSE.equals(followLeo.getTag()), 5000);

        followMia.performClick();
        // The tag turns TRUE only after the reply, so the server's follow list can be checked
        // right after.
        waitUntil(() -> Boolean.TRUE.equals(followMia.getTag()), 10000);
        assertEquals(Collections.singletonList("301"), server.follows(guid));
        // A bar popup appears with the count of followed authors.
        assertEquals("已关注 1 个用户", text(followBar(main).getContentView(), R.id.tv_follow_num));

        Thread.sleep(600);
        // A second tap on a followed author unfollows: the server list empties and the local row
        // is deleted.
        followMia.performClick();
        waitUntil(() -> Boolean.FALSE.equals(followMia.getTag()), 10000);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), server.follows(guid));
        assertFalse(FocusDAO.getInstance().isExist("301"));

        Thread.sleep(600);
        // Both authors are followed in quick succession, and the bar's count must reach two.
        followMia.performClick();
        followLeo.performClick();
        waitUntil(() -> server.follows(guid).size() == 2, 10000);
        PopupWindow bar = followBar(main);
        waitUntil(() -> "已关注 2 个用户".equals(text(bar.getContentView(), R.id.tv_follow_num)), 5000);

        // Two authors have ten videos: the first page holds exactly six.
        bar.getContentView().findViewById(R.id.tv_subscribe).performClick();
        // The bar's button closes the bar at once, before the followed authors' feed arrives.
        assertFalse(bar.isShowing());
        // The list switches from author rows to video cards. The wait checks a card view id, so
        // rows left over from before cannot satisfy it.
        waitUntil(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.tv_focus_title) != null, 10000);
        assertEquals("Climbing the old pass", text(list.getChildAt(0), R.id.tv_focus_title));
        assertEquals("Downhill in fog", text(list.getChildAt(1), R.id.tv_focus_title));
    }

    @Test
    public void tappingACardOpensThePlayerAndBackScrollsToTheItemItWasOn() {
        ActivityMain main = startApp();
        RecyclerView list = wellList(main);
        // The cover of the second card, index 1, opens the player.
        list.getChildAt(1).findViewById(R.id.iv_home_cover).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        // video_position carries the tapped index, and res_from is 1 when the player is opened
        // from this feed.
        assertEquals(1, play.getIntExtra("video_position", -1));
        assertEquals(1, play.getIntExtra("res_from", -1));

        SharePreUtils.getInstance().setBoolean("play_page_up_guide", false);
        ActivityPlay player = Robolectric.buildActivity(ActivityPlay.class, play).setup().get();
        // Three upward swipes move the player from item 1 to item 4.
        for (int i = 0; i < 3; i++) {
            drag(player, player.getWindow().getDecorView(), 0.9f, 0.1f);
        }
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // The player finishes with the index it ended on as the result code: 1 + 3 = 4.
        assertEquals(4, shadowOf(player).getResultCode());
        // Robolectric does not deliver activity results by itself, so the result is handed to the
        // main screen by hand.
        shadowOf(main).receiveResult(play, shadowOf(player).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The main screen scrolls the feed so the returned item is first and aligned to the top.
        assertEquals(4, firstVisible(list));
        assertEquals(0, list.getChildAt(0).getTop());
    }

    @Test
    public void theUserButtonOpensMyPageOrLogin() {
        // Built directly, not via the launcher, and kept as a controller so it can be destroyed at
        // the end.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        View user = main.findViewById(R.id.home_to_user);
        user.performClick();
        // Without a user, each tap opens login again.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        user.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once a user is stored, the same button opens the user's own page without restarting the
        // screen.
        setUser();
        user.performClick();
        assertEquals(UserHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each guest tap listened for a login; none is left once the screen is gone.
        controller.pause().stop().destroy();
        assertFalse(Rxbus.getInstance().getBus().hasObservers());
    }

    @Test
    public void theRecommendButtonOpensTheRecommendedAuthors() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.home_to_focus).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent by hand, since Robolectric only records
        // started activities.
        RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        RecyclerView rows = page.findViewById(R.id.recommend_rv);
        waitUntil(() -> rows.getChildCount() > 0, 10000);
        assertEquals("Mia Chen", text(rows.getChildAt(0), R.id.tv_nickname));
    }

    @Test
    public void theStartStoresConfigRefreshesTheLoginAndSyncsFollows() throws Exception {
        // Set before the start so the config fetched at launch carries likeNum 9.
        server.setConfig("likeNum", 9);
        String guid = setUser();
        // A local follow the server does not have, which the sync must delete.
        FocusDAO.getInstance().save(new FocusModel("308", guid));
        // Adds follow 303 on the server directly, so only the server knows it. Reading a byte
        // waits for the reply.
        try (InputStream in = new URL(server.baseUrl() + "/news/follow/add?loginid=" + guid + "&followid=303").openStream()) {
            in.read();
        }
        startApp();
        waitUntil(() -> SharePreUtils.getInstance().getInt(ConfigBean.LIKENUM, 0) == 9, 10000);
        // The start refreshes the stored login, replacing the nickname set in setUser with the
        // server's.
        waitUntil(() -> "user8000".equals(LoginUtil.getNickName()), 10000);
        // After the sync, the local follows match the server: 303 is added and 308 removed.
        waitUntil(() -> FocusDAO.getInstance().isExist("303") && !FocusDAO.getInstance().isExist("308"), 10000);
        assertEquals(2, SharePreUtils.getInstance().getInt(ConfigBean.DOUBLELIKENUM, 0));
    }

    @Test
    public void aFollowFeedReplyWithNoBodyStillShowsRecommendedAuthors() {
        // An empty 204 reply to the follow feed must not stop the recommended authors from
        // loading.
        server.answer("/news/follow/feed", 204, "");
        assertEquals(3, openFollowTab(startApp()).getAdapter().getItemCount());
    }

    @Test
    public void aFailedRefreshOfTheChosenFeedEndsTheRefresh() {
        RecyclerView list = wellList(startApp());
        // Set after the first page loaded, so only the refresh fails.
        server.answer("/news/home/list", 503, "{}");
        View header = startRefresh(list);
        waitUntil(() -> header.getVisibility() == View.INVISIBLE, 5000);
    }

    @Test
    public void aFailedRefreshOfTheFollowTabEndsTheRefresh() {
        RecyclerView list = openFollowTab(startApp());
        server.answer("/news/follow/feed", 503, "{}");
        View header = startRefresh(list);
        waitUntil(() -> header.getVisibility() == View.INVISIBLE, 5000);
    }

    @Test
    public void aFailedLoadMoreOfTheFollowTabKeepsTheAuthorsShown() {
        RecyclerView list = openFollowTab(startApp());
        // Only the load-more of the recommended list fails; its first page is already shown.
        server.answer("/news/recommend/list", 503, "{}");
        View footer = refreshLayout(list).getChildAt(1);
        list.scrollBy(0, 10);
        list.scrollBy(0, 100000); // to the end, which loads more
        // Exactly one pull_more record shows that the load attempt was reported once.
        waitUntil(() -> pulls("pull_more") == 1 && footer.getVisibility() == View.INVISIBLE, 5000);
        // The list stays shown after the failed load rather than being replaced.
        assertTrue(list.isShown());
    }

    @Test
    public void aGuestsFollowTapsWaitForOneLoginAndOnlyTheLastTapFollows() {
        ActivityMain main = startApp();
        RecyclerView list = openFollowTab(main);
        list.getChildAt(0).findViewById(R.id.tv_subscribe).performClick();
        // The first login screen is left unused, and its pending follow must not fire.
        shadowOf(main).getNextStartedActivity(); // left without logging in
        View follow = list.getChildAt(1).findViewById(R.id.tv_subscribe);
        follow.performClick();
        // Logs in through the second login screen, opened by the second tap.
        String guid = logInThrough(shadowOf(main).getNextStartedActivity());
        waitUntil(() -> Boolean.TRUE.equals(follow.getTag()), 10000);
        // No bus listener remains after the login, including the one from the abandoned first tap.
        assertFalse(Rxbus.getInstance().getBus().hasObservers());
        // Only the last tapped author, 302, is followed.
        assertEquals(Collections.singletonList("302"), server.follows(guid));
    }

    @Test
    public void aUserFollowsFromARowWhoseFollowStateIsNotLookedUpYet() {
        String guid = setUser();
        RecyclerView list = openFollowTab(startApp());
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder created and bound by hand, outside the list's layout, must still follow on a
        // tap.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.tv_subscribe).performClick();
        waitUntil(() -> server.follows(guid).equals(Collections.singletonList("301")), 10000);
    }

    /** Starts the app as the launcher does and waits for the chosen feed's first cards. */
    static ActivityMain startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityLaunch launch = Robolectric.buildActivity(ActivityLaunch.class, launcher).setup().get();
        // The launch screen finishes itself after starting ActivityMain.
        assertTrue(launch.isFinishing());
        // The started intent is read from the application's shadow, where the launch activity's
        // start was recorded.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
        // Built from that intent so any extras it carries reach ActivityMain.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, home).setup().get();
        RecyclerView list = wellList(main);
        waitUntil(() -> list.getChildCount() > 0, 10000);
        return main;
    }

    private static RecyclerView wellList(Activity main) {
        return main.findViewById(R.id.wellchosen_recyclerview);
    }

    private static ViewGroup refreshLayout(RecyclerView list) {
        return (ViewGroup) list.getParent();
    }

    private static RecyclerView openFollowTab(ActivityMain main) {
        // Tapping the follow title shows the follow tab, whose list fills from the network.
        main.findViewById(R.id.title_focus).performClick();
        RecyclerView list = main.findViewById(R.id.focus_recyclerview);
        waitUntil(() -> list.getChildCount() > 0, 10000);
        return list;
    }

    private static PopupWindow followBar(ActivityMain main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FocusFragment) {
                FocusFragment tab = (FocusFragment) fragment;
                // The popup field is read straight from the fragment and may be set only after a
                // reply, so the wait polls for it.
                waitUntil(() -> tab.popupWindow != null && tab.popupWindow.isShowing(), 5000);
                return tab.popupWindow;
            }
        }
        // Fails the test if no follow tab fragment is attached.
        throw new AssertionError("no follow tab");
    }

    /** Starts a refresh as a pull does; returns the header, shown until the refresh ends. */
    private static View startRefresh(RecyclerView list) {
        // autoRefresh returns whether a refresh started, and the header shows right away.
        assertTrue(((RefreshLayout) refreshLayout(list)).autoRefresh());
        View header = refreshLayout(list).getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        return header;
    }

    /** Pulls of one kind ("pull_refresh", "pull_more") the statistics have sent to the server. */
    private static long pulls(String kind) {
        // Counts only the records whose action field equals kind.
        return server.stats("action").stream().filter(record -> kind.equals(record.get("action"))).count();
    }

    /** Stores a user the server knows, as a login would; returns its guid. */
    private static String setUser() {
        // known[0] is the guid and known[1] the token for that phone.
        String[] known = server.user(PHONE);
        ReLoginBean.UserinfoBean user = new ReLoginBean.UserinfoBean();
        user.setGuid(known[0]);
        user.setToken(known[1]);
        // A nickname different from the server's, so a refreshed login can be seen.
        user.setNickname("old name");
        ReLoginBean bean = new ReLoginBean();
        bean.setUserinfo(user);
        SharePreUtils.getInstance().setUserInfo(bean);
        return known[0];
    }

    /** Logs in on the login screen the intent opens, with the code the server sends. */
    private static String logInThrough(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(PHONE);
        // The wait ends when the code request shows the phone-number view.
        login.findViewById(R.id.tv_get_authcode).performClick();
        waitUntil(() -> login.findViewById(R.id.tv_phone_num).getVisibility() == View.VISIBLE, 5000);
        ((EditText) login.findViewById(R.id.et_auth_code)).setText(server.lastCode(PHONE));
        waitUntil(() -> login.isFinishing() && LoginUtil.isLogin(), 10000);
        return LoginUtil.getGuid();
    }

    private static int firstVisible(RecyclerView list) {
        // The lists here use GridLayoutManager; any other manager would make this cast fail.
        return ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A slow vertical drag across the view, between two heights given as parts of its height. */
    private static void drag(Activity activity, View view, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y0 = at[1] + view.getHeight() * from;
        float y1 = at[1] + view.getHeight() * to;
        long down = SystemClock.uptimeMillis();
        // Twelve events: a down at i = 0, moves for i = 1 to 10 that walk from y0 to y1 in tenths,
        // and an up at i = 11 at y1.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = y0 + (y1 - y0) * Math.min(i, 10) / 10;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
            // 30ms pass between events. After the last move, 300ms pass before the up, so the
            // finger rests before lifting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 10 ? 300 : 30));
        }
        // Frames drawn while lists and pagers settle.
        View root = activity.getWindow().getDecorView();
        // The bitmap only gives draw() a target; its pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames of 16ms each, about 640ms of settling.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }
}
