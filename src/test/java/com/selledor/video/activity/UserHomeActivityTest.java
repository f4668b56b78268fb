/*
 * Logs in with Screens.logIn, stores eight liked videos on the test server through Repository,
 * then opens UserHomeActivity. It checks the header, the liked-video grid and its paging, and the
 * intents for the player and for settings. open waits until the like-count text is non-empty,
 * which marks the page data as shown. Grid counts include one header item, so 1 + 6 is the header
 * plus six videos.
 */
package com.selledor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.network.Repository;
import com.selledor.video.play.ActivityPlay;
import com.selledor.video.support.AppTest;
import com.selledor.video.util.AppUtil;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.SharePreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.selledor.video.support.Await.waitUntil;
import static com.selledor.video.support.Screens.flingRight;
import static com.selledor.video.support.Screens.logIn;
import static com.selledor.video.support.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My page (UserHomeActivity): my liked videos, against the stand-in server.
 */
public class UserHomeActivityTest extends AppTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static UserHomeActivity open() {
        UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        waitUntil(() -> text(activity, R.id.tv_user_like_num).length() > 0, 5000);
        return activity;
    }

    @Test
    public void showsHeaderAndLikedVideosLoadsMoreOpensPlayerAndSettingsAndClosesOnRightFling() {
        // The app has talked to the server as a guest before this login.
        Repository.init();
        String guid = logIn("13800000011");
        StringBuilder liked = new StringBuilder("[");
        for (int id = 7001; id <= 7008; id++) {
            // Builds a JSON array of eight objects, e.g.
            // [{"docid":"7001"},{"docid":"7002"},…,{"docid":"7008"}]. The comma is added only
            // before ids after 7001.
            liked.append(id > 7001 ? "," : "").append("{\"docid\":\"").append(id).append("\"}");
        }
        // blockingFirst waits for the server to store the likes before the screen opens, so the
        // first page already holds them.
        Repository.init().getCollectVideoResult(LoginUtil.getToken(), liked.append("]").toString(), guid).blockingFirst();

        UserHomeActivity activity = open();
        assertEquals("8喜欢", text(activity, R.id.tv_user_like_num));
        assertEquals("这个人很懒，什么都没有写", text(activity, R.id.tv_user_desc));
        assertEquals("0", text(activity, R.id.tv_fans_num));
        assertEquals("0", text(activity, R.id.tv_follow_num));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_setting_point).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.rv_collect);
        // The first page holds six of the eight videos, and the two pull-ups below load the other
        // two and then the no-more toast.
        assertEquals(1 + 6, grid.getAdapter().getItemCount());

        pullUp(activity);
        waitUntil(() -> grid.getAdapter().getItemCount() == 1 + 8, 5000);
        pullUp(activity);
        waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(1 + 8, grid.getAdapter().getItemCount());

        grid.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        // The tapped item is at adapter position 1, after the header, so the player gets video
        // index 0. The first video in its list is 7008, the last id sent.
        assertEquals(0, play.getIntExtra(IntentUtils.VIDEO_POSITION, -1));
        assertEquals(IntentUtils.USERHOME_PAGE, play.getIntExtra(IntentUtils.RES_FROM, -1));
        assertEquals("7008", AppUtil.getVideoListForUserHome().get(0).getId());

        activity.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        flingRight(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheUpdateDotWhenANewerVersionIsKnown() {
        logIn("13800000012");
        // 1.1.0 is above the 1.0.0 that the app reports, which makes the settings dot visible.
        SharePreUtils.getInstance().setNetLastVersion("1.1.0");
        UserHomeActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_setting_point).getVisibility());
    }

    @Test
    public void aFailedFirstLoadSaysSo() {
        logIn("13800000013");
        // Every request to this path now gets a 503 with an empty JSON object, so the first load
        // fails.
        server.answer("/news/user/home", 503, "{}");
        Robolectric.buildActivity(UserHomeActivity.class).setup();
        waitUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
