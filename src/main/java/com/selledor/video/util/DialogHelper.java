/*
 * Shows the share dialog in one fragment transaction. Any fragment already tagged "dialog" is
 * removed first, so a repeat call replaces the old dialog instead of stacking another, and the
 * transaction goes on the back stack so Back undoes it.
 */
package com.selledor.video.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.selledor.video.bean.ShareVideoInfoBean;
import com.selledor.video.share.ShareDialogFragment;

public final class DialogHelper {
    /**
     * 弹出分享框
     *
     * @param activity
     * @param shareVideoInfoBean  视频信息
     * @param clickListener       回调接口
     */
    public static void showShareDialogFragment(Activity activity, ShareVideoInfoBean shareVideoInfoBean,
                                               ShareDialogFragment.ShareClickListener clickListener) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(shareVideoInfoBean);
        dialogFragment.setShareClickListener(clickListener);
        dialogFragment.show(ft, "dialog");
    }
}
