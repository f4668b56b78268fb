/*
 * Shows a read-only screen of app, build, device, network and user identifiers, built once in
 * onCreate into one multi-line string. Touch events pass first through an insensitive gesture
 * detector. A rightward fling or the title-bar back icon closes the screen.
 */
package com.selledor.video;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.video.base.BaseActivity;
import com.selledor.video.util.DeviceUtils;
import com.selledor.video.util.DisplayUtils;
import com.selledor.video.util.IGestureDetector;
import com.selledor.video.util.LoginUtil;
import com.selledor.video.util.NetUtils;
import com.selledor.video.util.OnTouchEventListener;
import com.selledor.video.util.PhoneConfig;

public class ActivityAppInfo extends BaseActivity implements OnTouchEventListener {

    /**
     * Created in onCreate; until then it is null, and dispatchTouchEvent falls back to normal
     * dispatch.
     */
    IGestureDetector mGestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        // Built with this activity, which implements OnTouchEventListener and handles flings in
        // onFling.
        mGestureDetector = IGestureDetector.getInsensitiveGestureDetector(this);

        TextView mTitleTextView = findViewById(R.id.tv_title_bar_title);
        mTitleTextView.setText(getString(R.string.app_info));

        ImageView back = findViewById(R.id.iv_title_bar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each value ends with a newline, and the bare newlines split the text into app, device,
        // user-identifier and player groups.
        StringBuilder sb = new StringBuilder();
        sb.append("PackageName : ").append(getPackageName()).append("\n");
        sb.append("App Version : ").append(PhoneConfig.getSoftVersion()).append("\n");
        // Picks one of two labels from the static DistributionInfo.isPushTest flag as read at
        // creation; later changes to the flag do not update this screen.
        sb.append("Push : ").append(DistributionInfo.isPushTest ? "测试" : "正式").append("   ").append("\n");
        sb.append("PublishId : ").append(PhoneConfig.getPublishId()).append("\n");
        sb.append("\n");
        sb.append("Device : ").append(Build.BRAND + " / " + Build.MANUFACTURER + " / " + Build.MODEL).append("\n");
        sb.append("Android Version : ").append(Build.VERSION.RELEASE).append("   API : " + Build.VERSION.SDK_INT).append("\n");
        sb.append("Screen : ").append(DisplayUtils.getScreen());
        sb.append("   Destiny : ").append(DisplayUtils.getDisplayMetrics().density);
        sb.append("   DestinyDpi : ").append(DisplayUtils.getDisplayMetrics().densityDpi).append("\n");
        sb.append("Current Network : ").append(NetUtils.getNetType(this)).append("\n");

        sb.append("\n");
        sb.append("UserID : ").append(LoginUtil.getGuid()).append("\n");
        sb.append("USER KEY : ").append(PhoneConfig.getUserkey()).append("\n");
        sb.append("IMEI : ").append(DeviceUtils.getIMEI()).append("\n");
        sb.append("MAC : ").append(DeviceUtils.getMacAddress()).append("\n");
        sb.append("ANDROID_ID : ").append(DeviceUtils.getAndroidID()).append("\n");
        sb.append("\n");
        sb.append("Player : ").append("android").append("\n");
        TextView appInfoTextView = findViewById(R.id.appInfo_text);
        // The text is set only here, so values such as the network type reflect the moment the
        // screen was created.
        appInfoTextView.setText(sb.toString());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the detector consumes the event, true is returned and child views never see it;
        // otherwise normal dispatch proceeds.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onFling(int flingState) {
        // Only a rightward fling closes the screen; every other fling state is ignored.
        switch (flingState) {
            case FLING_RIGHT:
                finish();
                break;
        }
    }

}
