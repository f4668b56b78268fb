/*
 * Plays one short video as a page hosted by ActivityPlay and drives everything shown over it: the
 * thumbnail and loading states, like and share counts, the follow button, double-tap hearts and
 * the mobile-data notice. onViewCreated picks a VideoItemBean from one of the AppUtil lists by
 * mFrom and mPosition, and initData fills the views from it. Visibility changes from
 * setUserVisibleHint, onResume and onPause start or stop playback through play() and stopPlayback.
 * updateViewStatus keeps mCurrentStatus, which onResume and onWifiConnected read to choose between
 * restarting and resuming. Likes and follows are sent through Repository and mirrored in LikeDAO
 * and FocusDAO; a guest past the like limit, or a guest who taps follow, is sent to login, and a
 * Rxbus relogin event then finishes the action.
 */
package com.selledor.video.play;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.bean.BaseResponse;
import com.selledor.video.bean.ConfigBean;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.bean.ShareVideoInfoBean;
import com.selledor.video.bean.VideoItemBean;
import com.selledor.video.database.FocusDAO;
import com.selledor.video.database.FocusModel;
import com.selledor.video.database.LikeDAO;
import com.selledor.video.database.LikeModel;
import com.selledor.video.imageloader.ImageLoaderManager;
import com.selledor.video.network.NetworkListener;
import com.selledor.video.network.NetworkReceiver;
import com.selledor.video.network.Repository;
import com.selledor.video.network.NetStatus;
import com.selledor.video.player.UpdatePlayStatusListener;
import com.selledor.video.player.widget.media.IjkVideoView;
import com.selledor.video.share.ShareDialogFragment;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.statistics.VideoRecordCountManger;
import com.selledor.video.statistics.domains.PageRecord;
import com.selledor.video.update.Rxbus;
import com.selledor.video.util.AlertUtils;
import com.selledor.video.util.AppUtil;
import com.selledor.video.util.DialogHelper;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IntegerUtils;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.NetUtils;
import com.selledor.video.util.NotificationCheckUtils;
import com.selledor.video.util.SharePreUtils;
import com.selledor.video.util.StringUtils;
import com.selledor.video.widget.CustomToast;
import com.selledor.video.widget.DoubleLikeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Receives network changes as a NetworkListener, share taps from the share dialog and player
 * status changes from IjkVideoView, while its own buttons are routed through onClick.
 */
