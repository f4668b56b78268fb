/*
 * Shows a full-width dialog at the bottom of the screen with share actions for one video.
 * newInstance puts the share info into the arguments, and onCreate reads it back. Every button
 * goes to onClick, which logs the tap against page "play_video", runs the action and then closes
 * the dialog. A share goes through MobSDK.share; the "not interested" report runs on an io thread
 * and answers on the main thread.
 */
package com.selledor.video.share;

import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mob.MobSDK;
import com.selledor.video.R;
import com.selledor.video.bean.BaseResponse;
import com.selledor.video.bean.ShareVideoInfoBean;
import com.selledor.video.network.NetConstant;
import com.selledor.video.network.Repository;
import com.selledor.video.statistics.ActionIdConstants;
import com.selledor.video.statistics.CustomerStatistics;
import com.selledor.video.statistics.PageActionTracker;
import com.selledor.video.statistics.domains.ShareRecord;
import com.selledor.video.util.IntentUtils;
import com.selledor.video.widget.CustomToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Reply;

/**
 * 分享框: 微信、朋友圈、QQ、QQ空间, 复制链接, 不感兴趣, 举报
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String KEY_SHARE_INFO = "share_info";

    /**
     * Read from the arguments in onCreate, so the fragment must be built through newInstance;
     * every action reads it.
     */
    private ShareVideoInfoBean mShareInfo;
    /**
     * Kept only in this field and not in the arguments, so a recreated fragment has no listener
     * until it is set again; each use checks for null.
     */
    private ShareClickListener mShareClickListener;

    public interface ShareClickListener {
        void onShareItemClicked();

        void onShareItemNoInterestClicked();
    }

    /**
     * The framework keeps arguments when it recreates the fragment, which a constructor parameter
     * would not survive.
     */
    public static ShareDialogFragment newInstance(ShareVideoInfoBean shareVideoInfoBean) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_SHARE_INFO, shareVideoInfoBean);
        fragment.setArguments(args);
        return fragment;
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        mShareClickListener = shareClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        mShareInfo = getArguments().getParcelable(KEY_SHARE_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        // Each id must exist in dialog_share, since a null from findViewById would fail here.
        int[] ids = {R.id.tv_share_wx, R.id.tv_share_wxzone, R.id.tv_share_qq, R.id.tv_share_qqzone,
                R.id.tv_share_copy, R.id.tv_share_unlike, R.id.tv_share_report};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is sized in onStart, after the dialog exists: it sits at the bottom,
        // takes the full width and is as tall as its content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wx:
                share(ActionIdConstants.SHARE_WX, "Wechat");
                break;
            case R.id.tv_share_wxzone:
                share(ActionIdConstants.SHARE_WXZONE, "WechatMoments");
                break;
            case R.id.tv_share_qq:
                share(ActionIdConstants.SHARE_QQ, "QQ");
                break;
            case R.id.tv_share_qqzone:
                share(ActionIdConstants.SHARE_QQZONE, "QZone");
                break;
            case R.id.tv_share_copy:
                PageActionTracker.clickBtn(ActionIdConstants.SHARE_COPE, "play_video");
                // Copies the share URL as plain text labelled "url"; nothing is sent to the
                // server.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("url", mShareInfo.getShareUrl()));
                CustomToast.show(getActivity(), R.string.share_copy_success);
                break;
            case R.id.tv_share_unlike:
                PageActionTracker.clickBtn(ActionIdConstants.SHARE_UNLIKE, "play_video");
                unInterest();
                break;
            case R.id.tv_share_report:
                PageActionTracker.clickBtn(ActionIdConstants.SHARE_REPORT, "play_video");
                // For a video id of 42, the page opened is REPORT_H5 followed by "aid=42".
                IntentUtils.toWebViewActivity(getActivity(), getString(R.string.share_report),
                        NetConstant.REPORT_H5 + "aid=" + mShareInfo.getVideoId(), IntentUtils.Value.FROM_REPORT);
                break;
            default:
                break;
        }
        // Runs after every branch, so the dialog closes even when a share fails or the report is
        // still on its way.
        dismiss();
    }

    /**
     * 通过分享服务分享到平台, 成功后回调并发送分享统计
     */
    private void share(String actionId, String platform) {
        PageActionTracker.clickBtn(actionId, "play_video");
        // The body text is the author, a space, then the title: author "Ann" and title "Cats" give
        // "Ann Cats".
        String text = mShareInfo.getAuthor() + " " + mShareInfo.getTitle();
        // Only a true return calls the listener and records the share under the same platform
        // name; false shows a failure toast and records nothing.
        if (MobSDK.share(platform, mShareInfo.getTitle(), text, mShareInfo.getThumbnail(), mShareInfo.getShareUrl())) {
            if (mShareClickListener != null) {
                mShareClickListener.onShareItemClicked();
            }
            CustomerStatistics.sendShareRecord(new ShareRecord(mShareInfo.getVideoId(), platform));
        } else {
            CustomToast.show(getActivity(), R.string.operation_failed);
        }
    }

    /**
     * 不感兴趣: 上报后回调
     */
    private void unInterest() {
        // Taken before the request, because onClick dismisses the dialog as soon as this returns
        // and the callbacks must not depend on the fragment.
        final Context context = getActivity().getApplicationContext();
        final ShareClickListener listener = mShareClickListener;
        // The request runs on an io thread, and its result comes back on the main thread, where
        // the toasts and the listener are called.
        Repository.init()
                .getUnInterestReport(mShareInfo.getVideoId(), getString(R.string.share_unlike), mShareInfo.getTitle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Reply<BaseResponse>>() {
                    @Override
                    public void accept(Reply<BaseResponse> reply) throws Exception {
                        // Any reply counts as success; its BaseResponse is not inspected.
                        CustomToast.show(context, R.string.share_unlike_success);
                        if (listener != null) {
                            listener.onShareItemNoInterestClicked();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error only the failure toast shows; the listener is not told.
                        CustomToast.show(context, R.string.operation_failed);
                    }
                });
    }
}
