/*
 * Runs the home screen: a ViewPager with two fragments, the well-chosen feed at index 0 and the
 * focus feed at index 1, switched by two title tabs, with an indicator line that slides between
 * them. Each tab switch, resume and pause sends page events to PageActionTracker. Before the
 * layout is set, onCreate refreshes login info, config and the followed-user list on background
 * threads. It then may prompt once to enable notifications, checks for an app upgrade and routes a
 * push or H5 launch intent to the play screen. Fragments register TitleBarClickListener callbacks,
 * and title-bar clicks and activity results go to the listener for mCurrentTab.
 */
package com.selledor.video;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.adapter.SmartFragmentPagerAdapter;
import com.selledor.video.base.BaseActivity;
import com.selledor.video.bean.ConfigBean;
import com.selledor.video.bean.FocusItemBean;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.bean.UpdateInfoBean;
import com.selledor.video.database.FocusDAO;
import com.selledor.video.database.FocusModel;
import com.selledor.video.fragment.FocusFragment;
import com.selledor.video.fragment.WellChosenFragment;
import com.selledor.video.login.LoginParmsUtil;
import com.selledor.video.network.LoginApi;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.CustomerStatistics;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.update.ApkHelper;
import com.selledor.video.update.BGADownloadProgressEvent;
import com.selledor.video.update.BGAUpgradeUtil;
import com.selledor.video.update.Rxbus;
import com.selledor.video.util.AlertUtils;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.NotificationCheckUtils;
import com.selledor.video.util.PhoneConfig;
import com.selledor.video.util.SharePreUtils;
import com.selledor.video.util.StatusBarUtils;
import com.selledor.video.util.VersionUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Reply;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Handles clicks on the user-center and recommend icons through onClick; the tab titles and the
 * title bar use throttled RxView click streams instead.
 */
public class ActivityMain extends BaseActivity implements View.OnClickListener {


    /**
     * Holds this activity so the upgrade dialog can be built inside anonymous observers, where
     * plain this refers to the observer.
     */
    private Context mContext;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private SmartFragmentPagerAdapter adapter;

    //fragment
    private WellChosenFragment wellChosenFragment;
    private FocusFragment focusFragment;

    //titlebar
    private TabLayout tabLayout;
    private TextView tvWellchosen;
    private TextView tvFocus;
    private ImageView ivUser, ivRecommend;
    private View topbar;
    private View mTitleView;
    /**
     * Passed to endPageHomeWellChosen as the referring page. It is empty until the focus tab is
     * first selected, then becomes "home_attention" and is never cleared while this activity
     * lives.
     */
    private String mRefPageIdForPageRecommend = "";

    /**
     * Static, so other classes can read it without an instance: set true at the end of onCreate
     * and false at the start of onDestroy.
     */
    public static boolean mIsRunning = false;

    /**
     * These values match the order the fragments are added in initView, so they also serve as
     * ViewPager page positions.
     */
    public static final int TAB_WELLCHOSEN = 0;
    public static final int TAB_FOCUS = 1;

    //选中tab
    private int mCurrentTab;

    //动画
    private View indicatorView;

    //fragment 的接口
    public interface TitleBarClickListener {
        /**
         * Invoked with the current tab index when the title bar area is clicked.
         */
        void scrollToHeader(int position);

        /**
         * Receives the resultCode from onActivityResult as the position, not a value computed
         * here.
         */
        void scrollToPosition(int position);

        /**
         * Invoked when the user taps the title of the tab that is already selected.
         */
        void requestData(int position);
    }

    /**
     * Filled by the fragments through the two setters below. The title-bar, tab and result
     * handlers call them directly, so each must be registered before those events can reach this
     * activity.
     */
    private TitleBarClickListener wellChosenListener;
    private TitleBarClickListener focusListener;

    public void setWellChosenRequestData(TitleBarClickListener wellChosenListener) {
        this.wellChosenListener = wellChosenListener;
    }

