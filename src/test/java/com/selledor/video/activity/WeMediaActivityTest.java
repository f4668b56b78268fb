/*
 * Opens WeMediaActivity for a followId through an ActivityController and checks the author header,
 * the video grid and the player intent. It also checks following and unfollowing with the fan
 * count, the local FocusDAO record and WeMediaAdapter's cell binding. open waits until the name
 * text is filled, the sign that the page data arrived. tapFollow sleeps past the toggle's
 * throttle, clears toasts and waits for the next one, so each tap is judged by its own toast. One
 * test holds io work in a TestScheduler through RxJavaPlugins, and tearDown clears that handler
 * after every test.
 */
package com.selledor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.WeMediaAdapter;
import com.selledor.video.bean.WeMediaBean.DataBean.FeedsBean.ListBean;
import com.selledor.video.database.FocusDAO;
import com.selledor.video.database.FocusModel;
import com.selledor.video.network.Repository;
import com.selledor.video.play.ActivityPlay;
import com.selledor.video.support.AppTest;
import com.selledor.video.util.AppUtil;
import com.selledor.video.util.IntentUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.selledor.video.support.Await.waitUntil;
import static com.selledor.video.support.Screens.flingRight;
import static com.selledor.video.support.Screens.logIn;
import static com.selledor.video.support.Screens.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An author's page (WeMediaActivity) against the stand-in server.
 */
public class WeMediaActivityTest extends AppTest {
    @After
    public void tearDown() {
        // This runs even when a test fails before clearing the handler itself, so later tests get
        // the real io scheduler back.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    private static ActivityController<WeMediaActivity> controller(String followId) {
        // The followId extra picks which author the page loads from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeMediaActivity.class).putExtra("followId", followId);
        return Robolectric.buildActivity(WeMediaActivity.class, intent);
    }

    private static WeMediaActivity open(ActivityController<WeMediaActivity> controller) {
        WeMediaActivity activity = controller.setup().get();
        waitUntil(() -> text(activity, R.id.tv_name).length() > 0, 5000);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the follow toggle after its 1 s throttle has passed, and waits for the toast. */
    private static void tapFollow(Activity activity) throws InterruptedException {
        // 1100 ms is just past the 1 s throttle, so the tap below is not dropped.
        Thread.sleep(1100);
        // After the reset getLatestToast is null until this tap's toast appears, so an older toast
        // cannot end the wait early.
        ShadowToast.reset();
        activity.findViewById(R.id.iv_follow).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null, 5000);
    }

    @Test
    public void showsHeaderAndVideosLoadsMoreOpensPlayerAtTappedVideoAndClosesOnRightFling() {
        WeMediaActivity activity = open(controller("301"));
        assertEquals("Mia Chen", text(activity, R.id.tv_name));
        assertEquals("Street food, one bite at a time", text(activity, R.id.tv_user_desc));
        assertEquals("1200", text(activity, R.id.tv_fans_num));
        assertEquals("12", text(activity, R.id.tv_follow_num));
        assertEquals("5作品", text(activity, R.id.tv_user_video_num));
        RecyclerView grid = activity.findViewById(R.id.rv_collect);
        // The grid holds the header plus the five videos that the 5 count in the header reports.
        assertEquals(1 + 5, grid.getAdapter().getItemCount());

        // Pull up at the end of the list: the second page is empty.
        pullUp(activity);
        waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(1 + 5, grid.getAdapter().getItemCount());

        // Adapter position 1 + 2 is the third video, so the player gets VIDEO_POSITION 2.
        grid.findViewHolderForAdapterPosition(1 + 2).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra(IntentUtils.VIDEO_POSITION, -1));
        assertEquals(IntentUtils.WEMEDIA_PAGE, play.getIntExtra(IntentUtils.RES_FROM, -1));
        // The player's list holds all five loaded videos, not only the tapped one.
        assertEquals(5, AppUtil.getVideoListForWeMedia().size());

