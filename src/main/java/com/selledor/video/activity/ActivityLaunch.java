/*
 * Relays each launch to ActivityMain with the incoming extras and data URI, then finishes, so back
 * from the home screen does not come here again.
 */
package com.selledor.video.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selledor.video.ActivityMain;
import com.selledor.video.base.BaseActivity;

/**
 * 启动页：打开首页（带上推送或H5拉起的参数）后关闭
 */
public class ActivityLaunch extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ActivityMain.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        // A null data URI is passed on as null.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
