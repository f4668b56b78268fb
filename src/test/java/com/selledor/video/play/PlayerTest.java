/*
 * Drives the vertical-swipe player through Robolectric activities and synthetic finger gestures,
 * then checks what it shows, what it plays and what it sends to the server held by AppTest. Most
 * tests open the player the way the home list does: openIntent builds ActivityMain into the main
 * field, taps a cover and takes the intent that tap started, and openFromHome feeds that intent to
 * a new ActivityPlay. Every gesture goes through touch, which stamps events with the looper clock
 * and then advances it, so tap, doubleTap, swipe and fling differ only in positions and pauses.
 * Loading, playback and server calls finish on later looper turns or other threads, so results are
 * polled with Await.waitUntil up to a timeout.
 */
package com.selledor.video.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.activity.LoginActivity;
import com.selledor.video.activity.RecommendActivity;
import com.selledor.video.activity.WeMediaActivity;
import com.selledor.video.bean.ConfigBean;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.bean.VideoItemBean;
import com.selledor.video.database.FocusDAO;
import com.selledor.video.database.LikeDAO;
import com.selledor.video.player.widget.media.IjkVideoView;
import com.selledor.video.support.AppTest;
import com.selledor.video.support.Await;
import com.selledor.video.support.Screens;
import com.selledor.video.update.Rxbus;
import com.selledor.video.util.AppUtil;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.SharePreUtils;
import com.selledor.video.widget.PopupWindowHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The swipe player's jobs, from the list that opens it to the stand-in server it talks to.
 */