        flingRight(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAuthorWithoutFeedsShowsTheHeader() {
        // The reply has user info but no feeds. The header still fills and the empty label shows.
        server.answer("/news/wemedia/home", 200, "{\"data\":{\"userinfo\":{\"name\":\"Mia Chen\",\"fans_num\":1200}}}");
        WeMediaActivity activity = open(controller("301"));
        assertEquals("1200", text(activity, R.id.tv_fans_num));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void guestGoesToLoginThenFollowsAndUnfollowsWithTheFanCount() throws InterruptedException {
        WeMediaActivity activity = open(controller("304"));
        assertEquals("9999", text(activity, R.id.tv_fans_num));
        activity.findViewById(R.id.iv_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The login happens while the same activity stays open. The next tap on it follows instead
        // of opening login.
        String guid = logIn("13800000001");
        View follow = activity.findViewById(R.id.iv_follow);
        tapFollow(activity);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(follow.isSelected());
        // 9999 plus the new follow is 10000, which is shown as "1.0万". Unfollowing brings back
        // "9999".
        assertEquals("1.0万", text(activity, R.id.tv_fans_num));
        assertEquals(Arrays.asList("304"), server.follows(guid));

        tapFollow(activity);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertFalse(follow.isSelected());
        assertEquals("9999", text(activity, R.id.tv_fans_num));
        assertTrue(server.follows(guid).isEmpty());
    }

    @Test
    public void localFollowRecordChangesOnlyWhenTheServerAgrees() throws InterruptedException {
        String guid = logIn("13800000002");
        for (String id : new String[]{"301", "302", "303", "304", "305"}) {
            // Five follows are made straight through Repository with blockingFirst, so they are
            // stored before the page opens and the sixth is refused.
            Repository.init().getSubcribeUserResult("", id).blockingFirst();
        }
        // The server refuses a sixth follow.
        ActivityController<WeMediaActivity> refused = controller("306");
        WeMediaActivity activity = open(refused);
        tapFollow(activity);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming reloads the icon state. It stays unselected, so the refused follow
        // left no local record.
        refused.pause().resume();
        assertFalse(activity.findViewById(R.id.iv_follow).isSelected());

        // Followed here only: the server does not know it and refuses the cancel.
        FocusDAO.getInstance().save(new FocusModel("307", guid));
        ActivityController<WeMediaActivity> failed = controller("307");
        activity = open(failed);
        assertTrue(activity.findViewById(R.id.iv_follow).isSelected());
        tapFollow(activity);
        assertEquals("取消关注失败", ShadowToast.getTextOfLatestToast());
        failed.pause().resume();
        // After the failed cancel and a reload, the icon is still selected, so the local record
        // was kept.
        assertTrue(activity.findViewById(R.id.iv_follow).isSelected());
    }

    @Test
    public void followTappedBeforeThePageArrives() throws InterruptedException {
        String guid = logIn("13800000003");
        TestScheduler held = new TestScheduler();
        // During setup all io work goes to held, so the page data is not fetched yet. The handler
        // is cleared right after, so the follow tap's request runs normally.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        WeMediaActivity activity = controller("301").setup().get();
        RxJavaPlugins.setIoSchedulerHandler(null);

        tapFollow(activity);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("301"), server.follows(guid));

        // triggerActions runs the held page load. A fan count of 1201 shows that the data arriving
        // after the follow already counts it.
        held.triggerActions();
        waitUntil(() -> "1201".equals(text(activity, R.id.tv_fans_num)), 5000);
        assertTrue(activity.findViewById(R.id.iv_follow).isSelected());
    }

    @Test
    public void reusedCellShowsTheCountsItsVideoHas() {
        // One video has zero plays and zero praise and the other has 1500 plays and 12 praise, so
        // binding them in turn checks that a reused cell changes both ways.
        ListBean none = video("1", "0", "0");
        ListBean some = video("2", "1500", "12");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeMediaAdapter adapter = new WeMediaAdapter(activity, R.layout.we_media_recyclerview_item, Arrays.asList(none, some));
        ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        // The same holder is bound to position 0 and then to position 1, as a recycled cell would
        // be.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.getView(R.id.tv_nickname).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.tv_liketims).getVisibility());

        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.getView(R.id.tv_nickname).getVisibility());
        assertEquals(View.VISIBLE, holder.getView(R.id.iv_user_avator).getVisibility());
        assertEquals(View.VISIBLE, holder.getView(R.id.tv_liketims).getVisibility());
        assertEquals(View.VISIBLE, holder.getView(R.id.iv_like).getVisibility());
        // The nickname view shows the play count, "1500", taken from phvideo.
        assertEquals("1500", ((TextView) holder.getView(R.id.tv_nickname)).getText().toString());
    }

    /**
     * Sets only the id and the play and praise counts that the adapter reads for these views.
     */
    private static ListBean video(String id, String plays, String praise) {
        ListBean.PhvideoBean phvideo = new ListBean.PhvideoBean();
        phvideo.setPlayTime(plays);
        phvideo.setPraise(praise);
        ListBean bean = new ListBean();
        bean.setId(id);
        bean.setPhvideo(phvideo);
        return bean;
    }
}
