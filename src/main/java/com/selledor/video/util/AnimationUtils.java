package com.selledor.video.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimationUtils {

    /**
     * 分享按钮动画
     */
    public static void setShareIconAnimation(View view) {
        // One 200 ms linear pass: scale up to 1.1 and tilt 10 degrees, then return to 1 and 0, so
        // the view ends unchanged.
        ObjectAnimator scale_x = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scale_y = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 10, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(200);
        animatorSet.playTogether(scale_x, scale_y, rotationAnimator);
        animatorSet.start();
    }
}
