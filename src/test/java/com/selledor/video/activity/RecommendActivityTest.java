/*
 * Opens RecommendActivity against the test server and checks its author rows, paging,
 * pull-to-refresh, the intents it starts and following. open waits for the three-row first page
 * and idles the main looper, so the view holders exist before row looks them up. The follow tests
 * go through the Rxbus: a guest's tap opens login and the row subscribes to the bus. The test then
 * acts as the login would, storing a user with Screens.logIn and sending the stored userInfo bean
 * on the bus.
 */
package com.selledor.video.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.play.ActivityPlay;
import com.selledor.video.support.AppTest;
import com.selledor.video.update.Rxbus;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.SharePreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.selledor.video.support.Await.waitUntil;
import static com.selledor.video.support.Screens.flingRight;
import static com.selledor.video.support.Screens.logIn;
import static com.selledor.video.support.Screens.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommended authors (RecommendActivity) against the stand-in server.
 */
public class RecommendActivityTest extends AppTest {
    /**
     * The one-element array hands the list back to the caller together with the activity. Three is
     * the row count of the first page served.
     */
    private static RecommendActivity open(RecyclerView[] list) {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        list[0] = activity.findViewById(R.id.recommend_rv);
        waitUntil(() -> list[0].getAdapter().getItemCount() == 3, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // scroll or idle the looper before using this.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Scrolls as a finger would, in steps, to the end of the list. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 10);
        list.scrollBy(0, 100000);
        // Idling runs what the two scrolls queued on the main looper before the caller starts
        // waiting on the item count.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAuthorsRefreshesLoadsMoreOpensAuthorAndVideoAndClosesOnRightFling() {
        RecyclerView[] holder = new RecyclerView[1];
        RecommendActivity activity = open(holder);
        RecyclerView list = holder[0];
        assertEquals("关注推荐", ((TextView) activity.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());
        assertEquals("Mia Chen", ((TextView) row(list, 0, R.id.tv_nickname)).getText().toString());
        assertEquals("Street food, one bite at a time", ((TextView) row(list, 0, R.id.tv_user_desc)).getText().toString());
        RecyclerView strip = (RecyclerView) row(list, 0, R.id.rv_galley);
        assertEquals(4, strip.getAdapter().getItemCount());

        // Scrolling to the end loads the next pages until the server has no more.
        for (int rows : new int[]{6, 8}) {
            // Each scroll to the end adds a page, taking the count from 3 to 6 and then to 8. The
            // third scroll below gets the no-more toast and the count stays at 8.
            scrollToEnd(list);
            waitUntil(() -> list.getAdapter().getItemCount() == rows, 5000);
        }
        scrollToEnd(list);
        waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(8, list.getAdapter().getItemCount());

        // Pull down at the top: page 1 again, in place of the rows shown.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag at x=160 from y=120 down to y=460 is a 340 px downward pull started at the top of
        // the list.
        swipe(activity, 160, 120, 160, 460);
        // The refreshed first page replaces the eight rows rather than adding to them, so the
        // count returns to 3.
        waitUntil(() -> list.getAdapter().getItemCount() == 3, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 0, R.id.iv_avater).performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeMediaActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("301", author.getStringExtra("followId"));

        RecyclerView firstStrip = (RecyclerView) row(list, 0, R.id.rv_galley);
        firstStrip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_thumbnail).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        // VIDEO_POSITION is the index of the tapped thumbnail inside the row's strip, here 1.
        // RES_FROM must carry 3 for this screen.
        assertEquals(1, play.getIntExtra(IntentUtils.VIDEO_POSITION, -1));
        assertEquals(3, play.getIntExtra(IntentUtils.RES_FROM, -1));

        flingRight(activity);
        // The right fling alone must finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guestFollowsThroughLoginThenUnfollows() throws InterruptedException {
        RecyclerView[] holder = new RecyclerView[1];
        RecommendActivity activity = open(holder);
        View follow = row(holder[0], 0, R.id.tv_subscribe);
        follow.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The row listens for the login on an io thread.
        waitUntil(() -> Rxbus.getInstance().getBus().hasObservers(), 5000);

        // What a login does: the user is stored, then announced.
        String guid = logIn("13800000021");
        Rxbus.getInstance().send(SharePreUtils.getInstance().getObject("userInfo", ReLoginBean.class));
        // The row stores its follow state as a Boolean tag on the button, so the test polls the
        // tag rather than a toast.
        waitUntil(() -> Boolean.TRUE.equals(follow.getTag()), 5000);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("301"), server.follows(guid));

        Thread.sleep(600);
        follow.performClick();
        waitUntil(() -> Boolean.FALSE.equals(follow.getTag()), 5000);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertTrue(server.follows(guid).isEmpty());
    }

    @Test
    public void aGuestsFollowTapsWaitForOneLoginAndOnlyTheLastTapFollows() {
        RecyclerView[] holder = new RecyclerView[1];
        open(holder);
        // This opens login for the first row, and the test never completes that login.
        row(holder[0], 0, R.id.tv_subscribe).performClick(); // login left without logging in
        View follow = row(holder[0], 1, R.id.tv_subscribe);
        follow.performClick();
        waitUntil(() -> Rxbus.getInstance().getBus().hasObservers(), 5000);

        String guid = logIn("13800000021");
        Rxbus.getInstance().send(SharePreUtils.getInstance().getObject("userInfo", ReLoginBean.class));
        waitUntil(() -> Boolean.TRUE.equals(follow.getTag()), 5000);
        // After one login the bus has no observers left, so both pending taps ended. The server
        // holds only "302", so only the later tap followed.
        assertFalse(Rxbus.getInstance().getBus().hasObservers());
        assertEquals(Arrays.asList("302"), server.follows(guid));
    }

    @Test
    public void aUserFollowsFromARowWhoseFollowStateIsNotLookedUpYet() {
        String guid = logIn("13800000021");
        RecyclerView[] holder = new RecyclerView[1];
        open(holder);
        RecyclerView.Adapter adapter = holder[0].getAdapter();
        // The holder is created and bound by hand, outside the RecyclerView's own layout pass. The
        // test requires that a tap on it still reaches the server as a follow of author 301.
        RecyclerView.ViewHolder row = adapter.createViewHolder(holder[0], adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.tv_subscribe).performClick();
        waitUntil(() -> server.follows(guid).equals(Arrays.asList("301")), 5000);
    }
}