    public void setFocusRequestData(TitleBarClickListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * The upgrade dialog currently shown, kept so its button handlers and
     * dismissDialogAndSaveCloseNum can close it.
     */
    private Dialog mDialog;
    /**
     * Badge near the user icon, made visible only when the user is logged in and the stored
     * network version is an upgrade over the installed one.
     */
    private ImageView yellowPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three background requests here touch only preferences and the local database, not
        // views, so they can start before setContentView.
        getConfigData();
        setContentView(R.layout.activity_main);
        mContext = this;
        // Must come before transparentStatusBar, which adds a top margin to mTitleView, and
        // initView is where that view is looked up.
        initView();
        transparentStatusBar();
        loadToOpenPush();
        requestClientUpgradeData();
        // Handles the intent that launched the activity; onNewIntent does the same for intents
        // delivered to an existing instance.
        initIntent(getIntent());

        mIsRunning = true;
        setExitWithToast(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Feeds a later push or H5 intent through the same routing as the launch intent.
        initIntent(intent);
    }

    /**
     * 只在首次启动app弹框
     */
    private void loadToOpenPush() {
        // The default of true makes the check run on the first launch. The flag is cleared
        // afterward whether or not the dialog appeared, so the prompt shows at most once unless
        // preferences are wiped.
        boolean isFirstOpen = SharePreUtils.getInstance().getBoolean("first_open", true);
        if (isFirstOpen) {
            boolean notificationIsOpen = NotificationCheckUtils.notificationIsOpen(this);
            // The date saved below, in yyyy-MM-dd form, is stored only when the dialog was
            // actually shown.
            if (!notificationIsOpen) {
                AlertUtils.getInstance().showConfirmBtnDialog(this);
                Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SharePreUtils.getInstance().setString("open_push_date", sdf.format(d));
            }
            SharePreUtils.getInstance().setBoolean("first_open", false);
        }
    }

    /**
     * 状态栏透明状态
     */
    private void transparentStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorAccent));
        // Pushes the title bar down by the status bar height so its content does not sit under the
        // colored status bar.
        StatusBarUtils.addMarginTopEqualStatusBarHeight(mTitleView);
    }


    /**
     * 初始化View
     */

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //设置topbar整体paddingtop
        mTitleView = findViewById(R.id.home_titlebar);

        wellChosenFragment = new WellChosenFragment();
        focusFragment = new FocusFragment();
        fragments = new ArrayList<>();
        fragments.add(wellChosenFragment);
        fragments.add(focusFragment);
        // The adapter takes the list in index order: position 0 is wellChosenFragment and position
        // 1 is focusFragment.
        adapter = new SmartFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragmentList(fragments);

        viewPager.setAdapter(adapter);

        // Set before initTitleBar installs the page listener, so this first selection produces no
        // end or enter tracking call.
        mCurrentTab = TAB_WELLCHOSEN;
        viewPager.setCurrentItem(mCurrentTab);
        initTitleBar();
    }

    /**
     * 处理titlebar
     */
    private void initTitleBar() {
        topbar = findViewById(R.id.home_titlebar);
        // Clicking anywhere on the title bar scrolls the current tab's fragment to its header.
        // throttleFirst passes the first click and drops any others in the next second.
        RxView.clicks(topbar)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mCurrentTab == TAB_WELLCHOSEN) {
                            wellChosenListener.scrollToHeader(mCurrentTab);
                        } else {
                            focusListener.scrollToHeader(mCurrentTab);
                        }
                    }
                });
        tvWellchosen = (TextView) findViewById(R.id.title_wellchosen);
        // On a tap of the tab that is already current, this logs a reload and asks the fragment
        // for fresh data. Otherwise it logs a switch, and the page change below triggers
        // onPageSelected.
        RxView.clicks(tvWellchosen)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //再次点击当前tab时重新请求数据
                        if (ActivityMain.this.mCurrentTab == TAB_WELLCHOSEN) {
                            // The second clickBtn argument names the page the user is on when
                            // tapping: "home_recommend" while on the well-chosen tab,
                            // "home_attention" while on focus.
                            PageActionTracker.clickBtn("home_recomment", "home_recommend");
                            wellChosenListener.requestData(mCurrentTab);
                        } else {
                            PageActionTracker.clickBtn("home_recomment", "home_attention");
                        }
                        viewPager.setCurrentItem(TAB_WELLCHOSEN);
                    }
                });

        tvFocus = (TextView) findViewById(R.id.title_focus);
        // Mirrors the well-chosen handler: a repeat tap on the focus tab reloads focus data, and
        // any other tap moves the pager to index 1.
        RxView.clicks(tvFocus)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //再次点击当前tab时重新请求数据
                        if (ActivityMain.this.mCurrentTab == TAB_FOCUS) {
                            PageActionTracker.clickBtn("home_attention", "home_attention");
                            focusListener.requestData(mCurrentTab);
                        } else {
                            PageActionTracker.clickBtn("home_attention", "home_recommend");
                        }
                        viewPager.setCurrentItem(TAB_FOCUS);
                    }
                });
        indicatorView = findViewById(R.id.ll_red_line);
        ivUser = (ImageView) findViewById(R.id.home_to_user);
        ivUser.setOnClickListener(this);
        ivRecommend = (ImageView) findViewById(R.id.home_to_focus);
        ivRecommend.setOnClickListener(this);
        // Looked up here but shown or hidden only in the upgrade response handler.
        yellowPoint = (ImageView) findViewById(R.id.iv_setting_point);

        // Page changes drive the title colors, the indicator animation and the page tracking.
        // Swipes reach this path as well as tab taps.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both titles go back to the default color first, and the switch below turns only
                // the selected one white.
                resetTextColor();
                // Must read mCurrentTab before it is overwritten below, so the end event closes
                // the page being left, not the one being entered.
                if (mCurrentTab == TAB_WELLCHOSEN) {
                    PageActionTracker.endPageHomeWellChosen(mRefPageIdForPageRecommend);
                } else {
                    PageActionTracker.endPageHomeFocus();
                }
                switch (position) {
                    case TAB_WELLCHOSEN:
                        tvWellchosen.setTextColor(getResources().getColor(R.color.common_white));
                        //滑动动画
                        startLineMoveLeft();
                        break;
                    case TAB_FOCUS:
                        // Remembered so that a later return to the well-chosen tab reports the
                        // focus page as its referrer. For example, moving from focus back to index
                        // 0 ends the well-chosen page with "home_attention" the next time it is
                        // left.
                        mRefPageIdForPageRecommend = "home_attention";
                        tvFocus.setTextColor(getResources().getColor(R.color.common_white));
                        startLineMoveRight();
                        break;
                    default:
                        break;
                }
                mCurrentTab = position;
                // Opens tracking for the newly selected page after mCurrentTab is updated.
                PageActionTracker.enterPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the end event in onPause, so each visible period of the current tab gets one
        // enter and one end.
        PageActionTracker.enterPage();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.home_to_user: //个人中心
                // The user-center click is logged with the page the user is currently on.
                if (mCurrentTab == TAB_WELLCHOSEN) {
                    PageActionTracker.clickBtn("home_goto_usercenter", "home_recommend");
                } else {
                    PageActionTracker.clickBtn("home_goto_usercenter", "home_attention");
                }
                //登录到个人中心
                if (LoginUtil.isLogin()) {
                    LogUtils.d(LoginUtil.getGuid() + "... ");
                    IntentUtils.toUserHomeActivity(this);
                } else {
                    // Disposes any earlier re-login subscription so that repeated taps leave only
                    // one handler; the last one is disposed in onDestroy.
                    if (null != mSubscribe && !mSubscribe.isDisposed()) {
                        mSubscribe.dispose();
                    }
                    mSubscribe = Rxbus.getInstance().getReLoginInfo().subscribe(new Consumer<ReLoginBean>() {
                        @Override
                        public void accept(ReLoginBean reLoginBean) throws Exception {
                            LogUtils.d("home", "登录成功");
                            if (LoginUtil.isLogin() && mCurrentTab == TAB_FOCUS) {
                                // Calls the fragment directly rather than through focusListener,
                                // and only if login really succeeded and the focus tab is still
                                // current.
                                focusFragment.requestData(mCurrentTab);
                            }

                        }
                    });

                    IntentUtils.toLoginActivity(this);
                }


                break;
            case R.id.home_to_focus: // follow focus
                // The recommend icon always logs with "home_recommend" as its page, whichever tab
                // is current.
                PageActionTracker.clickBtn("home_attention_recomment", "home_recommend");
                IntentUtils.toRecommendActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes tracking for whichever tab is visible when the activity leaves the foreground;
        // onResume reopens it.
        if (mCurrentTab == TAB_WELLCHOSEN) {
            PageActionTracker.endPageHomeWellChosen(mRefPageIdForPageRecommend);
        } else {
            PageActionTracker.endPageHomeFocus();
        }
    }

    /**
     * 重置textView颜色为默认
     */
    private void resetTextColor() {
        // Default color for an unselected tab title; onPageSelected overrides it for the selected
        // one.
        tvWellchosen.setTextColor(Color.parseColor("#9B9B9B"));
        tvFocus.setTextColor(Color.parseColor("#9B9B9B"));
    }

    /**
     * 点击Tab的动画
     */
    private void startLineMoveRight() {
        indicatorView.clearAnimation();
        // Slides the indicator from translationX 0 to 60dp over 250 ms with no repeat, placing it
        // under the focus title.
        ValueAnimator mAnimator = ValueAnimator.ofFloat(0, DisplayUtils.convertDipToPixel(60));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The update listener runs on later frames, so it checks the view before each use.
                if (indicatorView != null) {
                    // Raises the indicator above its siblings so the moving line is drawn over
                    // them.
                    indicatorView.bringToFront();
                    indicatorView.setTranslationX((float) valueAnimator.getAnimatedValue());
                    indicatorView.invalidate();
                }
            }
        });
        mAnimator.setDuration(250);
        mAnimator.setRepeatCount(0);
        mAnimator.start();
    }

    private void startLineMoveLeft() {
        indicatorView.clearAnimation();
        // The reverse of startLineMoveRight: runs from 60dp back to 0 over the same 250 ms,
        // returning the line under the well-chosen title.
        ValueAnimator mAnimator = ValueAnimator.ofFloat(DisplayUtils.convertDipToPixel(60), 0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (indicatorView != null) {
                    indicatorView.bringToFront();
                    indicatorView.setTranslationX((float) valueAnimator.getAnimatedValue());
                    indicatorView.invalidate();
                }
            }
        });
        mAnimator.setDuration(250);
        mAnimator.setRepeatCount(0);
        mAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is used further down, as a scroll position; requestCode appears only in
        // this log.
        LogUtils.d("home", requestCode + "--" + resultCode);
        if (mCurrentTab == TAB_WELLCHOSEN) {
            // Goes to the listener of the tab that is current when the result arrives, not the tab
            // that started the other screen.
            wellChosenListener.scrollToPosition(resultCode);
        } else {
            focusListener.scrollToPosition(resultCode);
        }
    }

    //检查客户端升级
    private void requestClientUpgradeData() {
        // Runs first so that the open count, open days and first-open time sent below already
        // include this launch.
        saveClientParams();
        Repository.init()
                .getUpgradeInfo(
                        String.valueOf(SharePreUtils.getInstance().getClientFirstOpenTime()),
                        String.valueOf(SharePreUtils.getInstance().getClientOpenNum()),
                        String.valueOf(SharePreUtils.getInstance().getClientOpenDays()),
                        String.valueOf(SharePreUtils.getInstance().getClientCloseNum()),
                        String.valueOf(SharePreUtils.getInstance().getClientLastCloseTime()))
                .compose(this.<UpdateInfoBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<UpdateInfoBean>() {
                    @Override
                    public void onNext(@NonNull final UpdateInfoBean bean) {
                        // Installed version string, compared against the server's compat and
                        // latest versions below.
                        String localVersion = PhoneConfig.getSoftVersion();
                        if (EmptyUtils.isNotEmpty(bean)) {
                            //检查本地版本号是否和网络获取的不同
                            if (!SharePreUtils.getInstance().getNetLastVersion().equals(bean.getGround().getLastestVersion())) {
                                SharePreUtils.getInstance().setNetLastVersion(bean.getGround().getLastestVersion());
                            }
                            // isForce compares the server's compat version with the installed one;
                            // hasUpgrade compares the stored latest version with the installed
                            // one. Each uses VersionUtils.canUpdate.
                            boolean isForce = VersionUtils.canUpdate(bean.getGround().getCompatVersion(), localVersion);
                            boolean hasUpgrade = VersionUtils.canUpdate(SharePreUtils.getInstance().getNetLastVersion(), PhoneConfig.getSoftVersion());
                            // The badge shows only for logged-in users; a logged-out user never
                            // sees it, even when an upgrade exists.
                            if (LoginUtil.isLogin()) {
                                yellowPoint.setVisibility(hasUpgrade ? View.VISIBLE : View.GONE);
                            } else {
                                yellowPoint.setVisibility(View.GONE);
                            }

                            // In the forced case, all three buttons finish the activity. Only the
                            // download button starts downloadFile first; it updates the close
                            // counters itself and then dismisses the dialog.
                            if (isForce) {
                                mDialog = AlertUtils.getInstance().showDialog(mContext, bean.getGround().getTips(),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PageActionTracker.clickBtn("updata_version", false, "home_recommend");
                                                dismissDialogAndSaveCloseNum();
                                                finish(); //退出APP
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PageActionTracker.clickBtn("updata_version", true, "home_recommend");
                                                downloadFile(bean.getGround().getDownloadUrl(), bean.getGround().getLastestVersion(), bean.getGround().getApkmd5_str());
                                                SharePreUtils.getInstance().setClientCloseNum();
                                                SharePreUtils.getInstance().setClientLastCloseTime();
                                                mDialog.dismiss();
                                                finish(); //退出APP
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismissDialogAndSaveCloseNum();
                                                finish(); //退出APP
                                            }
                                        }, false);
                            } else {
                                // The optional dialog appears only when the latest version beats
                                // the installed one and the remind grade is exactly "1". Any other
                                // grade shows nothing, and no button here finishes the activity.
                                if (VersionUtils.canUpdate(bean.getGround().getLastestVersion(), localVersion)) {
                                    if ("1".equals(bean.getGround().getRemindGrade())) {
                                        mDialog = AlertUtils.getInstance().showDialog(mContext, bean.getGround().getTips(),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        PageActionTracker.clickBtn("updata_version", false, "home_recommend");
                                                        dismissDialogAndSaveCloseNum();

                                                    }
                                                }, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //下载
                                                        downloadFile(bean.getGround().getDownloadUrl(), bean.getGround().getLastestVersion(), bean.getGround().getApkmd5_str());
                                                        PageActionTracker.clickBtn("updata_version", true, "home_recommend");
                                                        dismissDialogAndSaveCloseNum();
                                                    }
                                                }, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dismissDialogAndSaveCloseNum();
                                                    }
                                                }, true);
                                    }
                                }
                            }
                        }
                    }

                    // Network or parse failures are ignored, so no dialog appears and the badge
                    // keeps its layout state.
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Closes the dialog if it is showing and always records the close time and close count. Those
     * counters go to the server with the next upgrade request.
     */
    private void dismissDialogAndSaveCloseNum() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        SharePreUtils.getInstance().setClientLastCloseTime();
        SharePreUtils.getInstance().setClientCloseNum();
    }

    /**
     * Compares the stored upgrade date with today's yyyy-MM-dd string. On the first launch of a
     * new day it stores the date and updates first-open time and open days. The open count rises
     * on every call, so a second launch the same day changes only the count.
     */
    private void saveClientParams() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        if (!SharePreUtils.getInstance().getUpgradeDate().equals(sdf.format(date))) {
            SharePreUtils.getInstance().setUpgradeDate(sdf.format(date));
            SharePreUtils.getInstance().setClientFirstOpenTime();
            SharePreUtils.getInstance().setClientOpenDays();
        }
        SharePreUtils.getInstance().setClientOpenNum();
    }

    /**
     * 启动时刷新登录信息、配置和关注数据
     */
    private void getConfigData() {
        // Each of the three is an independent background request; none waits for another.
        refreshLoginInfo();
        getConfig();
        getFocusData();
    }

    private void refreshLoginInfo() {
        // Runs only for a logged-in user. It sends guid, token and an auth value derived from
        // both, and stores any returned user info in preferences on the io thread. Errors are
        // dropped.
        if (LoginUtil.isLogin()) {
            Map<String, String> parmsMap = new HashMap<>();
            parmsMap.put("guid", LoginUtil.getGuid());
            parmsMap.put("token", LoginUtil.getToken());
            parmsMap.put("auth", LoginParmsUtil.getAuth(LoginUtil.getGuid(), LoginUtil.getToken()));
            LoginApi.init("").getSecondLoginBean(
                    parmsMap,
                    "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new DisposableObserver<ReLoginBean>() {
                        @Override
                        public void onNext(@NonNull ReLoginBean bean) {
                            if (null != bean) {
                                SharePreUtils.getInstance().setUserInfo(bean);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void getFocusData() {
        if (LoginUtil.isLogin()) {
            // Captured once so that every saved row carries the same user id even if the login
            // state changes mid-request.
            final String userId = String.valueOf(LoginUtil.getGuid());
            // The Reply wrapper comes from rx_cache2, so the data may come from its cache as well
            // as the network.
            Repository.init()
                    .getAllFocusDataByUserId(userId)
                    .compose(this.<Reply<FocusItemBean>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Reply<FocusItemBean>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(Reply<FocusItemBean> focusItemBeanReply) {
                            // The local follow table is replaced only when the reply, its data, a
                            // 200 code, the inner data and a non-empty list are all present. An
                            // empty or failed reply leaves the old rows in place.
                            if (EmptyUtils.isNotEmpty(focusItemBeanReply) && EmptyUtils.isNotEmpty(focusItemBeanReply.getData())
                                    && focusItemBeanReply.getData().getCode() == 200 && EmptyUtils.isNotEmpty(focusItemBeanReply.getData().getData())
                                    && EmptyUtils.isNotEmpty(focusItemBeanReply.getData().getData().getList())) {
                                try {
                                    // Clears all rows before saving, so the table ends up holding
                                    // exactly the server list. An exception partway through is
                                    // printed and stops the loop, leaving only the rows saved
                                    // before it.
                                    FocusDAO.getInstance().deleteAll();
                                    for (FocusItemBean.DataBean.ListBean bean : focusItemBeanReply.getData().getData().getList()) {
                                        FocusModel model = new FocusModel();
                                        model.setFollowId(bean.getFollowid());
                                        model.setUserId(userId);
                                        FocusDAO.getInstance().save(model);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void getConfig() {
        Repository
                .init()
                .getConfig()
                .compose(this.<Reply<ConfigBean>>bindToLifecycle())
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Reply<ConfigBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Reply<ConfigBean> phoneConfigBeanReply) {
                        // Stores the config payload as received; no checks on code or content
                        // happen here.
                        SharePreUtils.getInstance().setConfigData(phoneConfigBeanReply.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Created in the download observer's onSubscribe and then read by the progress consumer to
     * post each progress update.
     */
    private NotificationCompat.Builder mBuilder;
    private static final int NOTIFICATION_ID = 0x10;
    /**
     * Set on the io thread in doOnNext and read by the following map on the same thread, which
     * turns the download result into the MD5 check outcome.
     */
    private boolean isSuccess;
    /**
     * Re-login subscription from onClick, kept so it can be replaced on the next tap and disposed
     * in onDestroy.
     */
    private Disposable mSubscribe;

    private void downloadFile(String url, final String version, final String md5) {
        // Listening before the download starts, so that no progress event goes by unseen.
        BGAUpgradeUtil.getDownloadProgressEventObservable().subscribe(new Consumer<BGADownloadProgressEvent>() {

            @Override
            public void accept(BGADownloadProgressEvent event) throws Exception {
                // Both values are cast to int before being shown; for example, progress 512 of
                // total 1024 draws a half-filled determinate bar under the fixed NOTIFICATION_ID.
                mBuilder.setProgress((int) event.getTotal(), (int) event.getProgress(), false);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }

        });
        BGAUpgradeUtil.downloadApkFile(url, version)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (null != file) {
                            // The MD5 check reads the file path built from the version by
                            // ApkHelper, not the File object emitted by the download.
                            File tmp = ApkHelper.getApkFile(version);
                            isSuccess = VersionUtils.checkFileMD5(tmp.getAbsolutePath(), md5);
                        }
                    }
                })
                .map(new Function<File, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull File file) throws Exception {
                        // Emits the stored MD5 result in place of the file, so downstream only
                        // learns whether the check passed.
                        return isSuccess;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Builds the notification when the chain subscribes, which happens before
                        // any download work on the io thread, so the progress consumer finds it
                        // ready.
                        mBuilder = new NotificationCompat.Builder(getApplicationContext())
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(getString(R.string.downloading));

                    }

                    @Override
                    public void onNext(@NonNull Boolean success) {
                        LogUtils.d("home", "onNext" + success);
                        // Installation starts only when the MD5 matched; a mismatch is only
                        // logged.
                        if (success) {
                            BGAUpgradeUtil.installApk(ApkHelper.getApkFile(version));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.d("home", "onNext" + e.getMessage());
                        // Removes the progress notification, and cancelAll also clears every other
                        // notification this app has posted.
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(NOTIFICATION_ID);
                        manager.cancelAll();
                    }

                    @Override
                    public void onComplete() {
                        // Same cleanup as onError, after the single result has been handled.
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        manager.cancel(NOTIFICATION_ID);
                        manager.cancelAll();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        mIsRunning = false;
        // Resets the tracker's last-page record so a later launch does not report this screen as
        // its source.
        PageActionTracker.lastPage = "";
        if (null != mSubscribe && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        super.onDestroy();
    }

    private void initIntent(Intent intent) {
        // A push intent wins: it opens the play screen and marks the entry type "push". The H5
        // path is tried only when the intent is not a push.
        if (sendPushMsg(intent)) {
            CustomerStatistics.inType = "push";
        } else {
            if (initH5Intent(intent)) {
                // 这里可以添加如果是H5拉起方式的相关处理
            }
        }
    }

    private boolean initH5Intent(Intent intent) {
        boolean isSuccess = false;
        // A null intent or one with no data Uri is not an H5 launch and returns false.
        if (intent == null || intent.getData() == null) {
            LogUtils.d("客户端拉起：非H5拉起，intent或data为空::" + intent);
            return isSuccess;
        }

        Uri data = intent.getData();
        LogUtils.d("客户端拉起：H5拉起 Uri :" + data + " , data.getHost is " + data.getHost());

        if (TextUtils.isEmpty(data.getHost())) {
            return isSuccess;
        }
        // Statistics are recorded before the path is checked, so even an H5 launch that cannot
        // open anything sets the entry type to "outside".
        statisticH5(data);

        // A Uri with a host but no path segments is logged as a failed launch and returns false.
        List<String> params = data.getPathSegments();
        if (params == null || params.isEmpty()) {
            LogUtils.d("客户端 H5拉起：拉起失败");
        } else {
            startActivityByH5(data);
            isSuccess = true;
        }
        return isSuccess;
    }

    private void startActivityByH5(Uri data) {
        // Skips navigation when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        String type = data.getHost();
        LogUtils.d("客户端H5拉起：type = " + type);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // The host picks the target and the first path segment is the id. For example, host
        // "video" with path /123/share gives type "video" and id "123", while statisticH5 records
        // "share" as the open id.
        String id = data.getPathSegments().get(0);
        LogUtils.d("客户端H5拉起：succeedOnResult id =  " + id);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Only the "video" host opens a screen; "recommend" and any other host do nothing here,
        // although initH5Intent still returns true.
        if (TextUtils.equals(type, "video")) {
            //去详情
            IntentUtils.toPlayActivityFromPushOrH5(this, id, IntentUtils.FROM_H5);
        } else if (TextUtils.equals(type, "recommend")) {
        }

    }

    private void statisticH5(Uri data) {
        String lastPath = data.getLastPathSegment();
        LogUtils.d("客户端H5 拉起：getLastPathSegment  = " + lastPath);

        String source = "";
        if (!TextUtils.isEmpty(lastPath)) {
            // The trimmed last path segment becomes the open id; an empty or missing segment
            // leaves it as an empty string.
            source = lastPath.trim();
        }
        LogUtils.d("客户端H5拉起：appStartType：" + source);

        CustomerStatistics.inType = "outside";
        CustomerStatistics.openId = source;
    }

    private boolean sendPushMsg(Intent intent) {
        if (intent != null && isFromPush(intent)) {
            // The play screen receives the "pushId" extra as its id, tagged as coming from a push.
            IntentUtils.toPlayActivityFromPushOrH5(this, intent.getStringExtra("pushId"), IntentUtils.FROM_PUSH);
            return true;
        }
        return false;
    }

    private boolean isFromPush(Intent intent) {
        // An intent without the RES_FROM extra reads as 0 and is treated as a push only if
        // FROM_PUSH equals that value.
        return IntentUtils.FROM_PUSH == intent.getIntExtra(IntentUtils.RES_FROM, 0);
    }
}