public class FragmentPlay extends RxFragment implements NetworkListener, ShareDialogFragment.ShareClickListener,
        UpdatePlayStatusListener, View.OnClickListener {


    public static final String ARG_SECTION_NUMBER = "section_number";

    public static final String ARG_FROM = "from";

    /**
     * These player states are stored in mCurrentStatus next to the NetStatus codes, and
     * PLAY_PLAYING shares one switch with those codes in updateViewStatus.
     */
    public static final int PLAY_PLAYING = 0x08;
    /**
     * PLAY_STOP has no case in updateViewStatus; it is only recorded there, and onResume reads it
     * to learn that onPause stopped playback.
     */
    public static final int PLAY_STOP = 0x07;

    private static final String TAG = FragmentPlay.class.getSimpleName();

    private View rootView;
    private TableLayout mHudView;
    private VideoItemBean mCurrentVideoItem;
    private ImageView mDefaultImg;

    /**
     * 当前视频是否已喜欢
     */
    private boolean mIsLiked;

    /**
     * Index into the AppUtil list chosen by mFrom; onViewCreated reads it once to pick the item.
     */
    private int mPosition = 0;
    /**
     * Source page code compared with IntentUtils constants; it picks the item list and changes
     * what the name, head and back taps do.
     */
    private int mFrom;

    private TextView mUserName;
    private TextView mVideoDes;
    private TextView mReprint;
    private ImageView mAddFav;
    private ImageView mAddFavAni;
    private TextView mShareNum;
    private TextView mLikeNum;
    private ImageView mHeaderIcon;
    private IjkVideoView mVideoView;
    private ImageView mLikeIcon;
    private ImageView mShareIcon;
    private ImageView mBackButton;

    private ImageView mOneLike;
    private ImageView mDoubleLike;
    FrameLayout mFLAnimation;


    private ImageView mLoadingView;
    private ImageView mPlayIcon;
    private RelativeLayout mRlMain;
    private View statusView;
    private TextView mRetryView;


    /**
     * Built once in initView and reused for every notice on this page; its ok button sets the
     * process-wide AppUtil.allowToPlayWithMobileNet.
     */
    private Dialog mobileNoticeDialog;

    /**
     * Pending relogin subscriptions, one for a guest like past the limit and one for a guest
     * follow; both are disposed in onDestroy.
     */
    private Disposable mSubscribe;
    private Disposable mFocusSubscribe;

    /**
     * Gates setUserVisibleHint: hints that arrive before onViewCreated finishes are ignored, and
     * onViewCreated reads getUserVisibleHint itself instead.
     */
    private boolean mHasViewCreated = false;
    /**
     * True after onFragmentVisibleChange(true), so a hide hint ends the page record and stops
     * playback only after a show.
     */
    private boolean isFragmentVisible = false;
    private VideoRecordCountManger mRecordCountManager;

    private ActivityPlay mActivityPlay;
    private LinearLayout mLLLike;
    private LinearLayout mLLShare;
    private RelativeLayout mRlHeader;


    private NetworkReceiver mNetworkReceiver;
    /**
     * Last status applied by updateViewStatus; it starts at 0, and a status equal to it is
     * ignored.
     */
    private int mCurrentStatus;
    /**
     * Ticks once per second while a video plays, feeding the push-permission prompt and the
     * double-tap hint. It is started from onPrepared and cleared in onPause.
     */
    private Handler updateProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PLAYING_MSG) {
                // Progress as a percentage: 41,000 ms into a 50,000 ms video gives 82, which is
                // past the 80 that checkForShowPushAlert needs.
                int prog = (int) (mVideoView.getCurrentPosition() * 100.0F / mVideoView.getDuration());
                checkForShowPushAlert(prog);

                // Only within the last 5000 ms of the video; for a 30,000 ms video the hint
                // becomes possible from 25,000 ms on.
                if (mVideoView.getDuration() - mVideoView.getCurrentPosition() <= 5000) {
                    // OnDoubleClick sets this flag for good, so once the user has double-tapped no
                    // hint is shown again.
                    boolean is_double_clicked = SharePreUtils.getInstance().getBoolean("is_double_clicked", false);
                    if (!is_double_clicked) {
                        // Hints go to at most DOUBLELIKENUM distinct videos, counted in an
                        // app-wide list; when the value is unset (0) no hint is ever shown.
                        if (AppUtil.videoPlayedForDoubleClickList.size() < SharePreUtils.getInstance()
                                .getInt(ConfigBean.DOUBLELIKENUM, 0)) {
                            // 没有双击过 并且播放视频数小于设置的视频数则提示双击
                            if (!AppUtil.videoPlayedForDoubleClickList.contains(mCurrentVideoItem.getId())) {
                                // The id is stored before the toast, so each video gets one hint
                                // even though this check runs every second.
                                AppUtil.videoPlayedForDoubleClickList.add(mCurrentVideoItem.getId());
                                CustomToast.show(mActivityPlay, R.string.play_page_double_click);
                            }
                        }
                    }
                }


                // Ticking stops once this video is in both lists, since neither check can add
                // anything more for it; otherwise the handler rearms itself for one second later.
                if (AppUtil.videoPlayedList.contains(mCurrentVideoItem.getId())
                        && AppUtil.videoPlayedForDoubleClickList.contains(mCurrentVideoItem.getId()))
                    removeCallbacksAndMessages(null);
                else {
                    sendEmptyMessageDelayed(PLAYING_MSG, 1000);
                }
            }
        }
    };
    /**
     * The message code that updateProgressHandler acts on.
     */
    private static final int PLAYING_MSG = 0x01;
    /**
     * Guid of the signed-in user as a string, filled once in onViewCreated; it stays empty for a
     * guest.
     */
    String mUserGuid = "";


    public FragmentPlay() {

    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    /**
     * Registers this page as a listener on the receiver; onDestroy removes it again.
     */
    public void setNetworkReceiver(NetworkReceiver mNetworkReceiver) {
        this.mNetworkReceiver = mNetworkReceiver;
        this.mNetworkReceiver.addNetworkListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an ActivityPlay or this cast throws; the reference is used for toasts,
        // finish and setCurrentFragment.
        mActivityPlay = (ActivityPlay) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("onCreateView position = " + mPosition);
        // rootView must be set before initView, which finds every child view through it.
        rootView = inflater.inflate(R.layout.fragment_play, container, false);
        initView();
        // Statistics recorder used by updatePlayStatus, created once per view.
        this.mRecordCountManager = new VideoRecordCountManger();
        return rootView;
    }

    AnimationSet mAnimationSet;

    /**
     * Reloads play_page_pause each time and runs it on the given icon; playOrPause uses it on the
     * play icon when pausing.
     */
    private void startPlayIconAnim(ImageView img) {
        mAnimationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.play_page_pause);
        img.startAnimation(mAnimationSet);
    }

    /**
     * Binds every child view and listener once per view creation. The player is set up here before
     * the retry button and the dialog, both of which call play().
     */
    private void initView() {
        mBackButton = (ImageView) rootView.findViewById(R.id.back);
        mBackButton.setOnClickListener(this);

        mDefaultImg = (ImageView) rootView.findViewById(R.id.default_img);
        mLikeIcon = (ImageView) rootView.findViewById(R.id.iv_like_icon);
        mShareIcon = (ImageView) rootView.findViewById(R.id.iv_share_icon);
        mHeaderIcon = (ImageView) rootView.findViewById(R.id.iv_header_icon);
        mAddFav = (ImageView) rootView.findViewById(R.id.iv_add_fav);
        mAddFav.setOnClickListener(this);
        initVideoView();
        mLikeNum = (TextView) rootView.findViewById(R.id.tv_like_num);
        mShareNum = (TextView) rootView.findViewById(R.id.tv_share_num);
        mUserName = (TextView) rootView.findViewById(R.id.tv_name);
        mUserName.setOnClickListener(this);
        mVideoDes = (TextView) rootView.findViewById(R.id.tv_des);
        mReprint = (TextView) rootView.findViewById(R.id.tv_reprint);
        mOneLike = (ImageView) rootView.findViewById(R.id.iv_one_like);
        mRlMain = (RelativeLayout) rootView.findViewById(R.id.rl_main);
        mPlayIcon = (ImageView) rootView.findViewById(R.id.iv_play_icon);
        mLoadingView = (ImageView) rootView.findViewById(R.id.iv_loading);

        statusView = rootView.findViewById(R.id.rl_request_again_tv);
        mRetryView = (TextView) rootView.findViewById(R.id.tv_retry);
        // Retry calls play(), which sets LOADING and the video path again, or shows the mobile
        // notice instead.
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        // Without a network the retry panel shows at once and mCurrentStatus becomes
        // REQUEST_NET_FAIL.
        if (!NetUtils.isNetAvailable(getContext())) {
            updateViewStatus(NetStatus.REQUEST_NET_FAIL);
        }

        // Cancel only dismisses the notice, so playback stays unstarted; ok sets
        // AppUtil.allowToPlayWithMobileNet for the whole process and then calls play().
        mobileNoticeDialog = AlertUtils.getInstance().showMobileNoticeDialog(getContext(), getString(R.string
                .play_page_no_wifi_msg), getString(R.string.play_page_no_wifi_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mobileNoticeDialog != null && mobileNoticeDialog.isShowing()) {
                    mobileNoticeDialog.dismiss();
                }
            }
        }, getString(R.string.play_page_no_wifi_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.allowToPlayWithMobileNet = true;
                mobileNoticeDialog.dismiss();
                play();
            }
        });
        // Only the two buttons close the notice; a touch outside it does not.
        mobileNoticeDialog.setCanceledOnTouchOutside(false);

        mLLLike = (LinearLayout) rootView.findViewById(R.id.ll_like_icon);
        mLLLike.setOnClickListener(this);

        mLLShare = (LinearLayout) rootView.findViewById(R.id.ll_share_icon);
        mLLShare.setOnClickListener(this);

        mRlHeader = (RelativeLayout) rootView.findViewById(R.id.rl_header_icon);
        mRlHeader.setOnClickListener(this);

        mAddFavAni = (ImageView) rootView.findViewById(R.id.iv_add_fav_ani);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtils.d(" onViewCreated  position " + mPosition);


        // The guid is read once here, so a login later in the page's life does not update
        // mUserGuid.
        if (LoginUtil.isLogin()) {
            mUserGuid = String.valueOf(LoginUtil.getGuid());
        }

        // Each source page has its own shared list in AppUtil. Push and H5 always play index 0
        // whatever mPosition is, and any other mFrom leaves the item null.
        if (mFrom == IntentUtils.HOME_PAGE_WELL || mFrom == IntentUtils.HOME_PAGE_RECOMMEND_FOCUSED
                || mFrom == IntentUtils.HOME_PAGE_RECOMMEND_UN_FOCUS) {
            mCurrentVideoItem = AppUtil.getVideoList().get(mPosition);
        } else if (mFrom == IntentUtils.WEMEDIA_PAGE) {
            mCurrentVideoItem = AppUtil.getVideoListForWeMedia().get(mPosition);

        } else if (mFrom == IntentUtils.FROM_PUSH || mFrom == IntentUtils.FROM_H5) {
            mCurrentVideoItem = AppUtil.getVideoListForPushAndH5().get(0);
        } else if (mFrom == IntentUtils.USERHOME_PAGE) {
            mCurrentVideoItem = AppUtil.getVideoListForUserHome().get(mPosition);
        }

        // No item means nothing to show: the host is finished and this fragment's subscription and
        // network listener are released at once; onPause then ends no page record. mHasViewCreated
        // is still set below.
        if (mCurrentVideoItem == null) {
            mActivityPlay.finish();
            onDestroy();
        } else {
            initData();
            // The first page may already be visible before setUserVisibleHint can pass its gate,
            // so playback starts here in that case.
            if (getUserVisibleHint()) {

                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }

        }

        mHasViewCreated = true;
    }


    /**
     * Fills the views from mCurrentVideoItem and shows the loading state; LikeDAO and FocusDAO are
     * read here synchronously on the calling thread.
     */
    private void initData() {
        // The default picture stands in while the thumbnail loads and when it fails, so the area
        // never shows an empty or old image.
        Glide.with(this).load(mCurrentVideoItem.getThumbnail()).into(new ImageViewTarget<Drawable>(mDefaultImg) {
            @Override
            protected void setResource(@Nullable Drawable drawable) {
                mDefaultImg.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                mDefaultImg.setImageDrawable(getResources().getDrawable(R.drawable.play_page_default));
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                mDefaultImg.setImageDrawable(getResources().getDrawable(R.drawable.play_page_default));
            }
        });

        // When the video is liked locally one is added to the server praise count, so praise 120
        // with a local like shows 121.
        mIsLiked = LikeDAO.getInstance().isExist(mCurrentVideoItem.getId());
        mLikeNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(mIsLiked ? mCurrentVideoItem
                .getPhvideo().getPraise() + 1 : mCurrentVideoItem.getPhvideo().getPraise())));
        // checkDBForFav then reads the same flag again on an io thread and sets the like icon.
        checkDBForFav();

        mUserName.setText("@" + mCurrentVideoItem.getSubscribe().getName());
        // The author logo is circle-cropped, and the default head picture covers both loading and
        // failure.
        Glide.with(this).load(mCurrentVideoItem.getSubscribe().getLogo())
                .apply(RequestOptions.circleCropTransform()).into(new ImageViewTarget<Drawable>(mHeaderIcon) {
            @Override
            protected void setResource(@Nullable Drawable drawable) {
                mHeaderIcon.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                mHeaderIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_header));
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                mHeaderIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_header));
            }
        });


        // The follow button is hidden when FocusDAO holds this author's followid.
        boolean isFocused = FocusDAO.getInstance().isExist(mCurrentVideoItem.getSubscribe().getFollowid());

        mAddFav.setVisibility(isFocused ? View.GONE : View.VISIBLE);

        //  分享数 本地有则取本地与服务端的较大值 本地没有则使用服务端
        int server = mCurrentVideoItem.getPhvideo().getShareNum();
        if (AppUtil.videoShareNum.containsKey(mCurrentVideoItem.getId())) {
            int local = AppUtil.videoShareNum.get(mCurrentVideoItem.getId());
            mShareNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(Math.max(local, server))));
        } else {
            mShareNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(server)));
        }


        // A SHOWREPRINT of 0, which is also the default when unset, hides the reprint label; any
        // other value shows it.
        boolean isNotShowReprint = SharePreUtils.getInstance().getInt(ConfigBean.SHOWREPRINT, 0) == 0 ? true :
                false;


        String title = mCurrentVideoItem.getTitle();
        // A literal title of "null", in any letter case, is shown as empty text.
        if ("null".equalsIgnoreCase(title)) {
            title = "";
        }
        mVideoDes.setText(title);
        mReprint.setVisibility(isNotShowReprint ? View.GONE : View.VISIBLE);


        // Shows the thumbnail with the looping loading animation until the first frame renders.
        showLoadingView();


    }


    /**
     * Like toggle bound to the icon itself through RxView, letting one click through per 1000 ms;
     * its body takes the same steps as onLike.
     */
    private void setLikeOnClick() {

        RxView.clicks(mLikeIcon).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object v) throws Exception {
                // The tracked flag is the new state, true when this tap likes the video.
                PageActionTracker.clickBtn("play_like", !(mIsLiked), "play_video");

                // The UI flips to unliked before the request. A failed request or a server code
                // other than 200 keeps the local row and flips the UI back. A null reply or null
                // data still deletes it.
                if (mIsLiked) {
                    showLikeAnimation(true);

                    // compose(bindToLifecycle()) ends the request when the fragment's lifecycle
                    // ends, so no callback touches the views afterwards.
                    if (LoginUtil.isLogin()) {
                        Repository.init().getCancelCollectVideoResult(LoginUtil.getToken(),
                                mCurrentVideoItem.getId(), LoginUtil.getGuid()).compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<Reply<BaseResponse>,
                                Boolean>() {
                            @Override
                            public Boolean apply(Reply<BaseResponse> baseResponseReply) throws Exception {
                                if (baseResponseReply != null && baseResponseReply.getData() != null) {
                                    BaseResponse baseResponse = baseResponseReply.getData();
                                    if (baseResponse.getCode() != 200) {
                                        Observable.empty();
                                        throw new IllegalStateException(String.valueOf(baseResponse.getCode()));
                                    }
                                }
                                return LikeDAO.getInstance().delete(mCurrentVideoItem.getId());
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        showLikeKept();
                                        CustomToast.show(mActivityPlay, R.string.operation_failed);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    } else {
                        // A guest's like lives only in LikeDAO, so a guest unlike is just a delete
                        // on an io thread.
                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                e.onNext(LikeDAO.getInstance().delete(mCurrentVideoItem.getId()));
                            }
                        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                                .mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        if (aBoolean) {
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // When the delete fails, an unlike record is tracked and a
                                        // toast is shown, while the icon and count stay unliked.
                                        PageActionTracker.playPageClickFavRecord(mCurrentVideoItem.getId(), "",
                                                mCurrentVideoItem.getPhvideo().getPath(),
                                                String.valueOf(mCurrentVideoItem.getSubscribe().getId()), false);
                                        CustomToast.show(mActivityPlay, R.string.operation_failed);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                } else {
                    // Liking goes through dealLikeData; a separate liked-count request is then
                    // fired, and any error from it is swallowed by onErrorResumeNext.
                    dealLikeData(false);
                    Repository.init().setVideoIdForLikedNum(mCurrentVideoItem.getId()).subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.<Reply<BaseResponse>>empty()).subscribe();
                }


            }
        });


    }


    /**
     * Reads the like flag from LikeDAO on an io thread, then sets mIsLiked and the icon on the
     * main thread; a read error counts as not liked. setUserVisibleHint calls it each time the
     * page shows, so the flag is refreshed from the database.
     */
    private void checkDBForFav() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(LikeDAO.getInstance().isExist(mCurrentVideoItem.getId()));

            }
        }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // This overwrites the value initData set synchronously, so the later read
                        // wins.
                        mIsLiked = aBoolean;
                        if (aBoolean) {
                            // The liked image is the one requested; in both branches the unliked
                            // image serves as placeholder and error image.
                            ImageLoaderManager.getInstance().showImageWithHolderAndError(mLikeIcon, R.drawable
                                    .play_liked_icon, R.drawable.play_like_icon, R.drawable.play_like_icon);
                        } else {
                            ImageLoaderManager.getInstance().showImageWithHolderAndError(mLikeIcon, R.drawable
                                    .play_like_icon, R.drawable.play_like_icon, R.drawable.play_like_icon);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsLiked = false;
                        ImageLoaderManager.getInstance().showImageWithHolderAndError(mLikeIcon, R.drawable
                                .play_like_icon, R.drawable.play_like_icon, R.drawable.play_like_icon);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void initVideoView() {
        // The ijkplayer native libraries must be loaded before any IjkVideoView use;
        // native_profileBegin pairs with native_profileEnd in onPause.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");


        mVideoView = (IjkVideoView) rootView.findViewById(R.id.videoView);
        // updatePlayStatus receives this view's status changes for statistics.
        mVideoView.setUpdatePlayStatusListener(this);


        // Restarting on completion loops the video until the page is hidden or paused.
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                mVideoView.start();
            }
        });


        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                LogUtils.d("onPrepared position = " + mPosition);

                // Keeps the screen on while this view is playing.
                mVideoView.setKeepScreenOn(true);
                mVideoView.start();
                // Stores the length in whole seconds, so 65,400 ms becomes 65; a duration of zero
                // or less leaves the stored length unchanged.
                if (mVideoView.getDuration() > 0)
                    mCurrentVideoItem.getPhvideo().setLength(mVideoView.getDuration() / 1000);
                // The ticker is not started for a video already in videoPlayedList, so that
                // video's double-tap hint is skipped as well.
                if (!AppUtil.videoPlayedList.contains(mCurrentVideoItem.getId())) {
                    updateProgressHandler.sendEmptyMessage(PLAYING_MSG);
                }
            }
        });


        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // A player error stops playback and shows the retry panel; returning true marks
                // the error as handled.
                mVideoView.stopPlayback();
                updateViewStatus(NetStatus.DATA_ERROR);

                return true;
            }
        });


        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.d(TAG, "onInfo  what = " + what + "  extra " + extra);
                switch (what) {
                    // The first rendered frame switches to PLAY_PLAYING, which hides the
                    // thumbnail, loading and retry views; until then the thumbnail covers the
                    // player.
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:

                        updateViewStatus(PLAY_PLAYING);
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Follows the video's author for the signed-in user, with the request and mapping on io
     * threads. Code 200 saves a FocusModel, and the save result becomes the emitted flag. Code
     * 199, any other code and a reply without data all emit false, which shows the focus_more
     * toast, the same as an error. The follow button hidden by showFocusAnimation is not shown
     * again on false or error.
     */
    private void focusWeMedia() {

        Repository.init().getSubcribeUserResult(LoginUtil.getGuid(),
                mCurrentVideoItem.getSubscribe().getFollowid()).subscribeOn(Schedulers.io()).observeOn(Schedulers
                .io()).map(new Function<Reply<BaseResponse>, Boolean>() {
            @Override
            public Boolean apply(Reply<BaseResponse> baseResponseReply) throws Exception {
                Boolean result;
                if (baseResponseReply != null && baseResponseReply.getData() != null) {
                    BaseResponse baseResponse = baseResponseReply.getData();


                    if (baseResponse.getCode() == 200) {
                        // The saved row ties the followid to this user's guid, and initData checks
                        // that followid through FocusDAO.isExist.
                        result = FocusDAO.getInstance().save(new FocusModel(mCurrentVideoItem.getSubscribe().getFollowid
                                (), LoginUtil.getGuid()));

                    } else if (baseResponse.getCode() == 199) {
                        result = false;
                    } else {
                        Observable.empty();
                        result = false;
                    }
                } else {
                    Observable.empty();
                    result = false;
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // True only when the server returned 200 and the local save succeeded.
                        if (aBoolean) {
                            CustomToast.show(mActivityPlay, R.string.focus_success);
                            PageActionTracker.sendSubscribeStatistics(mCurrentVideoItem.getSubscribe().getFollowid(),
                                    "wm", true, mCurrentVideoItem.getSubscribe().getName());
                        } else {
                            CustomToast.show(mActivityPlay, R.string.focus_more);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CustomToast.show(mActivityPlay, R.string.focus_more);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Hides the play icon and shows the thumbnail plus the loading view. The loading ImageView's
     * drawable must be an AnimationDrawable for this cast, and setOneShot(false) makes it loop.
     */
    private void showLoadingView() {
        mPlayIcon.setVisibility(View.GONE);
        mDefaultImg.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);

        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }


    /**
     * Runs only while notifications are off, fewer prompts have been shown than REMINDNUN, and
     * none was shown today; with REMINDNUN unset (0) it never prompts. Past 80 percent, each video
     * adds its id to videoPlayedList until the list holds PLAYVIDEONUM ids. On a later tick with
     * the list full, today's date is saved, the confirm dialog shows and open_push_num grows by
     * one. Example: with PLAYVIDEONUM 3, the third video past 80 percent fills the list, and the
     * next tick still past 80 shows the prompt.
     */
    private void checkForShowPushAlert(int prog) {

        boolean isNotificationOpen = NotificationCheckUtils.notificationIsOpen(getContext());


        if (!isNotificationOpen) {
            // open_push_num counts the prompts shown and only grows in this method.
            int openPushEveryday = SharePreUtils.getInstance().getInt("open_push_num", 0);
            if (openPushEveryday < SharePreUtils.getInstance().getInt(ConfigBean.REMINDNUN, 0)) {
                Date d = new Date();
                // Dates are compared as yyyy-MM-dd strings in the device's default time zone, so
                // the prompt shows at most once per calendar day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String currentDate = sdf.format(d);

                // An empty stored date never equals today, so the first eligible tick can prompt.
                String old = SharePreUtils.getInstance().getString("open_push_date", "");

                if (!old.equals(currentDate)) {

                    if (prog > 80) {


                        // With PLAYVIDEONUM unset (0) the list counts as full at once, so the
                        // first video past 80 percent prompts.
                        if (AppUtil.videoPlayedList.size() < SharePreUtils.getInstance().getInt(ConfigBean
                                .PLAYVIDEONUM, 0)) {
                            if (!AppUtil.videoPlayedList.contains(mCurrentVideoItem.getId()))
                                AppUtil.videoPlayedList.add(mCurrentVideoItem.getId());
                        } else {
                            SharePreUtils.getInstance().setString("open_push_date", sdf.format(d));
                            AlertUtils.getInstance().showConfirmBtnDialog(getContext());

                            SharePreUtils.getInstance().setInt("open_push_num", SharePreUtils.getInstance().getInt
                                    ("open_push_num", 0) + 1);
                        }

                    }
                }
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(" onHiddenChanged " + hidden + "  position " + mPosition);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(" setUserVisibleHint " + isVisibleToUser + "  position " + mPosition);

        if (mHasViewCreated) {
            if (isVisibleToUser) {
                // Because LOADING is already set here, the LOADING that play() sets is ignored by
                // updateViewStatus.
                updateViewStatus(NetStatus.LOADING);
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
                checkDBForFav();
            } else if (isFragmentVisible) {
                onFragmentVisibleChange(false);
                isFragmentVisible = false;
            }
        }
    }


    /**
     * Show and hide pair enterPlayPage with endPlayPage for the same video id, and only a shown
     * page is handed to ActivityPlay.setCurrentFragment.
     */
    public void onFragmentVisibleChange(boolean isVisible) {
        LogUtils.d("onFragmentVisibleChange isVisible = " + isVisible + "  position = " + mPosition);
        if (isVisible) {
            mActivityPlay.setCurrentFragment(this);
            play();
            PageActionTracker.enterPlayPage(new PageRecord("play_video", mCurrentVideoItem.getId()));

        } else {
            PageActionTracker.endPlayPage(new PageRecord("play_video", mCurrentVideoItem.getId(), "",
                    "video", "", "", mCurrentVideoItem.getSimId(), mCurrentVideoItem.getrToken(), mCurrentVideoItem.getvRemark(),
                    mCurrentVideoItem.getvToken()));
            // Playback is stopped rather than paused, so the next show starts over through play()
            // and setVideoPath.
            mVideoView.stopPlayback();

        }
    }

    /**
     * On mobile data without the app-wide consent flag, only the notice is shown (unless the
     * warning is off in Settings). The "ok" button
     * sets that flag, so one consent covers every play page in the process.
     */
    private void play() {

        if (NetUtils.isMobile(getContext()) &&
                !AppUtil.allowToPlayWithMobileNet && SharePreUtils.getInstance().getMobileAlert()) {
            showMobileNotice();
        } else {
            updateViewStatus(NetStatus.LOADING);
            // The mp4 link and the video id go through PlayUrlAuthUtils.getVideoAuthUrl, and its
            // result is the path handed to the player.
            String url = mCurrentVideoItem.getLink().getMp4();
            String videoId = mCurrentVideoItem.getId();

            url = PlayUrlAuthUtils.getVideoAuthUrl(url, videoId);

            // No start() is called here; playback begins in onPrepared.
            mVideoView.setVideoPath(url);
            mVideoView.setRender(IjkVideoView.RENDER_TEXTURE_VIEW);
        }
    }

    @Override
    public void onWifiConnected(NetworkInfo networkInfo) {

        // Acts only for the visible, resumed page that has a view, so pages off screen ignore the
        // event. Any open mobile notice is dismissed first.
        if (networkInfo.isConnected() && isFragmentVisible && getView() != null && isResumed()) {
            if (mobileNoticeDialog.isShowing()) {
                mobileNoticeDialog.dismiss();
            }
            // A page that had rendered keeps PLAY_PLAYING even when paused by onMobileConnected,
            // so it resumes where it stopped; any other status restarts through play(). An already
            // playing video is left alone.
            if (!mVideoView.isPlaying()) {
                if (mCurrentStatus == PLAY_PLAYING)
                    playOrPause();
                else {
                    play();
                }
            }
        }
    }

    @Override
    public void onMobileConnected(NetworkInfo networkInfo) {
        if (networkInfo.isConnected()) {
            // Leaving Wi-Fi for mobile data pauses playback and asks again, unless consent was
            // already given or the warning is off in Settings.
            if (!AppUtil.allowToPlayWithMobileNet && SharePreUtils.getInstance().getMobileAlert() && mVideoView != null && mVideoView.isPlaying()) {
                playOrPause();
                showMobileNotice();
            }
        }

    }

    /**
     * The dialog shows only on the page the user can see and never twice, so neighbouring pages
     * stay quiet.
     */
    private void showMobileNotice() {

        if (!mobileNoticeDialog.isShowing() && getUserVisibleHint()) {
            mobileNoticeDialog.show();
        }
    }

    @Override
    public void onDisconnected(NetworkInfo networkInfo) {
        // Each disconnect shows this toast, whatever the page's visibility.
        Toast.makeText(mActivityPlay, R.string.pull_refresh_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        LogUtils.d("onResume position = " + mPosition);
        super.onResume();
        // Replays only after onPause has marked PLAY_STOP. The first resume after creation sees 0,
        // LOADING or REQUEST_NET_FAIL and leaves starting to onViewCreated.
        if (mVideoView != null && !mVideoView.isPlaying() && getUserVisibleHint() && mCurrentStatus == PLAY_STOP) {
            play();
            // This enterPlayPage matches the endPlayPage that onPause sent.
            PageActionTracker.enterPlayPage(new PageRecord("play_video", mCurrentVideoItem.getId()));

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause ends the page record, whether or not the page was visible.
        if (mCurrentVideoItem != null) PageActionTracker.endPlayPage(new PageRecord("play_video", mCurrentVideoItem.getId(), "",
                "video", "", "", mCurrentVideoItem.getSimId(), mCurrentVideoItem.getrToken(),
                mCurrentVideoItem.getvRemark(), mCurrentVideoItem.getvToken()));
        LogUtils.d("onPause position = " + mPosition);
        // The notice is closed on pause; play() and playOrPause show it again when needed.
        if (mobileNoticeDialog.isShowing()) {
            mobileNoticeDialog.dismiss();
        }
        // PLAY_STOP is recorded before playback stops, so onResume knows to call play() again.
        updateViewStatus(PLAY_STOP);
        mVideoView.stopPlayback();
        // Pairs with native_profileBegin in initVideoView.
        IjkMediaPlayer.native_profileEnd();
        // Both handlers drop their pending messages, so no progress tick or queued heart runs
        // while paused.
        updateProgressHandler.removeCallbacksAndMessages(null);
        doubleLikeViewHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("onStop position = " + mPosition);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("onDestroy position = " + mPosition);

        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        if (mFocusSubscribe != null && !mFocusSubscribe.isDisposed()) {
            mFocusSubscribe.dispose();
        }

        // This guards the case where setNetworkReceiver was never called.
        if (EmptyUtils.isNotEmpty(mNetworkReceiver)) {
            mNetworkReceiver.removeNetworkListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d("onDestroyView position = " + mPosition);
    }


    /**
     * Toggles playback, either from a single tap or from onWifiConnected. Pausing shows the play
     * icon with its animation. Resuming passes the same mobile-data gate as play() and shows the
     * notice instead of starting.
     */
    public void playOrPause() {
        if (mVideoView.isPlaying()) {
            mPlayIcon.setVisibility(View.VISIBLE);
            startPlayIconAnim(mPlayIcon);
            mVideoView.pause();
        } else {


            if (NetUtils.isMobile(getContext()) &&
                    !AppUtil.allowToPlayWithMobileNet && SharePreUtils.getInstance().getMobileAlert()) {
                showMobileNotice();
            } else {
                mPlayIcon.setVisibility(View.GONE);
                mVideoView.start();
            }
        }


        // The action is read after the toggle, so a pause records play_pause, and so does a start
        // blocked by the notice.
        String action = mVideoView.isPlaying() ? "play_playing" : "play_pause";
        PageActionTracker.clickBtn(action, "play_video");
    }


    /**
     * Shows the like at once, then stores it. A signed-in user sends the id as a one-element JSON
     * array, and only a 200 reply saves a LikeModel under the user's guid. Any other code emits
     * false and leaves the UI as it is. Any exception in map, including one from a reply without
     * data, lands in onError.
     */
    private void dealLikeData(final boolean fromDoubleClick) {
        int likeCount = 0;

        showLikeAnimation(false);


        if (LoginUtil.isLogin()) {
            StringBuilder json = new StringBuilder();
            // Example: the id abc gives [{ "docid":"abc" }].
            json.append("[{ \"docid\":\"").append(mCurrentVideoItem.getId()).append("\" }]");
            Repository.init().getCollectVideoResult(LoginUtil.getToken(), json.toString(),
                    LoginUtil.getGuid()).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).map(new Function<Reply<BaseResponse>, Boolean>() {
                @Override
                public Boolean apply(Reply<BaseResponse> baseResponseReply) throws Exception {
                    if (baseResponseReply.getData().getCode() != 200) {
                        Observable.empty();
                        return false;
                    } else {
                        return LikeDAO.getInstance().save(new LikeModel(mCurrentVideoItem.getId(), LoginUtil.getGuid()));
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            PageActionTracker.playPageClickFavRecord(mCurrentVideoItem.getId(), "",
                                    mCurrentVideoItem.getPhvideo().getPath(),
                                    String.valueOf(mCurrentVideoItem.getSubscribe().getId()), false);
                            CustomToast.show(mActivityPlay, R.string.operation_failed);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Guest likes are rows with an empty user id, and their number is compared with
            // LIKENUM, which is 10 when unset. With 10 stored, the 11th like opens login; below
            // the limit the like is saved locally. In both cases the icon and count already show
            // the like.
            if (EmptyUtils.isNotEmpty(LikeDAO.getInstance().getAllByUserId(""))) {
                likeCount = LikeDAO.getInstance().getAllByUserId("").size();
            }
            int limitNum = SharePreUtils.getInstance().getInt(ConfigBean.LIKENUM, 10);
            if (likeCount >= limitNum) {
                // The relogin subscription is made before the login screen opens, so the event
                // sent after login is caught. mSubscribe keeps only the latest subscription: an
                // earlier one is disposed here, the last in onDestroy.
                if (mSubscribe != null) mSubscribe.dispose();
                mSubscribe = Rxbus.getInstance().getReLoginInfo().
                        subscribe(new Consumer<ReLoginBean>() {
                            @Override
                            public void accept(final ReLoginBean reLoginBean) throws Exception {
                                // After relogin, all guest likes and the current video are sent in
                                // one request. The current video is only sent: no local row is
                                // written for it on this path.
                                Observable.create(new ObservableOnSubscribe<ReLoginBean>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<ReLoginBean> e) throws Exception {
                                        e.onNext(reLoginBean);
                                    }
                                }).map(new Function<ReLoginBean, List<LikeModel>>() {
                                    @Override
                                    public List<LikeModel> apply(ReLoginBean reLoginBean) throws Exception {

                                        return LikeDAO.getInstance().getAllByUserId("");
                                    }
                                }).doOnNext(new Consumer<List<LikeModel>>() {
                                    @Override
                                    public void accept(List<LikeModel> likeModels) throws Exception {
                                    }
                                }).flatMap(new Function<List<LikeModel>, ObservableSource<Reply<BaseResponse>>>() {
                                    @Override
                                    public ObservableSource<Reply<BaseResponse>> apply(List<LikeModel> likeModels)
                                            throws Exception {
                                        // Example: guest rows a and b with current video c give [{
                                        // "docid":"a" },{ "docid":"b" },{ "docid":"c" }]; with no
                                        // rows only the current video is sent.
                                        StringBuilder json = new StringBuilder();
                                        json.append("[");
                                        if (EmptyUtils.isNotEmpty(likeModels)) {

                                            for (LikeModel likeModel : likeModels) {
                                                json.append("{ \"docid\":\"").append(likeModel.getVideoId()).append("\" },");
                                            }
                                        }
                                        json.append("{ \"docid\":\"").append(mCurrentVideoItem.getId()).append("\" }");
                                        json.append("]");
                                        return Repository.init().getCollectVideoResult(LoginUtil.getToken(), json
                                                .toString(), LoginUtil.getGuid());
                                    }
                                }).doOnNext(new Consumer<Reply<BaseResponse>>() {
                                    @Override
                                    public void accept(Reply<BaseResponse> baseResponseReply) throws Exception {
                                    }
                                }).map(new Function<Reply<BaseResponse>, Reply<BaseResponse>>() {
                                    @Override
                                    public Reply<BaseResponse> apply(Reply<BaseResponse> baseResponseReply) throws
                                            Exception {
                                        // Runs once the reply arrives, whatever its code, and
                                        // moves the guest rows to the new guid. An error in the
                                        // request skips this step and leaves the guest rows as
                                        // they were.
                                        LikeDAO.getInstance().updateAllByUserId(LoginUtil.getGuid());
                                        return baseResponseReply;
                                    }
                                }).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Reply<BaseResponse>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void onNext(Reply<BaseResponse> baseResponseReply) {
                                                if (baseResponseReply != null && baseResponseReply.getData() != null) {
                                                    BaseResponse baseResponse = baseResponseReply.getData();

                                                    if (baseResponse.getCode() == 200) {
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failed sync tracks an unlike record and shows no
                                                // toast.
                                                PageActionTracker.playPageClickFavRecord(mCurrentVideoItem.getId(), "",
                                                        mCurrentVideoItem.getPhvideo().getPath(),
                                                        String.valueOf(mCurrentVideoItem.getSubscribe().getId()), false);
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            }
                        });
                IntentUtils.toLoginActivity(getContext());
            } else {
                // Below the limit, the guest like is saved with an empty user id on an io thread.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        e.onNext(LikeDAO.getInstance().save(new LikeModel(mCurrentVideoItem.getId(), "")));
                    }
                }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PageActionTracker.playPageClickFavRecord(mCurrentVideoItem.getId(), "",
                                        mCurrentVideoItem.getPhvideo().getPath(),
                                        String.valueOf(mCurrentVideoItem.getSubscribe().getId()), false);
                                CustomToast.show(mActivityPlay, R.string.operation_failed);

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }


    /**
     * Hides the follow button and plays the one-shot follow animation over it for 1400 ms. Only
     * initData, on a new view, can show the button again.
     */
    private void showFocusAnimation() {
        mAddFav.setVisibility(View.GONE);
        mAddFavAni.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mAddFavAni.getDrawable();
        animationDrawable.setOneShot(true);
        animationDrawable.start();
        mAddFav.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAddFavAni.setVisibility(View.GONE);
            }
        }, 1400);

    }

    /**
     * isCancel true shows the unliked state, and false plays the like animation. Both update
     * mIsLiked and the count and track a like record, all before any server reply.
     */
    private void showLikeAnimation(boolean isCancel) {
        if (isCancel) {
            ImageLoaderManager.getInstance().showImageWithHolderAndError(mLikeIcon, R.drawable.play_like_icon,
                    R.drawable.play_like_icon, R.drawable.play_like_icon);

            // The count drops by one only when it is a plain number above zero: 5 becomes 4, 0
            // stays 0, and text containing 万 is left as is.
            if (EmptyUtils.isNotEmpty(mLikeNum.getText()) && !mLikeNum.getText().toString().contains("万")
                    && IntegerUtils.parseInt(mLikeNum.getText().toString()) > 0)
                mLikeNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(IntegerUtils.parseInt
                        (mLikeNum.getText().toString()) - 1)));

            mIsLiked = false;
            PageActionTracker.playPageClickFavRecord(mCurrentVideoItem.getId(), "",
                    mCurrentVideoItem.getPhvideo().getPath(),
                    String.valueOf(mCurrentVideoItem.getSubscribe().getId()), false);

        } else {
            mOneLike.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mOneLike.getDrawable();
            animationDrawable.setOneShot(true);
            animationDrawable.start();
            // After the 1000 ms animation the overlay hides and the liked icon is set.
            mOneLike.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOneLike.setVisibility(View.GONE);
                    ImageLoaderManager.getInstance().showImageWithHolderAndError(mLikeIcon, R.drawable
                                    .play_liked_icon,
                            R.drawable.play_like_icon, R.drawable.play_like_icon);
                }
            }, 1000);
            // A plain count rises by one, so 120 becomes 121, and a count containing 万 is left as
            // is.
            if (EmptyUtils.isNotEmpty(mLikeNum.getText()) && !mLikeNum.getText().toString().contains("万"))
                mLikeNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(IntegerUtils.parseInt
                        (mLikeNum.getText().toString()) + 1)));
            mIsLiked = true;
            PageActionTracker.playPageClickFavRecord(mCurrentVideoItem.getId(), "",
                    mCurrentVideoItem.getPhvideo().getPath(),
                    String.valueOf(mCurrentVideoItem.getSubscribe().getId()), true);
        }
    }


    /**
     * Undoes showLikeAnimation(true) after a signed-in unlike fails, as the server and the local
     * row still hold the like. Nothing changes when the video was liked again meanwhile.
     */
    private void showLikeKept() {
        if (mIsLiked) return;
        ImageLoaderManager.getInstance().showImageWithHolderAndError(mLikeIcon, R.drawable.play_liked_icon,
                R.drawable.play_like_icon, R.drawable.play_like_icon);
        // Adds back the one that showLikeAnimation(true) took, so 4 returns to 5.
        if (EmptyUtils.isNotEmpty(mLikeNum.getText()) && !mLikeNum.getText().toString().contains("万"))
            mLikeNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(IntegerUtils.parseInt
                    (mLikeNum.getText().toString()) + 1)));
        mIsLiked = true;
    }

    /**
     * Which of the three double-tap images the next heart uses; doubleLikeViewHandler cycles it
     * through 0, 1, 2 and back to 0.
     */
    int mCurrentDoubleLikeIndex = 0;
    /**
     * False for 500 ms after any button click, while OnSingleClick and OnDoubleClick ignore their
     * events.
     */
    private boolean isDispatchToTouch = true;

    public void OnSingleClick(MotionEvent e) {

        // A single tap toggles play and pause unless a button was clicked within the last 500 ms.
        if (isDispatchToTouch) {
            playOrPause();
        }
    }

    public void OnDoubleClick(MotionEvent e) {
        // Each double tap shows a heart where the finger was and sets is_double_clicked, which
        // ends the double-tap hint for good. Only a double tap on an unliked video also likes it,
        // so further double taps add hearts without sending more requests.
        if (isDispatchToTouch) {
            SharePreUtils.getInstance().setBoolean("is_double_clicked", true);
            // Inflated with no parent; the handler attaches it to rootView.
            DoubleLikeView popImageView = (DoubleLikeView) LayoutInflater.from(getContext()).inflate(R
                    .layout.play_page_double_click_popview, null);
            // The tap event travels in the view's tag, so the handler can place the heart at its
            // coordinates.
            popImageView.setTag(e);
            Message msg = new Message();
            // The current index travels as msg.what and picks the image in the handler.
            msg.what = mCurrentDoubleLikeIndex;
            msg.obj = popImageView;
            doubleLikeViewHandler.sendMessage(msg);
            if (!mIsLiked) {
                Repository.init().setVideoIdForLikedNum(mCurrentVideoItem.getId()).subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.<Reply<BaseResponse>>empty()).subscribe();
                dealLikeData(true);
            }
            PageActionTracker.clickBtn("play_double", "play_video");
        }
    }

    /**
     * Adds each heart to rootView, which must be a ViewGroup for the cast, and removes it after
     * 1000 ms.
     */
    Handler doubleLikeViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final DoubleLikeView popImageView = (DoubleLikeView) msg.obj;
            // Three double taps in a row show the left, middle and right hearts, and the fourth
            // starts again at left. An index outside 0 to 2 picks no image.
            switch (msg.what) {
                case 0:
                    popImageView.setImageResource(R.drawable.double_like_left);
                    mCurrentDoubleLikeIndex++;
                    break;
                case 1:
                    popImageView.setImageResource(R.drawable.double_like);
                    mCurrentDoubleLikeIndex++;
                    break;
                case 2:
                    popImageView.setImageResource(R.drawable.double_like_right);
                    mCurrentDoubleLikeIndex = 0;
                    break;
            }

            MotionEvent e = (MotionEvent) popImageView.getTag();
            ((ViewGroup) rootView).addView(popImageView);

            // Unspecified measure specs let the view take its natural size before it is placed.
            popImageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View
                    .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = popImageView.getMeasuredWidth();
            int height = popImageView.getMeasuredHeight();
            // The heart is centred on the tap horizontally and raised by four fifths of its
            // height: a 100 by 100 view tapped at (300, 500) sits at (250, 420).
            int likeAnimViewX = (int) e.getX() - width / 2;
            int likeAnimViewY = (int) e.getY() - height * 4 / 5;
            popImageView.setX(likeAnimViewX);
            popImageView.setY(likeAnimViewY);

            // SuccessAnim runs the heart's own animation, while the removal below sets how long
            // the view stays attached.
            popImageView.SuccessAnim();
            popImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) rootView).removeView(popImageView);
                }
            }, 1000);

            super.handleMessage(msg);
        }
    };

    // status: 1 无网络, 2 数据错误, 3 加载中, 8 开始渲染画面
    protected void updateViewStatus(int status) {

        // A repeated status is ignored, so a second LOADING restarts nothing. Data error and
        // network failure show the same panel: the thumbnail, the retry view and a stopped player.
        // PLAY_STOP and any code without a case only update mCurrentStatus.
        if (mCurrentStatus != status) {
            mCurrentStatus = status;
            switch (status) {
                case NetStatus.LOADING:
                    showLoadingView();
                    statusView.setVisibility(View.GONE);
                    break;
                case NetStatus.DATA_ERROR:
                    mDefaultImg.setVisibility(View.VISIBLE);

                    LogUtils.d("in updateViewStatus NetStatus.DATA_ERROR");
                    mVideoView.stopPlayback();
                    mLoadingView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;

                case NetStatus.REQUEST_NET_FAIL:
                    mDefaultImg.setVisibility(View.VISIBLE);

                    mVideoView.stopPlayback();
                    mLoadingView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;

                case PLAY_PLAYING:
                    mDefaultImg.setVisibility(View.GONE);
                    mPlayIcon.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void updatePlayStatus(int playStatus) {
        // The prepare cost is copied onto the item before the record is inserted, so each record
        // carries the latest prepare time.
        mCurrentVideoItem.setPlayerPrepareTime(mVideoView.getPrepareCostTime());
        mRecordCountManager.insertStatistics(playStatus, mCurrentVideoItem);
    }


    @Override
    public void onShareItemClicked() {
        // Called by the share dialog after a share. A plain count rises by one and is kept in
        // AppUtil.videoShareNum, so the next initData for this id shows at least that value: 12
        // becomes 13 and 13 is stored. Text containing 万 is left alone and nothing is stored.
        if (EmptyUtils.isNotEmpty(mShareNum.getText()) && !mShareNum.getText().toString().contains("万")) {

            AppUtil.videoShareNum.put(mCurrentVideoItem.getId(), IntegerUtils.parseInt(mShareNum.getText().toString
                    ()) + 1);

            mShareNum.setText(StringUtils.changeNumberMoreThen10000(String.valueOf(IntegerUtils.parseInt(mShareNum
                    .getText().toString()) + 1)));
        }
    }

    @Override
    public void onShareItemNoInterestClicked() {

    }

    @Override
    public void onClick(View v) {
        // Each button click first blocks tap handling for 500 ms and then dispatches by view id.
        isDispatchToTouch = false;
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDispatchToTouch = true;
            }
        }, 500);
        switch (v.getId()) {

            case R.id.tv_name:
                onNameClick();
                break;

            case R.id.back:
                onBack();
                break;

            case R.id.rl_header_icon:
                onHeadClick();
                break;

            case R.id.iv_add_fav:
                onFavClick();
                break;

            case R.id.ll_like_icon:
                onLike();
                break;

            case R.id.ll_share_icon:
                onShare();
                break;
        }

    }

    /**
     * A signed-in user gets the animation and focusWeMedia at once. A guest is sent to login, and
     * the follow waits for the relogin event, then runs the same request and result mapping as
     * focusWeMedia.
     */
    private void onFavClick() {
        PageActionTracker.clickWeMeidaSub(true, "play_video");
        if (LoginUtil.isLogin()) {
            // The button hides and animates before the request returns, whatever its result.
            showFocusAnimation();
            focusWeMedia();
        } else {
            // One waiting follow per page: an earlier tap's subscription is dropped.
            if (mFocusSubscribe != null) mFocusSubscribe.dispose();
            // Delivery moves to the main thread because showFocusAnimation touches views.
            mFocusSubscribe = Rxbus.getInstance().getReLoginInfo().
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ReLoginBean>() {
                @Override
                public void accept(final ReLoginBean reLoginBean) throws Exception {
                    // The animation plays as soon as the relogin event arrives, before the follow
                    // request is sent.
                    showFocusAnimation();
                    Observable.create(new ObservableOnSubscribe<ReLoginBean>() {
                        @Override
                        public void subscribe(ObservableEmitter<ReLoginBean> e) throws Exception {
                            e.onNext(reLoginBean);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Function<ReLoginBean,
                            ObservableSource<Reply<BaseResponse>>>() {
                        @Override
                        public ObservableSource<Reply<BaseResponse>> apply(ReLoginBean reLoginBean) throws Exception {

                            return Repository.
                                    init().
                                    getSubcribeUserResult(LoginUtil.getGuid(),
                                            mCurrentVideoItem.getSubscribe().getFollowid());

                        }
                    }).map(new Function<Reply<BaseResponse>, Boolean>() {
                        @Override
                        public Boolean apply(Reply<BaseResponse> baseResponseReply) throws Exception {
                            Boolean result;
                            if (baseResponseReply != null && baseResponseReply.getData() != null) {
                                BaseResponse baseResponse = baseResponseReply.getData();

                                if (baseResponse.getCode() == 200) {
                                    result = FocusDAO.getInstance().save(new FocusModel
                                            (mCurrentVideoItem.getSubscribe().getFollowid(), LoginUtil
                                                    .getGuid()));
                                } else if (baseResponse.getCode() == 199) {
                                    result = false;
                                } else {
                                    Observable.empty();
                                    result = false;
                                }
                            } else {
                                Observable.empty();
                                result = false;
                            }
                            return result;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                CustomToast.show(mActivityPlay, R.string.focus_success);
                                PageActionTracker.sendSubscribeStatistics(mCurrentVideoItem.getSubscribe()
                                        .getFollowid(), "wm", true, mCurrentVideoItem.getSubscribe().getName());
                            } else {
                                CustomToast.show(mActivityPlay, R.string.focus_more);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CustomToast.show(mActivityPlay, R.string.focus_more);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            });
            IntentUtils.toLoginActivity(getContext());

        }
    }

    private void onNameClick() {
        PageActionTracker.clickBtn("play_nick_name", "play_video");
        // From WEMEDIA_PAGE the activity finishes rather than opening the author page; otherwise
        // the author page opens by followid.
        if (mFrom == IntentUtils.WEMEDIA_PAGE) {
            getActivity().finish();
        } else {
            IntentUtils.toWeMediaActivity(getContext(), mCurrentVideoItem.getSubscribe().getFollowid());
        }
    }

    private void onHeadClick() {
        // Acts the same as onNameClick, with its own tracked action.
        PageActionTracker.clickBtn("play_head", "play_video");
        if (mFrom == IntentUtils.WEMEDIA_PAGE) {
            getActivity().finish();
        } else {
            IntentUtils.toWeMediaActivity(getContext(), mCurrentVideoItem.getSubscribe().getFollowid());
        }
    }


    private void onShare() {
        // Author and share url fall back to empty strings when the item has no subscribe or link
        // data. Passing this as the listener routes the dialog's share callback to
        // onShareItemClicked.
        if (mCurrentVideoItem != null) {

            com.selledor.video.util.AnimationUtils.setShareIconAnimation(mShareIcon);

            String author = "";
            if (mCurrentVideoItem.getSubscribe() != null) {
                author = mCurrentVideoItem.getSubscribe().getName();
            }
            String shareUrl = "";
            if (mCurrentVideoItem.getLink() != null) {
                shareUrl = mCurrentVideoItem.getLink().getWeburl();
            }
            DialogHelper.showShareDialogFragment(mActivityPlay,
                    new ShareVideoInfoBean.Bulider().setVideoId(mCurrentVideoItem.getId())
                            .setThumbnail(mCurrentVideoItem.getThumbnail())
                            .setTitle(mCurrentVideoItem.getTitle()).setAuthor(author)
                            .setWmid(String.valueOf(mCurrentVideoItem.getSubscribe().getId()))
                            .setShareUrl(shareUrl).setFrom(mFrom)
                            .setChid(mCurrentVideoItem.getPhvideo().getPath()).build(), FragmentPlay.this);
            PageActionTracker.clickBtn("share", "play_video");
        }
    }

    private void onLike() {
        // The like container is disabled for 1000 ms, so fast repeated taps cannot start
        // overlapping toggles.
        mLLLike.setEnabled(false);
        mLLLike.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLLLike.setEnabled(true);
            }
        }, 1000);
        PageActionTracker.clickBtn("play_like", !(mIsLiked), "play_video");
        if (mIsLiked) {
            showLikeAnimation(true);

            // For a signed-in unlike the server request runs first, and the local row is deleted
            // only after a 200 or a reply without data; otherwise showLikeKept restores the liked
            // state and a toast is shown.
            if (LoginUtil.isLogin()) {
                Repository.init().getCancelCollectVideoResult(LoginUtil.getToken(),
                        mCurrentVideoItem.getId(), LoginUtil.getGuid()).compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<Reply<BaseResponse>,
                        Boolean>() {
                    @Override
                    public Boolean apply(Reply<BaseResponse> baseResponseReply) throws Exception {
                        if (baseResponseReply != null && baseResponseReply.getData() != null) {
                            BaseResponse baseResponse = baseResponseReply.getData();
                            if (baseResponse.getCode() != 200) {
                                Observable.empty();
                                throw new IllegalStateException(String.valueOf(baseResponse.getCode()));
                            }
                        }
                        return LikeDAO.getInstance().delete(mCurrentVideoItem.getId());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                showLikeKept();
                                CustomToast.show(mActivityPlay, R.string.operation_failed);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                // For a guest unlike only the local row is deleted.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        e.onNext(LikeDAO.getInstance().delete(mCurrentVideoItem.getId()));

                    }
                }).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PageActionTracker.playPageClickFavRecord(mCurrentVideoItem.getId(), "",
                                        mCurrentVideoItem.getPhvideo().getPath(),
                                        String.valueOf(mCurrentVideoItem.getSubscribe().getId()), false);
                                CustomToast.show(mActivityPlay, R.string.operation_failed);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            // For a like, dealLikeData shows and stores it, and a liked-count request is fired
            // with its errors swallowed.
            dealLikeData(false);
            Repository.init().setVideoIdForLikedNum(mCurrentVideoItem.getId()).subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.<Reply<BaseResponse>>empty()).subscribe();
        }
    }


    private void onBack() {
        PageActionTracker.clickBtn("back", "play_video");
        // When the page came from a push, the activity finishes only while ActivityMain.mIsRunning
        // is true; otherwise the tap only records the click. Every other source finishes at once.
        if (mFrom == IntentUtils.FROM_PUSH) {
            if (ActivityMain.mIsRunning) {
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }
    }


}