public class PlayerTest extends AppTest {
    /**
     * Home screen used by openIntent and clickHomeItem; built on first use, so several
     * openFromHome calls in one test tap items on the same list.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        // The flag is static and outlives a test; onMobileDataPlayingWaitsForConsent leaves it
        // true, so it is reset before each test.
        AppUtil.allowToPlayWithMobileNet = false;
        // Wi-Fi by default, so no mobile-data dialog holds back playback; the mobile-data tests
        // call network again with TYPE_MOBILE.
        network(ConnectivityManager.TYPE_WIFI);
        // The first-run guide covers the pager until tapped; its own test shows it.
        SharePreUtils.getInstance().setBoolean("play_page_up_guide", false);
    }

    @Test
    public void opensTheTappedItemAndPlaysItsSignedUrlOnce() {
        // Index 1 is the second home item, so the page must show the second video's description
        // and author.
        FragmentPlay page = currentPage(openFromHome(1));
        assertEquals("Climbing the old pass", text(page, R.id.tv_des));
        assertEquals("@Leo Park", text(page, R.id.tv_name));
        waitPlaying(page);
        // One fetch of the second video, signed by PlayUrlAuthUtils.
        assertEquals(1, server.videoRequests().size());
        String request = server.videoRequests().get(0);
        // The path names the video file and the query starts with gid; the pattern then requires
        // vid=7002 and a sign of exactly 32 lowercase hex characters, each followed by more
        // parameters.
        assertTrue(request, request.startsWith("/video/7002.mp4?gid="));
        assertTrue(request, request.matches(".*&vid=7002&.*&sign=[0-9a-f]{32}&.*"));
    }

    @Test
    public void swipesUpAndDownAndLoadsMoreNearTheEnd() {
        ActivityPlay play = openFromHome(3);
        FragmentPlay third = currentPage(play);
        waitPlaying(third);

        // Dragging from three quarters to one quarter of the height moves the content up, so the
        // pager goes from item 3 to item 4.
        swipe(play, 0.75f, 0.25f);
        assertEquals(4, play.mVerticalViewPager.getCurrentItem());
        FragmentPlay fourth = currentPage(play);
        assertEquals("Tomatoes on a balcony", text(fourth, R.id.tv_des));
        waitPlaying(fourth);
        // Leaving a page stops its player, so only the visible page plays.
        assertFalse(video(third).isPlaying());
        // Position 4 of 6 is near the end: the next page of the home list is added.
        Await.waitUntil(() -> play.mAdapter.getCount() == 12, 10000);
        // The added items also land in AppUtil's video list, which grows from 6 to 12 entries with
        // the adapter.
        assertEquals(12, AppUtil.getVideoList().size());

        // The opposite drag goes back down to item 3, which must play again while the page just
        // left stops.
        swipe(play, 0.25f, 0.75f);
        assertEquals(3, play.mVerticalViewPager.getCurrentItem());
        assertEquals("Cat meets box", text(currentPage(play), R.id.tv_des));
        waitPlaying(currentPage(play));
        assertFalse(video(fourth).isPlaying());
    }

    @Test
    public void tapPausesAndTapAgainResumes() {
        ActivityPlay play = openFromHome(0);
        FragmentPlay page = currentPage(play);
        waitPlaying(page);

        // A single tap: down, 30 ms, up, then 400 ms idle before the check, which keeps it apart
        // from the two quick pairs that doubleTap sends.
        tap(play);
        assertFalse(video(page).isPlaying());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.iv_play_icon).getVisibility());

        tap(play);
        assertTrue(video(page).isPlaying());
        assertEquals(View.GONE, page.getView().findViewById(R.id.iv_play_icon).getVisibility());
    }

    @Test
    public void guestLikesAreKeptLocallyUntilTheLimitThenMovedToTheUserAfterLogin() {
        // The server's config sets the guest like limit to one.
        server.setConfig("likeNum", 1);
        ActivityPlay play = openFromHome(0);
        // 10 is only the fallback for a missing key, so reading 1 shows the server's value has
        // reached the preferences.
        Await.waitUntil(() -> SharePreUtils.getInstance().getInt(ConfigBean.LIKENUM, 10) == 1, 10000);
        FragmentPlay first = currentPage(play);
        waitPlaying(first);

        // The shown count is read first, so the plus-one check holds whatever count the item
        // starts with.
        int praise = Integer.parseInt(text(first, R.id.tv_like_num));
        doubleTap(play);
        assertEquals(String.valueOf(praise + 1), text(first, R.id.tv_like_num));
        // A guest like is both stored in LikeDAO and counted by the server.
        Await.waitUntil(() -> LikeDAO.getInstance().isExist("7001") && server.likeCount("7001") == praise + 1, 10000);
        // The guest row is stored with an empty user id, the one getAllByUserId("") looks up.
        assertEquals("", LikeDAO.getInstance().getAllByUserId("").get(0).getUserId());

        swipe(play, 0.75f, 0.25f);
        FragmentPlay second = currentPage(play);
        waitPlaying(second);
        // With one guest like already stored, tapping the heart on the second video reaches the
        // limit.
        second.getView().findViewById(R.id.ll_like_icon).performClick();
        // One guest like is the limit: login is asked for and nothing more is stored.
        assertEquals(LoginActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LikeDAO.getInstance().isExist("7002"));

        // logIn waits for the page's bus subscriber, stores the user and posts ReLoginBean.
        String guid = logIn();
        Await.waitUntil(() -> server.likes(guid).size() == 2, 10000);
        // Both likes reach the user's account in this order: the refused current video 7002 first,
        // then the stored guest like 7001.
        assertEquals(Arrays.asList("7002", "7001"), server.likes(guid));
        // The guest rows are moved to the user: none remain under the empty id and the stored row
        // now carries guid.
        Await.waitUntil(() -> LikeDAO.getInstance().getAllByUserId("").isEmpty(), 10000);
        assertEquals(guid, LikeDAO.getInstance().getAllByUserId(guid).get(0).getUserId());
    }

    @Test
    public void theUploadAfterLoginSendsTheCurrentVideoWhenNoGuestLikesAreStored() {
        server.setConfig("likeNum", 0);
        ActivityPlay play = openFromHome(0);
        Await.waitUntil(() -> SharePreUtils.getInstance().getInt(ConfigBean.LIKENUM, 10) == 0, 10000);
        waitPlaying(currentPage(play));

        // With a limit of zero, even the first double tap sends the guest to login instead of
        // storing a like.
        doubleTap(play);
        assertEquals(LoginActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        String guid = logIn();
        Await.waitUntil(() -> !server.likes(guid).isEmpty(), 10000);
        // With no stored guest likes, only the current video is sent after login.
        assertEquals(Collections.singletonList("7001"), server.likes(guid));
    }

    @Test
    public void aLoggedInUserLikesAndUnlikesWithTheHeartOnTheServer() {
        // Logged in before the player opens, so the heart acts for the user from the start.
        String guid = Screens.logIn("13800000001");
        ActivityPlay play = openFromHome(0);
        FragmentPlay page = currentPage(play);
        waitPlaying(page);
        View heart = page.getView().findViewById(R.id.ll_like_icon);

        String praise = text(page, R.id.tv_like_num);
        heart.performClick();
        assertEquals(String.valueOf(Integer.parseInt(praise) + 1), text(page, R.id.tv_like_num));
        Await.waitUntil(() -> LikeDAO.getInstance().isExist("7001"), 10000);
        assertEquals(Collections.singletonList("7001"), server.likes(guid));
        assertEquals(guid, LikeDAO.getInstance().getAllByUserId(guid).get(0).getUserId());

        // The looper clock is moved on 1100 ms so the second click does not come right after the
        // first; that click toggles the like off, restoring the count read earlier and clearing
        // both the local row and the server list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        heart.performClick();
        assertEquals(praise, text(page, R.id.tv_like_num));
        Await.waitUntil(() -> !LikeDAO.getInstance().isExist("7001"), 10000);
        assertTrue(server.likes(guid).isEmpty());
    }

    @Test
    public void aGuestFollowsTheAuthorThroughLogin() {
        ActivityPlay play = openFromHome(0);
        FragmentPlay page = currentPage(play);
        waitPlaying(page);

        // As a guest, the follow button opens login; once logIn posts its event, the page follows
        // author 301.
        page.getView().findViewById(R.id.iv_add_fav).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        String guid = logIn();
        Await.waitUntil(() -> server.follows(guid).contains("301"), 10000);
        // The follow result arrives later, so the toast is polled rather than read once.
        Await.waitUntil(() -> getString(R.string.focus_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After following, the button hides and the author is saved in FocusDAO.
        assertEquals(View.GONE, page.getView().findViewById(R.id.iv_add_fav).getVisibility());
        assertTrue(FocusDAO.getInstance().isExist("301"));
    }

    @Test
    public void theAuthorPageOpensByNameAvatarOrLeftFling() {
        ActivityPlay play = openFromHome(0);
        FragmentPlay page = currentPage(play);

        // Each of the three gestures starts its own author activity; assertAuthorPageOpened takes
        // them one by one.
        page.getView().findViewById(R.id.tv_name).performClick();
        assertAuthorPageOpened(play, "301");
        page.getView().findViewById(R.id.rl_header_icon).performClick();
        assertAuthorPageOpened(play, "301");
        // A leftward horizontal drag, from 80% to 20% of the width.
        fling(play, 0.8f, 0.2f);
        assertAuthorPageOpened(play, "301");
    }

    @Test
    public void aLeftFlingFromARecommendedAuthorRowOpensThatAuthor() {
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        RecyclerView rows = recommend.findViewById(R.id.recommend_rv);
        // Waits until the first row's inner gallery holds at least two children, then taps the
        // second one.
        Await.waitUntil(() -> rows.getChildCount() > 0
                && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rv_galley)).getChildCount() > 1, 10000);
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rv_galley)).getChildAt(1).performClick();
        Intent intent = shadowOf(recommend).getNextStartedActivity();
        // A res_from of 3 tells the player the list came from the recommend screen.
        assertEquals(3, intent.getIntExtra("res_from", 0));
        ActivityPlay play = Robolectric.buildActivity(ActivityPlay.class, intent).setup().get();
        // The expected author is read from AppUtil's list at index 1, the position of the tapped
        // gallery child.
        String author = ((VideoItemBean) AppUtil.getVideoList().get(1)).getSubscribe().getFollowid();

        fling(play, 0.8f, 0.2f);
        assertAuthorPageOpened(play, author);
    }

    @Test
    public void theBackIconBackKeyAndRightFlingCloseReturningThePosition() {
        ActivityPlay play = openFromHome(1);
        currentPage(play).getView().findViewById(R.id.back).performClick();
        assertTrue(play.isFinishing());
        // The result code carries the position the player was on: 1, 2 and 3 for the three ways of
        // closing.
        assertEquals(1, shadowOf(play).getResultCode());

        play = openFromHome(2);
        play.onBackPressed();
        assertTrue(play.isFinishing());
        assertEquals(2, shadowOf(play).getResultCode());

        play = openFromHome(3);
        // Waits for the page first, so the fling reaches a built pager.
        currentPage(play);
        // A rightward drag, from 20% to 80% of the width, closes the player.
        fling(play, 0.2f, 0.8f);
        assertTrue(play.isFinishing());
        assertEquals(3, shadowOf(play).getResultCode());
    }

    @Test
    public void aPushOrDeepLinkOpensOneVideoById() {
        // A push for an unknown video shows the failure panel; a tap there finds no page and does nothing.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)
                .putExtra("res_from", 6).putExtra("pushId", "9999");
        // res_from 6 with a pushId makes ActivityMain start the player for that single id.
        ActivityMain fromPush = Robolectric.buildActivity(ActivityMain.class, push).setup().get();
        ActivityPlay missing = Robolectric.buildActivity(ActivityPlay.class,
                shadowOf(fromPush).getNextStartedActivity()).setup().get();
        Await.waitUntil(() -> missing.findViewById(R.id.rl_request_again_tv).getVisibility() == View.VISIBLE, 10000);
        tap(missing);
        doubleTap(missing);
        assertNull(missing.getCurrentFragment());

        ActivityMain fromLink = Robolectric.buildActivity(ActivityMain.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledor://video/7003"))).setup().get();
        Intent intent = shadowOf(fromLink).getNextStartedActivity();
        assertEquals("7003", intent.getStringExtra("pushId"));
        FragmentPlay page = currentPage(Robolectric.buildActivity(ActivityPlay.class, intent).setup().get());
        assertEquals("Three-egg omelette", text(page, R.id.tv_des));
        waitPlaying(page);
        // The first file fetched is the linked video's.
        assertTrue(server.videoRequests().get(0).startsWith("/video/7003.mp4?"));
    }

    @Test
    public void onMobileDataPlayingWaitsForConsent() {
        network(ConnectivityManager.TYPE_MOBILE);
        ActivityPlay play = openFromHome(0);
        FragmentPlay page = currentPage(play);
        // On mobile data the notice dialog appears before any fetch, so nothing plays and the
        // server gets no video request.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertFalse(video(page).isPlaying());
        assertTrue(server.videoRequests().isEmpty());

        // Accepting on the right button closes the dialog, sets the static flag and lets the page
        // play.
        notice.findViewById(R.id.right_btn).performClick();
        assertFalse(notice.isShowing());
        waitPlaying(page);
        assertTrue(AppUtil.allowToPlayWithMobileNet);
    }

    @Test
    public void backOnWifiOnlyTheVisiblePagePlays() {
        network(ConnectivityManager.TYPE_MOBILE);
        ActivityPlay play = openFromHome(0);
        FragmentPlay page = currentPage(play);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        network(ConnectivityManager.TYPE_WIFI);
        // With Wi-Fi active again, the connectivity broadcast closes the dialog and starts the
        // visible page without consent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        waitPlaying(page);
        // The next page, kept by the pager, stays silent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Exactly one request, for the first video only.
        assertEquals(1, server.videoRequests().size());
        assertTrue(server.videoRequests().get(0).startsWith("/video/7001.mp4?"));
    }

    @Test
    public void backOnWifiWhileTheScreenIsAwayPlaysNothingUntilItReturns() {
        // The controller is kept so the test can drive the activity's lifecycle by hand.
        ActivityController<ActivityPlay> controller = Robolectric.buildActivity(ActivityPlay.class, openIntent(0)).setup();
        FragmentPlay page = currentPage(controller.get());
        waitPlaying(page);
        // Paused and stopped, as when the screen is left.
        controller.pause().stop();

        // The network is still Wi-Fi from setUp; the broadcast alone must not restart the stopped
        // page.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(video(page).isPlaying());
        // Still the single request made before the stop.
        assertEquals(1, server.videoRequests().size());

        // Coming back to the foreground starts playback again.
        controller.start().resume();
        waitPlaying(page);
    }

    @Test
    public void aSourceWithNoVideoClosesThePlayerWithoutACrash() {
        // Overrides the home list's source with 0, for which the player has no video to show and
        // finishes.
        Intent intent = openIntent(0).putExtra("res_from", 0);
        ActivityController<ActivityPlay> controller = Robolectric.buildActivity(ActivityPlay.class, intent).setup();
        Await.waitUntil(() -> controller.get().isFinishing(), 10000);
        // Pausing, stopping and destroying the finishing activity must not throw; the test has no
        // other assertion.
        controller.pause().stop().destroy();
    }

    @Test
    public void aClipThatFailsToLoadOffersARetry() {
        // main is built here, not through openIntent, so the item can be changed between the tap
        // and the player's start.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        clickHomeItem(0);
        VideoItemBean item = (VideoItemBean) AppUtil.getVideoList().get(0);
        String mp4 = item.getLink().getMp4();
        // The player reads the link from the list item, so it now loads /video/none.mp4 and shows
        // the retry panel.
        item.getLink().setMp4(server.baseUrl() + "/video/none.mp4");
        ActivityPlay play = Robolectric.buildActivity(ActivityPlay.class, shadowOf(main).getNextStartedActivity()).setup().get();
        FragmentPlay page = currentPage(play);
        View panel = page.getView().findViewById(R.id.rl_request_again_tv);
        Await.waitUntil(() -> panel.getVisibility() == View.VISIBLE, 10000);
        // The spinner must be hidden while the retry panel shows.
        assertEquals(View.GONE, page.getView().findViewById(R.id.iv_loading).getVisibility());

        // The good link is restored before retry, so the retry hides the panel at once and then
        // plays.
        item.getLink().setMp4(mp4);
        page.getView().findViewById(R.id.tv_retry).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        waitPlaying(page);
    }

    @Test
    public void theSwipeGuideShowsUntilTheFirstTap() {
        // Turns the guide back on after setUp turned it off.
        SharePreUtils.getInstance().setBoolean("play_page_up_guide", true);
        ActivityPlay play = openFromHome(0);
        View guide = play.findViewById(R.id.rl_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertTrue(((AnimationDrawable) ((ImageView) play.findViewById(R.id.iv_guide)).getDrawable()).isRunning());

        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        play.finish();
        // A later opening shows no guide, so dismissing it persists.
        assertEquals(View.GONE, openFromHome(1).findViewById(R.id.rl_guide).getVisibility());
    }

    @Test
    public void theItemsHandedToThePlayerSerializeWithTheirNestedBeans() throws Exception {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        clickHomeItem(0);
        // writeObject throws if the item or any bean it holds is not Serializable; the test passes
        // when nothing is thrown.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(AppUtil.getVideoList().get(0));
    }

    @Test
    public void aLikePopupShowsAtItsNestedAnchorAndAgainWhileStillUp() {
        FragmentPlay page = currentPage(openFromHome(0));
        View anchor = page.getView().findViewById(R.id.ll_like_icon);
        // The heart image is the popup's content, so its root view's layout params give the popup
        // window's position.
        ImageView heart = new ImageView(page.getContext());
        heart.setImageResource(R.drawable.play_one_like_anim);
        PopupWindowHelper popup = new PopupWindowHelper(heart);

        popup.showAsPopUp(anchor, 0, 0);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) heart.getRootView().getLayoutParams();
        // With zero offsets the popup sits at the anchor's position in the window.
        assertEquals(at[0] + "," + at[1], params.x + "," + params.y);
        // A second show while the first is still up must leave the heart visible.
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        assertTrue(heart.isShown());
    }

    // ---- helpers ----

    private ActivityPlay openFromHome(int index) {
        // Each call builds a new ActivityPlay and takes it through create, start and resume.
        return Robolectric.buildActivity(ActivityPlay.class, openIntent(index)).setup().get();
    }

    /** The intent a tap on the home list's item sends to the player. */
    private Intent openIntent(int index) {
        if (main == null) {
            main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        }
        clickHomeItem(index);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent carries the tapped index as video_position.
        assertEquals(index, intent.getIntExtra("video_position", -1));
        return intent;
    }

