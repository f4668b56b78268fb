/*
 * Runs a full-screen vertical video pager that opens at the position and source passed in the
 * intent. A push or H5 launch fetches one video's details by id, checks them, stores them in the
 * push/H5 list and only then builds the adapter. Every other source builds the adapter at once
 * over the shared AppUtil list for that source. Page changes call requestNet, which fetches the
 * next page near the end of the list and hands it to the adapter. Touches go through the gesture
 * detector first: flings close the screen or open the author page, and taps are forwarded to the
 * fragment registered through setCurrentFragment.
 */
package com.selledor.video.play;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.base.BaseActivity;
import com.selledor.video.bean.VideoDetailBeanByPush;
import com.selledor.video.helper.HomePageDataHelper;
import com.selledor.video.helper.Response;
import com.selledor.video.helper.UserPageDataHelper;
import com.selledor.video.network.NetworkReceiver;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.util.AppUtil;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IGestureDetector;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.NetUtils;
import com.selledor.video.util.OnDoubleEventListener;
import com.selledor.video.util.SharePreUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Reply;

public class ActivityPlay extends BaseActivity implements OnDoubleEventListener {
    /**
     * The check is position > size - 3, so with 10 items only pages 8 and 9 trigger a load (8 >
     * 7), not page 7.
     */
    private static final int UPDATE_DATA_OFFSET = 3;//当currentIndex = dataSize-3时，发起请求加载数据
    VerticalViewPager mVerticalViewPager;
    AdapterPlay mAdapter;
    ViewPager.PageTransformer tTransformer;
    IGestureDetector mGestureDetector;
    /**
     * Stays null until setCurrentFragment is called; the tap handlers check for null before
     * forwarding.
     */
    private FragmentPlay mCurrentFragment;
    NetworkReceiver mNetworkReceiver;
    /**
     * Starting page index taken from the intent; defaults to 0.
     */
    private int pos;
    private RelativeLayout guideView;
    private ImageView mGuide;
    private ImageView mLoadingView;
    /**
     * Source code read from the intent. It decides which AppUtil list is sized, fetched and read,
     * and checkAndInitIntent can overwrite it.
     */
    private int mFrom;
    private View statusView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // The activity is passed as the listener, and it implements the onFling, onDouble and
        // onSingle callbacks below.
        mGestureDetector = IGestureDetector.getInsensitiveGestureDetector(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        guideView = findViewById(R.id.rl_guide);
        mGuide = findViewById(R.id.iv_guide);
        mLoadingView = findViewById(R.id.iv_loading);
        statusView = findViewById(R.id.rl_request_again_tv);
        // The preference defaults to true, so the guide shows until the user taps it once; the tap
        // writes false and hides it for later launches.
        if (SharePreUtils.getInstance().getBoolean("play_page_up_guide", true)) {
            guideView.setVisibility(View.VISIBLE);
            // The cast only works if the layout's image is an AnimationDrawable; setOneShot(false)
            // makes it loop until the guide is dismissed.
            AnimationDrawable animationDrawable = (AnimationDrawable) mGuide.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    SharePreUtils.getInstance().setBoolean("play_page_up_guide", false);
                }
            });
        }
        mNetworkReceiver = new NetworkReceiver();
        // Registered here and unregistered in onDestroy; the same receiver goes to the adapter,
        // which hands it to each page fragment.
        registerReceiver(mNetworkReceiver, mNetworkReceiver.getIntentFilter());
        pos = getIntent().getIntExtra(IntentUtils.VIDEO_POSITION, 0);
        mFrom = getIntent().getIntExtra(IntentUtils.RES_FROM, 0);
        mVerticalViewPager = findViewById(R.id.verticalViewPager);
        if (mFrom == IntentUtils.FROM_PUSH || mFrom == IntentUtils.FROM_H5) {
            // Offline while the main screen is running, the screen closes. finish() only schedules
            // that, so the rest of onCreate still runs.
            if (!NetUtils.isNetAvailable(this)) {
                if (ActivityMain.mIsRunning) {
                    finish();
                }
            }
            // The list is emptied before fetching, so the adapter built later counts only the
            // fetched video.
            AppUtil.getVideoListForPushAndH5().clear();
            showLoadingView();
            //从push或者h5进入播放界面
            String id = getIntent().getStringExtra("pushId");

            // With no id no request is made, so the loading animation stays and no adapter is set.
            if (id != null) {
                // The fetch runs on the io thread. Results arrive on the main thread because the
                // filter and onNext change view visibility. Destroying the screen disposes it.
                Repository.init().getVideoDetailByPushId(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Predicate<Reply<VideoDetailBeanByPush>>() {
                            @Override
                            public boolean test(Reply<VideoDetailBeanByPush> vodBeanReply) throws Exception {
                                // Runs on the main thread. An empty reply, or a video failing
                                // isLegalVideo, shows the status panel instead of the pager and
                                // drops the item, so onNext is not called for it.
                                boolean result = true;
                                if (EmptyUtils.isEmpty(vodBeanReply) || EmptyUtils.isEmpty(vodBeanReply.getData())) {
                                    result = false;
                                    Observable.empty();
                                    mVerticalViewPager.setVisibility(View.GONE);
                                    statusView.setVisibility(View.VISIBLE);
                                } else {
                                    //rx filter, ensure data pass checking
                                    if (isLegalVideo(vodBeanReply.getData())) {
                                        mVerticalViewPager.setVisibility(View.VISIBLE);
                                        statusView.setVisibility(View.GONE);
                                        result = true;
                                    } else {
                                        result = false;
                                        mVerticalViewPager.setVisibility(View.GONE);
                                        statusView.setVisibility(View.VISIBLE);
                                    }
                                }
                                return result;
                            }
                        })
                        .compose(this.<Reply<VideoDetailBeanByPush>>bindToLifecycle())
                        .subscribe(new Observer<Reply<VideoDetailBeanByPush>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Reply<VideoDetailBeanByPush> videoDetailBeanByPushReply) {
                                if (videoDetailBeanByPushReply == null || videoDetailBeanByPushReply.getData() == null) {
                                    statusView.setVisibility(View.VISIBLE);
                                } else {
                                    // The converted item must be stored before the adapter is
                                    // created, because the adapter's count for push/H5 is read
                                    // from this list.
                                    AppUtil.setVideoListForPushAndH5(IntentUtils.compareToVideoItemBean(videoDetailBeanByPushReply.getData()));
                                    mLoadingView.setVisibility(View.GONE);
                                    mVerticalViewPager.setVisibility(View.VISIBLE);
                                    // In the push/H5 flow this is the only place the adapter is
                                    // built; until then mAdapter is null, hence the null check in
                                    // onResume.
                                    mAdapter = new AdapterPlay(getSupportFragmentManager(), mNetworkReceiver, mFrom);
                                    mVerticalViewPager.setAdapter(mAdapter);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only the status panel is shown here; the loading view's
                                // visibility is left as it was.
                                statusView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            // Non-push sources already have their list in AppUtil, so the adapter can be attached
            // at once.
            mAdapter = new AdapterPlay(getSupportFragmentManager(), mNetworkReceiver, mFrom);
            mVerticalViewPager.setAdapter(mAdapter);
            int videoListSize;
            if (mFrom == IntentUtils.HOME_PAGE_WELL || mFrom == IntentUtils.HOME_PAGE_RECOMMEND_FOCUSED) {
                videoListSize = AppUtil.getVideoList().size();
            } else {
                if (mFrom == IntentUtils.WEMEDIA_PAGE) {
                    videoListSize = AppUtil.getVideoListForWeMedia().size();
                } else if (mFrom == IntentUtils.USERHOME_PAGE) {
                    videoListSize = AppUtil.getVideoListForUserHome().size();
                } else {
                    videoListSize = AppUtil.getVideoList().size();
                }
            }
            // Starting near the end loads more straight away. For example, with 10 items and pos
            // 9, 9 > 7 calls requestNet(9).
            if (pos > videoListSize - UPDATE_DATA_OFFSET) {
                requestNet(pos);
            }
        }
        mVerticalViewPager.setCurrentItem(pos);
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called many times per drag, so while offline the toast can be requested
                // repeatedly during one swipe.
                if (!NetUtils.isNetAvailable(ActivityPlay.this))
                    toast(R.string.pull_refresh_error);
            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page re-checks the distance to the end of the list.
                requestNet(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * True only when the video info and its thumbnail, title, subscribe and id are all non-empty;
     * any one missing sends the filter to the error panel.
     */
    private boolean isLegalVideo(VideoDetailBeanByPush vodbean) {
        if (EmptyUtils.isNotEmpty(vodbean.getVideoInfo()) &&
                EmptyUtils.isNotEmpty(vodbean.getVideoInfo().getThumbnail()) &&
                EmptyUtils.isNotEmpty(vodbean.getVideoInfo().getTitle()) &&
                EmptyUtils.isNotEmpty(vodbean.getVideoInfo().getSubscribe()) &&
                EmptyUtils.isNotEmpty(vodbean.getVideoInfo().getId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sizes the list for mFrom in the same way as onCreate, then asks the matching helper for the
     * "up" page. The helper's static list goes to mAdapter.setData, which stores it in AppUtil and
     * refreshes the pager. Errors are ignored. Push/H5 and any source without a branch here fetch
     * nothing.
     */
    private void requestNet(int position) {
        int videoListSize;
        if (mFrom == IntentUtils.HOME_PAGE_WELL || mFrom == IntentUtils.HOME_PAGE_RECOMMEND_FOCUSED) {
            videoListSize = AppUtil.getVideoList().size();
        } else {
            if (mFrom == IntentUtils.WEMEDIA_PAGE) {
                videoListSize = AppUtil.getVideoListForWeMedia().size();
            } else if (mFrom == IntentUtils.USERHOME_PAGE) {
                videoListSize = AppUtil.getVideoListForUserHome().size();
            } else {
                videoListSize = AppUtil.getVideoList().size();
            }
        }
        if (position > videoListSize - UPDATE_DATA_OFFSET) {
            if (mFrom == IntentUtils.HOME_PAGE_WELL) {//精选
                HomePageDataHelper.requestWellChosenData(ActivityPlay.this, "up", new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The well-chosen response is a Boolean, and the adapter is only updated
                        // when it is true.
                        if (((Boolean) response).booleanValue()) {
                            mAdapter.setData(HomePageDataHelper.wellData);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable throwable) {
                    }
                });
            } else if (mFrom == IntentUtils.HOME_PAGE_RECOMMEND_FOCUSED) {//订阅
                HomePageDataHelper.requestSubscribeData("up", new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        mAdapter.setData(HomePageDataHelper.subscribeList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable throwable) {
                    }
                });
            } else if (mFrom == IntentUtils.WEMEDIA_PAGE) {//自媒体用户主页
                // Takes the followid from item 0, so the WeMedia list must be non-empty when this
                // runs.
                UserPageDataHelper.requestWeMediaData("up", AppUtil.getVideoListForWeMedia().get(0).getSubscribe().getFollowid(), new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        mAdapter.setData(UserPageDataHelper.weMediaList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable throwable) {
                    }
                });

            } else if (mFrom == IntentUtils.USERHOME_PAGE) {
                // Uses the last item's lastid as the cursor for the next page; the user-home list
                // must be non-empty.
                UserPageDataHelper.requestUserHomeData("up", AppUtil.getVideoListForUserHome().get(AppUtil.getVideoListForUserHome().size() - 1).getLastid(), new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        mAdapter.setData(UserPageDataHelper.userHomeList);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable throwable) {

                    }
                });

            }
        }
    }


    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags unchanged.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch before the pager and fragments; when it consumes one, the
        // event is not dispatched further.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFling(int which) {
        // A right fling closes the screen. A left fling opens the author page for the current
        // page's item, taken from the list that matches the source.
        if (which == FLING_RIGHT) {
            finish();
        } else if (which == FLING_LEFT) {//进入作者主页
            if (mFrom == IntentUtils.HOME_PAGE_WELL || mFrom == IntentUtils.HOME_PAGE_RECOMMEND_FOCUSED || mFrom == IntentUtils.HOME_PAGE_RECOMMEND_UN_FOCUS) {
                IntentUtils.toWeMediaActivity(ActivityPlay.this, AppUtil.getVideoList().get(mVerticalViewPager.getCurrentItem()).getSubscribe().getFollowid());
            } else if (mFrom == IntentUtils.USERHOME_PAGE) {
                IntentUtils.toWeMediaActivity(ActivityPlay.this, AppUtil.getVideoListForUserHome().get(mVerticalViewPager.getCurrentItem()).getSubscribe().getFollowid());
            } else if (mFrom == IntentUtils.WEMEDIA_PAGE) {
                // Coming from the WeMedia page, a left fling just closes this screen.
                finish();
            } else if (mFrom == IntentUtils.FROM_PUSH || mFrom == IntentUtils.FROM_H5) {//推送和H5都只有一个视频资源
                IntentUtils.toWeMediaActivity(ActivityPlay.this, AppUtil.getVideoListForPushAndH5().get(0).getSubscribe().getFollowid());
            }
            // Logged for every left fling, including the WeMedia close and sources with no branch.
            PageActionTracker.clickBtn("play_left_move", "play_video");
        }
    }


    public FragmentPlay getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentFragment(FragmentPlay fragmentPlay) {
        mCurrentFragment = fragmentPlay;
    }

    @Override
    public void onDouble(MotionEvent event) {
        // Before any page is current (push/H5 loading or its error panel) the tap is ignored.
        if (mCurrentFragment != null) mCurrentFragment.OnDoubleClick(event);
    }

    @Override
    public void onSingle(MotionEvent event) {
        if (mCurrentFragment != null) mCurrentFragment.OnSingleClick(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNetworkReceiver);
    }

    @Override
    public void finish() {
        // Returns the current page index as the result code, except for push/H5 launches.
        if ((!(mFrom == IntentUtils.FROM_PUSH || mFrom == IntentUtils.FROM_H5)))
            setResult(mVerticalViewPager.getCurrentItem());
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume makes the adapter re-read its count from the AppUtil lists.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    private void showLoadingView() {
        mVerticalViewPager.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    @Override
    public void onBackPressed() {

        // When the main screen is not running, it is started before this screen closes, so going
        // back lands on it.
        if (ActivityMain.mIsRunning) {
            finish();
        } else {
            //从后台进入播放页回退到主页
            IntentUtils.toMainActivity(ActivityPlay.this);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without extras closes this instance.
        if (!checkAndInitIntent(intent)) {
            finish();
        }
    }

    /**
     * Re-reads mFrom from the new intent, defaulting to 0. For a push it restarts this activity
     * with the new intent; any other source is accepted as is.
     */
    private boolean checkAndInitIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        boolean check = false;
        mFrom = intent.getIntExtra(IntentUtils.RES_FROM, 0);
        //以上是from的参数，以下是通过新来源如何处理
        if (mFrom == IntentUtils.FROM_PUSH) {
            intent.setClass(getApplicationContext(), ActivityPlay.class);
            // setFlags replaces every flag already on the intent with FLAG_ACTIVITY_NEW_TASK
            // alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            check = true;
        } else {
            check = true;
        }
        return check;
    }

}
