/*
 * Draws a row of seven dots centred in the view. setFraction only stores a fraction; the next
 * onDraw turns it into the dot spacing and, above 1, a tighter spacing and a higher row. Each
 * dot's opacity falls off from the centre dot outward, and both opacity and radius grow with the
 * view's height in dp.
 */
package com.selledor.video.widget.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 圆点View
 */

public class RoundDotView extends View {

    private Paint mPaint;

    private int num = 7;

    private float mRadius;

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private float fraction;

    public RoundDotView(Context context) {
        super(context);

        mPaint = new Paint();
        //设置抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);


        mRadius = DensityUtil.dp2px(5);
    }

    public void setDotColor(int dotColor) {
        mPaint.setColor(dotColor);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float W, H, D, F, RX, RY;
        int w = getWidth();
        int h = getHeight();
        F = fraction;

        // D是小圆点之间的间距（根据横向的圆的个数来计算的间距）
        D = w / num;
        // RX、RY：fraction>1 时横向间距与纵向位置的收缩量
        RX = (F > 1) ? ((F - 1) * (w / num) / F) : 0;
        RY = (F > 1) ? ((F - 1) * h / 2 / F) : 0;
        // W is the gap between dot centres and H/2 the row's height. For F = 2, RX is half a
        // column and RY a quarter of h, so W = 1.5 columns and H = 0.75h, which puts the dots at
        // 3/8 of the height.
        W = D * F - RX;
        H = h - RY;

        for (int i = 0; i < num; i++) {
            // With num = 7, n runs from -3 to 3. The middle dot gets alpha 255 and each end dot
            // 255 × (1 − 6/7) ≈ 36.
            float n = i + 1 - (num + 1) / 2f;
            float alpha = 255 * (1 - 2 * (Math.abs(n) / num));
            float yy = DensityUtil.px2dp(h);
            alpha = (int) (alpha * (1.0 - (1.0 / Math.pow(1 + yy / 800.0, 15))));
            mPaint.setAlpha((int) alpha);
            // r is half of mRadius at a 10 dp height and nears mRadius as the height grows.
            float r = mRadius * (1.0f - (1.0f / (1.0f + yy / 10.0f)));
            canvas.drawCircle(w / 2 - r / 2 + W * n, H / 2, r, mPaint);
        }
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

}