    private void clickHomeItem(int index) {
        RecyclerView list = main.findViewById(R.id.wellchosen_recyclerview);
        // RecyclerView keeps only laid-out rows as children, so the index must be within the rows
        // on screen.
        Await.waitUntil(() -> list.getChildCount() > index, 10000);
        list.getChildAt(index).findViewById(R.id.iv_home_cover).performClick();
    }

    private static FragmentPlay currentPage(ActivityPlay play) {
        // The fragment exists before its view is created, so both are awaited.
        Await.waitUntil(() -> play.getCurrentFragment() != null && play.getCurrentFragment().getView() != null, 10000);
        return play.getCurrentFragment();
    }

    private static IjkVideoView video(FragmentPlay page) {
        return page.getView().findViewById(R.id.videoView);
    }

    /** Playing, with the first frame shown: the cover and the spinner are gone. */
    private static void waitPlaying(FragmentPlay page) {
        Await.waitUntil(() -> video(page).isPlaying()
                && page.getView().findViewById(R.id.default_img).getVisibility() == View.GONE
                && page.getView().findViewById(R.id.iv_loading).getVisibility() == View.GONE, 10000);
    }

    private static String text(FragmentPlay page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void assertAuthorPageOpened(Activity from, String followId) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check successive
        // starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WeMediaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(followId, intent.getStringExtra(IntentUtils.Key.FOLLOW_ID));
    }

