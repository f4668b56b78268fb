package com.selledor.video.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.ActivityMain;
import com.selledor.video.R;
import com.selledor.video.statistics.PageActionTracker;

/*********************************************
 * 自定义弹出框实现类.
 *********************************************/
public class AlertUtils {

    /**
     * Holds no state; the single instance only groups the dialog helpers.
     */
    private static AlertUtils instance = null;

    private AlertUtils() {
    }

    public static AlertUtils getInstance() {
        if (instance == null) {
            synchronized (AlertUtils.class) {
                if (instance == null) {
                    instance = new AlertUtils();
                }
            }
        }
        return instance;
    }

    /*********************************************
     * 单选列表对话框.
     *********************************************/
    public Dialog showSingleChoiceItemsDialog(Context context, String title, int choiceItemsStringArray, int defaultCheckedItemIndex, DialogInterface.OnClickListener itemClickListener,
                                              String btn2Text, DialogInterface.OnClickListener btn2ClickListener, boolean isCancelAble) {
        // Returns null when the context is null or when building or showing throws; the exception
        // is swallowed.
        AlertDialog dialog = null;
        try {
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // A null or empty title leaves the dialog without a title.
                if (title != null && title.length() != 0) {
                    builder.setTitle(title);
                }
                // choiceItemsStringArray is an array resource id; an index of -1 leaves no item
                // checked.
                builder.setSingleChoiceItems(choiceItemsStringArray, defaultCheckedItemIndex, itemClickListener);
                builder.setNegativeButton(btn2Text, btn2ClickListener);
                builder.setCancelable(isCancelAble);
                dialog = builder.show();
            }
        } catch (Exception e) {
            //do nothing
        }

        return dialog;

    }

    /*********************************************
     * 单个确认按钮
     *********************************************/
    public Dialog showConfirmBtnDialog(final Context context) {
        Dialog dialog = null;
        // Returns before any view work, so a null context never reaches the inflater.
        if (context == null) {
            return null;
        }
        try {
            LayoutInflater factory = LayoutInflater.from(context);
            final View layout = factory.inflate(R.layout.push_guide_alert_layout, null);
            dialog = new Dialog(context, R.style.pushGuideTheme);
            // Final copy so the anonymous listeners can dismiss the dialog; the original variable
            // stays non-final because the catch block resets it.
            final Dialog shownDialog = dialog;
            ImageView iv_closed = (ImageView) layout.findViewById(R.id.iv_close);
            iv_closed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The page label depends on the caller: "home_recommend" from ActivityMain,
                    // "play_video" from any other context. The flag is false for close and true
                    // for confirm.
                    PageActionTracker.clickBtn("open_push", false, (context instanceof ActivityMain) ? "home_recommend" : "play_video");
                    shownDialog.dismiss();
                }
            });

            TextView tv_submit = (TextView) layout.findViewById(R.id.tv_submit);
            tv_submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PageActionTracker.clickBtn("open_push", true, (context instanceof ActivityMain) ? "home_recommend" : "play_video");
                    ActivityUtils.openAndroidAppSet(context);
                    shownDialog.dismiss();
                }
            });

            // Must come before setContentView; requesting a window feature after content is added
            // throws, which would make this method return null.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // Only the close and confirm buttons dismiss; a touch outside does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            // Any failure returns null, even if the Dialog object was already created.
            dialog = null;
            //do nothing
        }
        return dialog;
    }


    /*********************************************
     * 升级提示对话框
     *********************************************/
    public Dialog showDialog(Context context, String content, View.OnClickListener leftListener,
                             View.OnClickListener rightListener, View.OnClickListener closeClick, boolean isCancel) {
        // Only content is checked here; a failure anywhere in the try block still yields null.
        if (content == null) {
            return null;
        }
        Dialog dialog = null;
        try {
            LayoutInflater factory = LayoutInflater.from(context);
            final View layout = factory.inflate(R.layout.upgrade_dialog_layout, null);
            dialog = new Dialog(context, R.style.pushGuideTheme);
            TextView tvUpgradeContent = (TextView) layout.findViewById(R.id.tv_upgrade_content);
            // Lets long upgrade text scroll inside the text view instead of growing the dialog.
            tvUpgradeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvUpgradeContent.setText(content);

            TextView tvUpgradeLater = (TextView) layout.findViewById(R.id.tv_upgrade_later);
            // Listeners are attached as given and none of them dismiss the dialog, so callers must
            // dismiss it through the returned instance.
            tvUpgradeLater.setOnClickListener(leftListener);

            ImageView ivClosed = (ImageView) layout.findViewById(R.id.iv_close);
            ivClosed.setOnClickListener(closeClick);

            TextView tvUpgradeNow = (TextView) layout.findViewById(R.id.tv_now_upgrade);
            tvUpgradeNow.setOnClickListener(rightListener);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            // isCancel controls the back key only; outside touches stay disabled whatever its
            // value.
            dialog.setCancelable(isCancel);
            dialog.show();

        } catch (Exception e) {
            dialog = null;
            //do nothing
        }
        return dialog;
    }

    /*********************************************
     * 自定义对话框
     *********************************************/
    public Dialog showTwoBtnDialog(Context context, String message, String btn1Str, View.OnClickListener btn1ClickListener,
                                   String btn2Str, View.OnClickListener btn2ClickListener) {
        if (context == null) {
            return null;
        }
        Dialog dialog = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            final View layout = inflater.inflate(R.layout.custom_dialog_two_btn_layout, null);

            TextView messageText = (TextView) layout.findViewById(R.id.message_text);
            messageText.setText(message);
            // An empty label leaves that button with its layout text and no click listener.
            if (!TextUtils.isEmpty(btn1Str)) {
                TextView btnLeft = (TextView) layout.findViewById(R.id.left_btn);
                btnLeft.setText(btn1Str);
                btnLeft.setOnClickListener(btn1ClickListener);
            }

            if (!TextUtils.isEmpty(btn2Str)) {
                TextView btnRight = (TextView) layout.findViewById(R.id.right_btn);
                btnRight.setText(btn2Str);
                btnRight.setOnClickListener(btn2ClickListener);
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // Unlike the other dialogs, a touch outside dismisses this one.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } catch (Exception e) {
            dialog = null;
        }
        return dialog;

    }

    /*********************************************
     * 自定义对话框
     *********************************************/
    public Dialog showMobileNoticeDialog(Context context, String message, String btn1Str, View.OnClickListener btn1ClickListener,
                                         String btn2Str, View.OnClickListener btn2ClickListener) {
        if (context == null) {
            return null;
        }
        Dialog dialog = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            final View layout = inflater.inflate(R.layout.custom_dialog_two_btn_layout, null);

            TextView messageText = (TextView) layout.findViewById(R.id.message_text);
            messageText.setText(message);
            if (!TextUtils.isEmpty(btn1Str)) {
                TextView btnLeft = (TextView) layout.findViewById(R.id.left_btn);
                btnLeft.setText(btn1Str);
                btnLeft.setOnClickListener(btn1ClickListener);
            }

            if (!TextUtils.isEmpty(btn2Str)) {
                TextView btnRight = (TextView) layout.findViewById(R.id.right_btn);
                btnRight.setText(btn2Str);
                btnRight.setOnClickListener(btn2ClickListener);
            }

            // Same layout as showTwoBtnDialog, but the dialog is not shown here; the caller must
            // call show() on the result.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);

        } catch (Exception e) {
            dialog = null;
        }

        return dialog;
    }


}
