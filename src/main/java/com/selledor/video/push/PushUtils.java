/*
 * Stand-in for the push service (a push server cannot be had here): initPush registers with no
 * server and only notes whether the test or the production push environment is meant
 * (DistributionInfo.isPushTest); onNotificationOpened does what tapping a pushed video's
 * notification does: it opens ActivityMain with res_from 6 and pushId, as ActivityMain reads them.
 */
package com.selledor.video.push;

import android.content.Context;
import android.content.Intent;

import com.selledor.video.ActivityMain;
import com.selledor.video.DistributionInfo;
import com.selledor.video.statistics.CustomerStatistics;
import com.selledor.video.statistics.domains.PushOpenedRecord;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.util.LogUtils;

public class PushUtils {

    public static void initPush() {
        LogUtils.d("push environment: {}", DistributionInfo.isPushTest ? "test" : "production");
    }

    /**
     * 点击推送通知: 打开首页, 由首页进入推送的视频
     */
    public static void onNotificationOpened(Context context, String pushId) {
        CustomerStatistics.sendOpenPushReceive(new PushOpenedRecord(pushId));
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra(IntentUtils.RES_FROM, IntentUtils.FROM_PUSH);
        intent.putExtra("pushId", pushId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
