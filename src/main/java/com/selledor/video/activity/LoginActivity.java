/*
 * Drives a two-step phone login: an 11-digit number arms the get-code button, a tap requests an
 * SMS or voice code, and typing a code of the server-announced length triggers login without a
 * submit button. Code requests pass through requestAuthCode and parseJson, which can detour
 * through an image-code dialog whose image loader captures Set-Cookie values into mCookie for the
 * retried request. Login chains three network calls: the code check yields a token and guid, which
 * fetch the profile, which is posted for a ReLoginBean that is saved, sent on Rxbus and closes the
 * screen. The remaining countdown seconds and the code length are stored in SelleDorApp, so a new
 * instance resumes a running countdown through initViewTimeLeft instead of allowing another
 * request.
 */
package com.selledor.video.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selledor.video.SelleDorApp;
import com.selledor.video.R;
import com.selledor.video.base.BaseActivity;
import com.selledor.video.bean.LoginParams;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.login.LoginParmsUtil;
import com.selledor.video.network.LoginApi;
import com.selledor.video.network.NetConstant;
import com.selledor.video.statistics.CustomerStatistics;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.statistics.domains.LoginRecord;
import com.selledor.video.update.Rxbus;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.EmptyUtils;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.NetUtils;
import com.selledor.video.util.SharePreUtils;
import com.selledor.video.util.StringUtils;
import com.selledor.video.widget.ClearEditText;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Phone-number plus SMS-code login shown as a dialog-styled screen. A running code countdown is
 * kept in SelleDorApp, so a new instance resumes it instead of allowing another request.
 */
public class LoginActivity extends BaseActivity {
    private EditText mEtAuthCode;
    private View mTvCantReceive;
    /**
     * Phone input of exactly this length arms the get-code button; any other length disables both
     * buttons.
     */
    private static final int LEGAL_PHONE_NUMBER = 11;//手机号合法长度
    private TextView mTvGetAuthCode;

    /**
     * Server msgcode values matched in parseJson: this one opens the image-code dialog, the next
     * shows the message and closes the screen, and PHONE_FORMAT_ERROR shows the login_error
     * string.
     */
    private static final String AUTH_CODE_ERR_PIC_WORNG = "4009";
    private static final String AUTH_CODE_ERR_TRY_TOO_MUCH = "9011";
    //获取验证码输错phone
    private static final String PHONE_FORMAT_ERROR = "3005";

    private static final String MOBILE = "mobile";
    private static final String MSG_CODE = "msgcode";

    //    获取验证码成功后的参数
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    /**
     * Key inside the code-request response's data object that gives the expected code length.
     */
    private static final String CCL = "ccl";
    //    登录成功返回参数的字段
    public static final String GUID = "guid";
    public static final String TOKEN = "token";

    private static final String USER_NAME = "username";
    private static final String IMAGE = "image";
    private static final String NICKNAME_STATUS = "nicknameStatus";
    private static final String DATA = "data";
    /**
     * Length in seconds of a fresh countdown started by startRequestAuthCode.
     */
    private static final int MAX_COUNT_TIME = 60;
    /**
     * Passed as the type argument of getAuthCode: TYPE_WORD from the get-code button, TYPE_VOICE
     * from the can't-receive dialog; the image dialog resends with whichever type it was opened
     * for.
     */
    private static final int TYPE_WORD = 0;
    private static final int TYPE_VOICE = 1;
    private TextView mTvPhoneNum;
    private ClearEditText mEtPhoneNum;

