/*
 * Drives LoginActivity through real clicks and text entry while the server inherited from AppTest
 * hands out codes and records requests. openAndRequestCode types a number and taps get-code
 * without waiting. waitForCodeSent then blocks until the number label shows and the latest toast
 * is the server's "code sent" message. The tests cover the full SMS login with its Rxbus re-login
 * event and the token on the next request, plus a refused number, a wrong code, the picture
 * captcha and the voice code. The agreement links are checked too. The captcha test redirects
 * RxJava's io scheduler through RxJavaPlugins and clears that handler again partway through.
 */
package com.selledor.video.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.R;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.network.LoginApi;
import com.selledor.video.support.AppTest;
import com.selledor.video.update.Rxbus;
import com.selledor.video.util.LoginUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.selledor.video.support.Await.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with a phone number and an SMS code, through LoginActivity against the stand-in server.
 */
public class LoginJobTest extends AppTest {
    /**
     * Eleven digits, which enables the get-code button. smsCodeLogsIn drops the first digit to get
     * a ten-digit string that leaves the button disabled.
     */
    private static final String PHONE = "13800138000";

    private static LoginActivity openAndRequestCode(String phone) {
        // setup takes the activity through create, start, resume and visible, so the views and
        // their listeners exist before text is typed and the button tapped.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        activity.findViewById(R.id.tv_get_authcode).performClick();
        return activity;
    }