    /** Logs in from the login screen a page opened: the user is stored and the waiting page told. */
    private static String logIn() {
        // The page may subscribe on an io thread; the user takes longer than that to log in.
        Await.waitUntil(() -> Rxbus.getInstance().getBus().hasObservers(), 5000);
        // Screens.logIn stores the user and returns the id checked against the server's lists.
        String guid = Screens.logIn("13800000001");
        // Posted only after the user is stored, so a subscriber reacting to it finds the user
        // logged in.
        Rxbus.getInstance().send(new ReLoginBean());
        return guid;
    }

    /**
     * Replaces the active network with a connected one of the given type; no broadcast is sent
     * here, so tests that need the change noticed send CONNECTIVITY_ACTION themselves.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    // ---- touches, sent to the activity as the finger would ----

    private static void tap(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Down and up at the center of the decor view, 30 ms apart, then 400 ms of idle.
        touch(activity, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 30);
        touch(activity, MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 2f, 400);
    }

    /**
     * Two down-up pairs at the center: the second down comes 80 ms after the first up, and the
     * last 400 ms idle lets delayed callbacks run.
     */
    private static void doubleTap(Activity activity) {
        View root = activity.getWindow().getDecorView();
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, x, y, 30);
        touch(activity, MotionEvent.ACTION_UP, x, y, 80);
        touch(activity, MotionEvent.ACTION_DOWN, x, y, 30);
        touch(activity, MotionEvent.ACTION_UP, x, y, 400);
    }

    /** A quick vertical drag between two heights, given as parts of the screen height. */
    private static void swipe(Activity activity, float from, float to) {
        View root = activity.getWindow().getDecorView();
        drag(activity, root.getWidth() / 2f, root.getHeight() * from, root.getWidth() / 2f, root.getHeight() * to);
    }

    /** A quick horizontal drag between two widths, given as parts of the screen width. */
    private static void fling(Activity activity, float from, float to) {
        View root = activity.getWindow().getDecorView();
        drag(activity, root.getWidth() * from, root.getHeight() / 2f, root.getWidth() * to, root.getHeight() / 2f);
    }

    /**
     * Down, five evenly spaced moves 16 ms apart, then up; a swipe from 0.75 to 0.25 of height h
     * moves 0.1h per step.
     */
    private static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        touch(activity, MotionEvent.ACTION_DOWN, x0, y0, 16);
        for (int i = 1; i <= 5; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 16);
        }
        // The up comes with no idle after the last move.
        touch(activity, MotionEvent.ACTION_UP, x1, y1, 0);
        // Frames drawn while the pager settles on its page.
        View root = activity.getWindow().getDecorView();
        // An offscreen bitmap the size of the decor view, drawn into only to run the views' draw
        // pass.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms give 640 ms of looper time; each draw calls computeScroll, which
        // moves the pager's scroll forward.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /**
     * Set on each down and used as the down time of every later event until the next down.
     */
    private static long downTime;

    /** Sends one event now, then lets the looper clock run for the given time. */
    private static void touch(Activity activity, int action, float x, float y, long thenMs) {
        // Robolectric's uptime follows the looper clock idled below, so each event's time includes
        // the earlier waits.
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        // Recycled once dispatch has returned.
        event.recycle();
        // Runs everything posted during that time before the next event is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMs));
    }
}