    /**
     * Expected code length; it stays 0 until a code request succeeds or a saved value is restored,
     * and 0 keeps the auto-login watcher idle.
     */
    private int mAuthCodeLength;
    /**
     * Set-Cookie values from the latest image-code load, passed to LoginApi.init when the image
     * dialog resends the code request.
     */
    private StringBuffer mCookie;
    private String mSaveAccout;
    /**
     * Seconds left on a countdown carried over from an earlier instance; 0 or less means none is
     * running.
     */
    private long mValidTime;
    /**
     * Written by getTokenAndGuid and read by getUserInfo in the next step of the same login chain,
     * so that order must be kept.
     */
    private String mGuid;
    private String mToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);

        // Read before the views are set up because it decides between resuming a countdown and
        // arming the button.
        mValidTime = SelleDorApp.getInstance().getValidLoginTime();

        mSaveAccout = SharePreUtils.getInstance().getLoginAccout();
        mEtPhoneNum = (ClearEditText) findViewById(R.id.et_phone_number);
        mTvGetAuthCode = (TextView) findViewById(R.id.tv_get_authcode);
        mTvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
        mEtAuthCode = (EditText) findViewById(R.id.et_auth_code);
        mTvCantReceive = findViewById(R.id.tv_cant_receive);

        mEtPhoneNum.requestFocus();
        // Prefills the last number saved by requestAuthCode.
        mEtPhoneNum.setText(mSaveAccout);
        // A running countdown hides the number input and resumes the timer with the saved code
        // length so auto-login still works.
        if (mValidTime > 0) {
            mAuthCodeLength = SelleDorApp.getInstance().getAuthCodeLength();
            initViewTimeLeft();
        } else if (mSaveAccout.length() == LEGAL_PHONE_NUMBER) {
            changeWidgetStatus(true);
            initCountTime();
        }
        RxView.clicks(findViewById(R.id.net_protocol))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PageActionTracker.clickBtn("login_net_agreent", "login");
                        IntentUtils.toWebViewActivity(LoginActivity.this, "网络服务协议"
                                , NetConstant.at("https://share.example/serviceAgreement"), "");
                    }
                });
        RxView.clicks(findViewById(R.id.user_policy))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PageActionTracker.clickBtn("login_personinfo", "login");
                        IntentUtils.toWebViewActivity(LoginActivity.this, "用户隐私协议"
                                , NetConstant.at("https://share.example/personalProtection"), "");
                    }
                });
        // Throttled so a double tap within one second closes only once.
        RxView.clicks(findViewById(R.id.iv_close_dialog)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        PageActionTracker.clickBtn("login_closed", "login");
                        finish();
                    }
                });
        initListener();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Slide-in animation is applied on each start.
        overridePendingTransition(R.anim.translate_dialog_in, 0);
    }

    /**
     * Restores the code-entry state: the saved number is shown as text in place of the input, and
     * the countdown goes on from mValidTime, writing each remaining value back to SelleDorApp so a
     * later instance can resume from there.
     */
    private void initViewTimeLeft() {
        mTvPhoneNum.setVisibility(View.VISIBLE);
        mTvPhoneNum.setText(mSaveAccout);

        mEtPhoneNum.setVisibility(View.GONE);
        mEtAuthCode.requestFocus();
        mEtAuthCode.setVisibility(View.VISIBLE);

        // interval emits 0, 1, 2 … once a second and take stops after mValidTime ticks; with
        // mValidTime 45 the map yields 44, 43 … 0, so the last tick is always 0.
        Flowable.interval(1, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io()).compose(this.<Long>bindToLifecycle())
                .take(mValidTime).map(new Function<Long, Long>() {

            @Override
            public Long apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                // 剩余秒数
                return mValidTime - (aLong + 1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        SelleDorApp.getInstance().setValidLoginTime(aLong);
                        // At zero the click chain is attached here, since onCreate skipped
                        // initCountTime for a resumed countdown, and the button is rearmed with
                        // the re-get label.
                        if (aLong == 0) {
                            initCountTime();
                            changeWidgetStatus(true);
                            try {
                                RxTextView.text(mTvGetAuthCode).accept("重新获取");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // While counting, both buttons stay unclickable and the label shows
                            // the seconds left via the login_time_left format.
                            changeWidgetStatus(false);
                            try {
                                RxTextView.text(mTvGetAuthCode).accept(String.format(SelleDorApp
                                        .getInstance().getString(R.string.login_time_left), aLong));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code field is tried second so it ends up focused when visible; a GONE view cannot
        // take focus, so otherwise the phone field keeps it.
        showKeyboard(mEtPhoneNum);
        showKeyboard(mEtAuthCode);
        PageActionTracker.enterPage();
    }

    //    获取焦点，弹出输入键盘
    public void showKeyboard(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageActionTracker.endPage("login");
    }

    private void initListener() {
        RxView.clicks(mTvCantReceive).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                PageActionTracker.clickBtn("login_no_recvice_verify", "login");
                showPhoneDialog();
            }
        });

        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //设置获取验证码状态
                if (s.toString().length() == LEGAL_PHONE_NUMBER) {
                    initCountTime();
                    changeWidgetStatus(true);
                } else {
                    changeWidgetStatus(false);
                }

            }
        });

        mEtAuthCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires login when the typed code reaches the server-given length, and only once
                // the number is locked into mTvPhoneNum; with ccl 6, the sixth digit starts login,
                // and a length of 0 means no code was requested so nothing fires.
                if (mAuthCodeLength != 0 && s.length() == mAuthCodeLength && mTvPhoneNum
                        .getVisibility() == View.VISIBLE) {
                    toast(R.string.logining);
                    login(mTvPhoneNum.getText().toString(), s.toString());
                }
            }
        });
    }

    //    根据手机号的输入长度改变获取验证码的clickable
    public void changeWidgetStatus(boolean b) {
        mTvGetAuthCode.setClickable(b);
        mTvCantReceive.setClickable(b);
        if (b) {
            mTvGetAuthCode.setTextColor(SelleDorApp.getInstance().getResources().getColor(R.color.yellow));
        } else {
            mTvGetAuthCode.setTextColor(SelleDorApp.getInstance().getResources().getColor(R.color.tv_enabled));
        }
    }

    /**
     * Checks connectivity, then chains login → getTokenAndGuid → getUserInfo; the callbacks run on
     * io threads, so each UI step is posted with runOnUiThread.
     */
    private void login(String num, String authCode) {

        if (!NetUtils.isNetAvailable(SelleDorApp.getInstance())) {
            toast(R.string.pull_refresh_error);
            return;
        }
        // Bound to the activity lifecycle so leaving the screen disposes the whole chain.
        LoginApi.init("").login(num, authCode).compose(this.<JSONObject>bindToLifecycle()).subscribeOn(io.reactivex
                .schedulers.Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Function<JSONObject, Observable<JSONObject>>() {
            @Override
            public Observable<JSONObject> apply(@NonNull JSONObject object) throws Exception {
                return getTokenAndGuid(object);
            }
        }).flatMap(new Function<JSONObject, Observable<ReLoginBean>>() {
            @Override
            public Observable<ReLoginBean> apply(@NonNull JSONObject object) throws Exception {
//                根据返回的token和Guid获取用户的信息
                return getUserInfo(object);
            }
        }).observeOn(Schedulers.io()).subscribe(new DisposableObserver<ReLoginBean>() {
            @Override
            public void onNext(@NonNull ReLoginBean bean) {
                loginSuccess(bean);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Reached by a failure at any of the three requests; a rejected code does not come
                // here, because getTokenAndGuid returns an empty stream and reports it itself.
                sendStatisticsFail();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity.this.toast(R.string.pull_refresh_error);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void sendStatisticsFail() {
        CustomerStatistics.sendLoginRecord(new LoginRecord("ifeng", false));
    }

    /**
     * Records the success, stores the bean as user info and broadcasts it on Rxbus for other
     * screens, then shows the toast and closes on the main thread.
     */
    private void loginSuccess(@NonNull ReLoginBean bean) {
        CustomerStatistics.sendLoginRecord(new LoginRecord("ifeng", true));
        SharePreUtils.getInstance().setUserInfo(bean);
        Rxbus.getInstance().send(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginActivity.this.toast(R.string.login_success);
                LoginActivity.this.finish();
            }
        });
    }

    /**
     * Reads image, username, mobile and nickname status from the user-info response only when code
     * is 1; otherwise, or when data is absent or parsing throws, empty strings and status 0 are
     * sent.
     */
    private Observable<ReLoginBean> getUserInfo(@NonNull JSONObject object) {
        int code = object.getIntValue(CODE);
        String image = "";
        String userName = "";
        String mobile = "";
        int nickStatus = 0;
        if (code == 1) {
            try {
                JSONObject data = object.getJSONObject(DATA);
                if (data != null) {
                    image = data.getString(IMAGE);
                    userName = data.getString(USER_NAME);
                    mobile = data.getString(MOBILE);
                    nickStatus = data.getIntValue(NICKNAME_STATUS);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
        // Query params carry guid, token, an auth value computed from both, and username; the
        // profile itself goes as a Gson-serialized LoginParams body.
        Map<String, String> params = new HashMap<>();
        params.put(GUID, StringUtils.nullJsonDispose(mGuid));
        params.put(TOKEN, StringUtils.nullJsonDispose(mToken));
        params.put("auth", LoginParmsUtil.getAuth(mGuid, mToken));
        params.put(USER_NAME, StringUtils.nullJsonDispose(userName));

        LoginParams postParams = new LoginParams();
        postParams.setAccount(mobile);
        postParams.setLogin_channel("ifeng_sso");
        postParams.setNicknameStatus(nickStatus);
        postParams.setUserimg(image);
        Gson gson = new Gson();
        String collect = gson.toJson(postParams);
        return LoginApi.init("").getSecondLoginBean(params, collect);
    }

    /**
     * On code 1 the token and guid are stored and the user-info request for that token is
     * returned; otherwise the failure is recorded, the server message shown, and an empty
     * observable returned, so the chain completes without onNext and getUserInfo never runs.
     */
    private Observable<JSONObject> getTokenAndGuid(JSONObject object) {
        Observable<JSONObject> userInfo;
        int code = object.getIntValue(CODE);
        String message = object.getString(MESSAGE);
        if (code == 1) {
            JSONObject data = object.getJSONObject(DATA);
            // When data is missing, mToken and mGuid keep whatever values they already had.
            if (data != null) {
                mToken = data.getString(TOKEN);
                mGuid = data.getString(GUID);
            }
            userInfo = LoginApi.init("").getUserInfo(mToken);
        } else {
            sendStatisticsFail();
            if (this != null) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginActivity.this.toast(message);
                    }
                });
            }
            userInfo = Observable.empty();
        }
        return userInfo;
    }

    /**
     * Wires the get-code button until DESTROY: taps, throttled to one per second, reveal the
     * can't-receive link on the main thread, then on an io thread startRequestAuthCode sends the
     * request and returns a countdown whose ticks update the button on the main thread.
     */
    private void initCountTime() {
        RxView.clicks(mTvGetAuthCode)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mTvCantReceive.getVisibility() != View.VISIBLE) {
                            mTvCantReceive.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Object, ObservableSource<Long>>() {

                    @Override
                    public ObservableSource<Long> apply(@NonNull Object o) throws Exception {
                        return startRequestAuthCode();

                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        changeStatusWithCountTime(aLong);
                    }
                });
    }

    /**
     * Stores each remaining second in SelleDorApp so a reopened screen can resume; at 0 the button
     * is rearmed with the re-get label, otherwise it shows the seconds left.
     */
    private void changeStatusWithCountTime(Long aLong) throws Exception {
        SelleDorApp.getInstance().setValidLoginTime(aLong);
        if (aLong == 0) {
            changeWidgetStatus(true);
            RxTextView.text(mTvGetAuthCode).accept("重新获取");
        } else {
            changeWidgetStatus(false);
            RxTextView.text(mTvGetAuthCode).accept(String.format(SelleDorApp.getInstance().getString(R.string.login_time_left), aLong));
        }
    }

    /**
     * Picks the tracking event by the button's current label, the initial get-code text versus the
     * re-get text, then fires the request without waiting for it and returns the countdown.
     */
    private ObservableSource<Long> startRequestAuthCode() {
        if (TextUtils.equals(mTvGetAuthCode.getText(), "获取验证码")) {
            PageActionTracker.clickBtn("login_send_verify", "login");
        } else if (TextUtils.equals(mTvGetAuthCode.getText(), "重新获取")) {
            PageActionTracker.clickBtn("login_resend_verify", "login");
        }
        requestAuthCode(mEtPhoneNum.getText().toString(), "", "", null, TYPE_WORD);
        // take(60) with the map gives 59, 58 … 0, one value per second.
        return Observable.interval(1, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                .take(MAX_COUNT_TIME).map(new Function<Long, Long>() {

                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        // 剩余秒数
                        return MAX_COUNT_TIME - (aLong + 1);
                    }
                });
    }

    /**
     * Saves the number as the login account before anything else, so the next screen prefills it
     * even when the request is not sent.
     */
    private void requestAuthCode(String phoneNum, String output, String cookie, Dialog dialog, int type) {
        SharePreUtils.getInstance().setLoginAccout(phoneNum);
        // The toast is posted to the UI thread because this method is also called from the io
        // thread in startRequestAuthCode.
        if (!NetUtils.isNetAvailable(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.this.toast(R.string.pull_refresh_error);
                }
            });
            return;
        }
        // output carries the typed image code (empty for plain requests), cookie the image's
        // Set-Cookie values, and dialog is handed on so parseJson can dismiss it on success.
        LoginApi.init(cookie).getAuthCode(phoneNum, output, type).compose(this.<JSONObject>bindToLifecycle()).subscribeOn(io.reactivex
                .schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<JSONObject>() {
            @Override
            public void onNext(@NonNull JSONObject object) {
                parseJson(object, dialog, output, type);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                toast(R.string.pull_refresh_error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * On code 1 the number is locked into the text view, the code length from ccl is kept in the
     * field and in SelleDorApp, and the screen switches to code entry; otherwise the msgcode picks
     * the reaction.
     */
    private void parseJson(@NonNull JSONObject object, Dialog dialog, String output, int type) {
        int code = object.getIntValue(CODE);
        String msgCode = object.getString(MSG_CODE);
        String message = object.getString(MESSAGE);
        if (code == 1) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            toast(message);
            mTvPhoneNum.setVisibility(View.VISIBLE);
            mTvPhoneNum.setText(mEtPhoneNum.getText());
            JSONObject dataObject = object.getJSONObject(DATA);
            if (dataObject != null) {
                mAuthCodeLength = dataObject.getIntValue(CCL);
                SelleDorApp.getInstance().setAuthCodeLength(mAuthCodeLength);
            }
            mEtPhoneNum.setVisibility(View.GONE);
            mEtAuthCode.setVisibility(View.VISIBLE);
            mEtAuthCode.requestFocus();
        } else if (TextUtils.equals(msgCode, AUTH_CODE_ERR_PIC_WORNG)) {
            // The message is shown only when an image code was already submitted, so a first
            // demand just opens the dialog; the dialog keeps the same type so a voice request is
            // resent as voice.
            if (EmptyUtils.isNotEmpty(output)) {
                toast(message);
            }
            showImageCodeDialog(type);
        } else if (TextUtils.equals(msgCode, AUTH_CODE_ERR_TRY_TOO_MUCH)) {
            toast(message);
            finish();
        } else if (TextUtils.equals(msgCode, PHONE_FORMAT_ERROR)) {
            toast(R.string.login_error);
        } else {
            toast(message);
        }
    }

    /**
     * Offers a voice code: confirm sends a TYPE_VOICE request and dismisses the dialog, cancel
     * only dismisses it.
     */
    private void showPhoneDialog() {
        View inflate = View.inflate(this, R.layout.dialog_phone_code, null);
        View cancel = inflate.findViewById(R.id.tv_cancel_phone);
        View answer = inflate.findViewById(R.id.tv_answer);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        RxView.clicks(cancel).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                PageActionTracker.clickBtn("login_close_audio", "login");
                dialog.dismiss();
            }
        });
        RxView.clicks(answer).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                PageActionTracker.clickBtn("login_audio", "login");
                requestAuthCode(mEtPhoneNum.getText().toString(), "", "", dialog, TYPE_VOICE);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the image-code dialog: tapping the image or the can't-see link reloads the image and
     * clears the input, and one load runs when the dialog opens.
     */
    private void showImageCodeDialog(final int type) {
        View layout = View.inflate(this, R.layout.dialog_image_code, null);
        final ImageView ivCode = (ImageView) layout.findViewById(R.id.iv_code);
        final EditText etImageCode = (EditText) layout.findViewById(R.id.et_image_code);
        etImageCode.requestFocus();
        ImageView confirm = (ImageView) layout.findViewById(R.id.bt_confirm);
        TextView tvCantSee = (TextView) layout.findViewById(R.id.tv_cant_see);
        RxView.clicks(ivCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                displayImageCode(ivCode);
                etImageCode.setText("");
            }
        });
        RxView.clicks(tvCantSee).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                displayImageCode(ivCode);
                etImageCode.setText("");
            }
        });
        displayImageCode(ivCode);
        final Dialog dialog = new AlertDialog.Builder(this, R.style.pushGuideTheme).create();
        dialog.show();
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setContentView(layout);
            params.gravity = Gravity.CENTER;
            // Fixed 270 by 200 dp size, converted to pixels for this display and centered.
            params.width = DisplayUtils.dp2px(this, 270);
            params.height = DisplayUtils.dp2px(this, 200);
            window.setAttributes(params);
            window.setContentView(layout);
            // Clearing these flags lets the dialog's EditText take focus and bring up the soft
            // keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        RxView.clicks(layout.findViewById(R.id.iv_close_dialog)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                PageActionTracker.clickBtn("login_close_pic_verify", "login");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        RxView.clicks(confirm).throttleFirst(1,TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                PageActionTracker.clickBtn("login_sure_pic_verify", "login");
                // Empty input only shows a hint; otherwise the dialog closes and the request is
                // resent with the typed code and the cookie from the last image load, so the
                // server sees the session of the image that was shown.
                if (EmptyUtils.isEmpty(etImageCode.getText().toString())) {
                    LoginActivity.this.toast(R.string.edit_image);
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    requestAuthCode(mEtPhoneNum.getText().toString(), etImageCode.getText().toString(), mCookie == null ? "" : mCookie.toString(), dialog, type);
                }
            }
        });
    }

    /**
     * Emits the fixed image URL, loads the bitmap on an io thread and sets it on the main thread;
     * errors are ignored and leave the previous image, and in RxJava 2 a null bitmap from map also
     * ends in onError.
     */
    private void displayImageCode(final ImageView ivCode) {
        // Logged on every call, including the first load when the dialog opens.
        PageActionTracker.clickBtn("login_reload_pic_verify", "login");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(NetConstant.IMAGE_CODE_URL);
                e.onComplete();
            }
        }).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(String s) throws Exception {
                return loadBitMap(s);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                ivCode.setImageBitmap(bitmap);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Opens a connection, replaces mCookie with every Set-Cookie value of this response, then
     * decodes the body; an IOException leaves the bitmap null.
     */
    public Bitmap loadBitMap(String picPath) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(picPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            List<String> strings = conn.getHeaderFields().get("Set-Cookie");
            if (mCookie == null) {
                mCookie = new StringBuffer();
            }
            // Cleared on each load so only the cookies of the image currently shown are sent with
            // the next request.
            mCookie.setLength(0);
            if (strings != null) {
                for (String s : strings) {
                    mCookie.append(s);
                }
            }
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Applies the slide-out animation on every close path, including the close button, code 9011
     * and a successful login.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }
}