    private static void waitForCodeSent(LoginActivity activity) {
        // The label with the number becomes visible only after a successful code request. The
        // toast check then proves the server's reply text reached the screen.
        waitUntil(() -> activity.findViewById(R.id.tv_phone_num).getVisibility() == View.VISIBLE, 5000);
        assertEquals("code sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeLogsIn() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
        LoginActivity activity = controller.setup().get();
        EditText phone = activity.findViewById(R.id.et_phone_number);
        TextView getCode = activity.findViewById(R.id.tv_get_authcode);
        // The disabled colour is read from resources, so the check holds whatever value the color
        // resource has.
        int grey = activity.getResources().getColor(R.color.tv_enabled);

        // substring(1) gives "3800138000", ten digits, so the button must stay grey and not
        // clickable.
        phone.setText(PHONE.substring(1));
        assertFalse(getCode.isClickable());
        assertEquals(grey, getCode.getCurrentTextColor());
        phone.setText(PHONE);
        assertTrue(getCode.isClickable());
        assertEquals(activity.getResources().getColor(R.color.yellow), getCode.getCurrentTextColor());

        getCode.performClick();
        waitForCodeSent(activity);
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.tv_phone_num)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cant_receive).getVisibility());
        // Waiting for the countdown label that contains 59 shows the timer has ticked once after
        // the code was sent. The next line checks that the button stays locked while it runs.
        waitUntil(() -> "59秒后重新获取".equals(getCode.getText().toString()), 5000);
        assertFalse(getCode.isClickable());

        List<ReLoginBean> events = new ArrayList<>();
        // Subscribing before the code is typed means the re-login event sent during login is
        // caught. Disposing right after keeps this subscriber from receiving events in later
        // tests.
        Disposable subscription = Rxbus.getInstance().getReLoginInfo().subscribe(events::add);
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(server.lastCode(PHONE));
        // Typing the full code starts the login with no button tap. The activity finishing and one
        // event arriving together mark the login as done.
        waitUntil(() -> activity.isFinishing() && !events.isEmpty(), 5000);
        subscription.dispose();

        // server.user gives the guid at index 0 and the token at index 1, as the assertions below
        // compare them.
        String[] user = server.user(PHONE);
        assertTrue(LoginUtil.isLogin());
        assertEquals(user[0], LoginUtil.getGuid());
        assertEquals(user[1], LoginUtil.getToken());
        assertEquals("user8000", LoginUtil.getNickName());
        assertEquals(user[0], String.valueOf(events.get(0).getUserinfo().getGuid()));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // The next request (the page record sent on pause) carries the new token.
        controller.pause();
        // Pausing makes the activity send a page record. Its token field must equal the stored
        // token, which shows later requests use the new login.
        waitUntil(() -> !server.stats("page").isEmpty(), 5000);
        assertEquals(user[1], server.stats("page").get(0).get("token"));
    }

    @Test
    public void badNumberShowsTheRefusal() {
        // The number has eleven digits, so the tap goes through. The wait is then for the format
        // refusal toast, and the label stays gone because no code was sent.
        LoginActivity activity = openAndRequestCode("23800138000");
        waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_phone_num).getVisibility());
    }

    @Test
    public void wrongCodeShowsTheRefusal() {
        LoginActivity activity = openAndRequestCode(PHONE);
        waitForCodeSent(activity);
        // Picks a six-digit code that cannot match the real one. If the server's code happens to
        // be "000000", "111111" is typed instead.
        String wrong = server.lastCode(PHONE).equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.et_auth_code)).setText(wrong);
        waitUntil(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(activity.isFinishing());
        assertFalse(LoginUtil.isLogin());
    }

    @Test
    public void imageCaptchaWhenTheServerAsksForIt() {
        // The fourth code request for a number needs the picture code.
        for (int i = 0; i < 3; i++) {
            // Each request completes through blockingFirst before the next one starts, so exactly
            // three are counted. The screen's own request then becomes the fourth.
            LoginApi.init("").getAuthCode(PHONE, "", 0).blockingFirst();
        }
        LoginActivity activity = openAndRequestCode(PHONE);
        // Work the screen puts on io from the main thread (the picture download) waits until released.
        List<Runnable> held = Collections.synchronizedList(new ArrayList<>());
        // Schedulers.from turns held::add into an executor, so any task scheduled on it is only
        // stored in the list, not run.
        Scheduler holding = Schedulers.from(held::add);
        // Only work scheduled from the main looper thread is redirected. Calls made from other
        // threads keep the real io scheduler and still reach the server.
        RxJavaPlugins.setIoSchedulerHandler(s -> Looper.myLooper() == Looper.getMainLooper() ? holding : s);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Confirming before the picture arrived sends no cookie: the server asks again.
        ((EditText) dialog.findViewById(R.id.et_image_code)).setText("0000");
        dialog.findViewById(R.id.bt_confirm).performClick();
        // The handler must be cleared before the replay. Otherwise Schedulers.io(), called here on
        // the main thread, would return the holding scheduler again and the tasks would be stored
        // instead of run.
        RxJavaPlugins.setIoSchedulerHandler(null);
        for (Runnable task : held) {
            Schedulers.io().scheduleDirect(task);
        }
        // The test waits for a dialog that differs from the first one and is showing, which is the
        // server asking for the picture code again.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals("please enter the picture code", ShadowToast.getTextOfLatestToast());

        Dialog second = ShadowDialog.getLatestDialog();
        ImageView picture = second.findViewById(R.id.iv_code);
        // The picture counts as loaded only when the ImageView holds a BitmapDrawable that has a
        // non-null bitmap.
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null, 5000);
        ((EditText) second.findViewById(R.id.et_image_code)).setText(server.lastCaptchaAnswer());
        // Once the picture has loaded, the answer the server recorded lets the code request
        // succeed. waitForCodeSent then passes and the dialog closes.
        second.findViewById(R.id.bt_confirm).performClick();
        waitForCodeSent(activity);
        assertFalse(second.isShowing());

        // A picture served without a Set-Cookie header still loads.
        assertNotNull(activity.loadBitMap(server.baseUrl() + "/img/plain.png"));
    }

    @Test
    public void voiceCodeInstead() {
        LoginActivity activity = openAndRequestCode(PHONE);
        waitForCodeSent(activity);
        // The server records type "0" for the SMS request. After the voice choice it must record
        // "1".
        assertEquals("0", server.lastCodeType(PHONE));
        String smsCode = server.lastCode(PHONE);

        activity.findViewById(R.id.tv_cant_receive).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_answer).performClick();
        assertFalse(dialog.isShowing());
        // A new code is stored when the second request is served, so the wait keys on the code
        // changing rather than on a toast.
        waitUntil(() -> !smsCode.equals(server.lastCode(PHONE)), 5000);
        assertEquals("1", server.lastCodeType(PHONE));
    }

    @Test
    public void agreementsOpenInWebView() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each pair holds a title and a path, indexed in step with ids, so the clicked view at
        // index i is checked against links[i].
        String[][] links = {{"网络服务协议", "/serviceAgreement"}, {"用户隐私协议", "/personalProtection"}};
        int[] ids = {R.id.net_protocol, R.id.user_policy};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent started by its own click.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(links[i][0], ((TextView) page.findViewById(R.id.tv_title_bar_title)).getText().toString());
            assertEquals(server.baseUrl() + links[i][1],
                    shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }
}
