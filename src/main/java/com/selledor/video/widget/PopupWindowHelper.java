/*
 * Shows a single reusable PopupWindow holding a given ImageView, plays that image's frame
 * animation once and dismisses the popup after a short delay. initPopupWindow builds the window
 * the first time either show method or setCancelable runs, then keeps it in mPopupWindow. The
 * image's drawable must be an AnimationDrawable, because both show methods cast it.
 */
package com.selledor.video.widget;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class PopupWindowHelper {
    private static final int TYPE_WRAP_CONTENT = 0;
    private static final int TYPE_MATCH_PARENT = 1;
    private PopupWindow mPopupWindow;
    private ImageView popupView;

    public PopupWindowHelper(ImageView popupView) {
        this.popupView = popupView;
    }

    /**
     * Returns early once the window exists, so repeated calls never replace it and never reset
     * settings applied to it.
     */
    public void initPopupWindow() {
        if (mPopupWindow != null) {
            return;
        }
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background is what lets PopupWindow detect touches outside its content when
        // outside touch is enabled.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);
    }

    public void showAtLocation(View rootView, int gravity, int x, int y) {
        // The PopupWindow is built once and reused, so settings applied by setCancelable carry over
        // and a show while it is still up leaves the content view in its one window.
        initPopupWindow();
        mPopupWindow.showAtLocation(rootView, gravity, x, y);

        // Any drawable type other than AnimationDrawable throws ClassCastException here.
        ImageView contentView = (ImageView) mPopupWindow.getContentView();
        AnimationDrawable drawable = (AnimationDrawable) contentView.getDrawable();
        // One-shot plays the frames once and holds the last frame instead of looping.
        drawable.setOneShot(true);
        drawable.start();


        // The dismiss is queued on the content view's message queue and runs 800 ms after the
        // show.
        mPopupWindow.getContentView().postDelayed(new Runnable() {
            public void run() {
                mPopupWindow.dismiss();
            }
        }, 800);
    }

    public void showAsPopUp(View anchor, int xoff, int yoff) {
        initPopupWindow();

        popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = popupView.getMeasuredHeight();
        int [] location = new int[2];
        // location[0] receives the anchor's x and location[1] its y, both relative to the anchor's
        // window.
        anchor.getLocationInWindow(location);

        // Placed at the anchor's location in its window.
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);

        ImageView contentView = (ImageView) mPopupWindow.getContentView();
        AnimationDrawable drawable = (AnimationDrawable) contentView.getDrawable();
        drawable.setOneShot(true);
        drawable.start();

        // This popup stays up for 1000 ms.
        mPopupWindow.getContentView().postDelayed(new Runnable() {
            public void run() {
                mPopupWindow.dismiss();
            }
        }, 1000);
    }

    /**
     * Builds the popup if no show has yet, so the setting applies to every later show.
     */
    public void setCancelable(boolean isCancelable) {
        initPopupWindow();
        // With outside touch and focus enabled, a tap outside the popup or the back key dismisses
        // it before the timed dismiss runs.
        if (isCancelable) {
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
        } else {
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(false);
        }
    }
}
