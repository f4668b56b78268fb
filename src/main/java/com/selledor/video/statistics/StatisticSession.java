package com.selledor.video.statistics;

import android.content.Context;

import com.selledor.video.database.StatisticDAO;
import com.selledor.video.database.StatisticModel;
import com.selledor.video.network.NetConstant;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.domains.PageInfoRecord;
import com.selledor.video.statistics.domains.StatRecord;
import com.selledor.video.util.LogUtils;
import com.selledor.video.util.NetUtils;
import com.selledor.video.util.PhoneConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.schedulers.Schedulers;

/**
 * Uploads one record as a GET of BASE_URL + "stat?" + the common fields + the record's fields. The
 * URL is built when the send is called; the request runs on an io thread. A failed upload is
 * kept in the database and sent again, in the order kept, after the next upload that succeeds.
 */
public class StatisticSession {

    private static final AtomicBoolean sResending = new AtomicBoolean(false);
    /**
     * False once a resend found nothing left; a new failure sets it again. It starts true for
     * uploads kept by an earlier run.
     */
    private static volatile boolean sMayHaveStored = true;

    private final Context context;

    public StatisticSession(Context context) {
        this.context = context;
    }

    /**
     * isErr selects the smaller common field set of error reports.
     */
    public void sendStatisticSession(StatRecord record, boolean isErr) {
        String netType = NetUtils.getNetType(context);
        String common = isErr ? PhoneConfig.getCombineStringForErr(netType, context)
                : PhoneConfig.getCombineString(netType, context);
        final String url = NetConstant.BASE_URL + "stat?" + common + (common.endsWith("&") ? "" : "&")
                + record.toQuery();
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (send(url)) {
                    resendStored(context);
                } else {
                    new StatisticDAO(context).saveStatisticData(new StatisticModel(url));
                    sMayHaveStored = true;
                }
            }
        });
    }

    /**
     * Sends the items as one record; the list is copied before this returns.
     */
    public void sendStatisticSessiongList(List<PageInfoRecord> pageInfoRecords, boolean isErr) {
        sendStatisticSession(new PageInfoRecord.ListRecord(pageInfoRecords), isErr);
    }

    private static boolean send(String url) {
        try {
            Repository.init().sendStatisticRecordForGet(url).blockingFirst();
            return true;
        } catch (Throwable e) {
            LogUtils.w("statistics upload failed: {}", url, e);
            return false;
        }
    }

    /**
     * Sends the kept uploads in id order, deleting each once sent; stops at the first failure. One
     * resend runs at a time.
     */
    private static void resendStored(Context context) {
        if (!sMayHaveStored || !sResending.compareAndSet(false, true)) {
            return;
        }
        try {
            sMayHaveStored = false;
            StatisticDAO dao = new StatisticDAO(context);
            for (StatisticModel model : dao.getAllStatisticData()) {
                if (!send(model.getUrl())) {
                    sMayHaveStored = true;
                    break;
                }
                dao.delete(model.getId());
            }
        } catch (Exception e) {
            sMayHaveStored = true;
            LogUtils.e(e.toString(), e);
        } finally {
            sResending.set(false);
        }
    }
}
