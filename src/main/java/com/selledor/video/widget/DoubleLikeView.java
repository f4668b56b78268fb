/*
 * An image view that plays a two-phase "like" animation when SuccessAnim is called. The first
 * phase shrinks the view with a bounce while it fades in, and the second grows it back to full
 * size while it fades out and rises. Both phases are chained in one AnimatorSet.
 */
package com.selledor.video.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

public class DoubleLikeView extends AppCompatImageView {

    private TimeInterpolator interpolatorType = new LinearInterpolator();
    public DoubleLikeView(Context context) {
        super(context);
    }

    public DoubleLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.getWidth();
        int measuredHeight =this.getHeight();
    }



    /**
     * Animates this view's own scaleX, scaleY, alpha and Y properties. It ends at full scale, 0.2
     * alpha and 100 px above its starting Y, and a later call starts from wherever the last one
     * left it.
     */
    public void SuccessAnim() {

        //1.缩小并渐显，带弹跳效果
        ObjectAnimator animatorS0 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.4f, 0.6f);
        ObjectAnimator animatorH0 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.4f, 0.6f);
        ObjectAnimator animatorL0 = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        animatorL0.setDuration(50L);
        animatorS0.setDuration(50L);
        animatorH0.setDuration(50L);
        AnimatorSet animSet0 = new AnimatorSet();
        animSet0.playTogether(animatorS0, animatorH0, animatorL0);
        // An AnimatorSet passes its interpolator to every child, so the bounce shapes the scale
        // and alpha curves alike.
        animSet0.setInterpolator(new BounceInterpolator());

        //2.从0.6放大到1，同时渐隐
        ObjectAnimator animatorL1 = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.2f);
        ObjectAnimator animatorS1 = ObjectAnimator.ofFloat(this, "scaleX", 0.6f, 1f);
        ObjectAnimator animatorH1 = ObjectAnimator.ofFloat(this, "scaleY", 0.6f, 1f);
        animatorL1.setDuration(200L);
        animatorS1.setDuration(200L);
        animatorH1.setDuration(200L);

        //大小动画时的位移效果
        ObjectAnimator animYShow = ObjectAnimator.ofFloat(this, "Y", getY(), getY() - 100F);
        animYShow.setDuration(100);
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.playTogether(animatorL1, animatorS1, animatorH1,
                animYShow);
        animSet1.setInterpolator(new AccelerateInterpolator());

        //animSet生效
        AnimatorSet resultSet = new AnimatorSet();
        // AnimatorSet.setDuration is applied to each child when the set starts, so each of the two
        // phases runs 550 ms.
        resultSet.setDuration(550L);
        // animSet1 starts only after animSet0 has ended, which gives the shrink-then-grow
        // sequence.
        resultSet.play(animSet0).before(animSet1);

        resultSet.start();
    }
}
