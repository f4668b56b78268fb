/*
 * Routes the app between its screens: each to… method builds an explicit Intent for one screen,
 * adds extras under the key constants declared here and starts it from the caller's Context.
 * Playback from a feed works differently: one of the compareToVideoItemBean overloads first
 * converts the caller's items into VideoItemBean objects and stores them through AppUtil. Only the
 * tapped position and a numeric source code then travel in the Intent, and the list is always
 * stored before the play screen is launched. Push and H5 playback instead pass a guid and store no
 * list. Service start and stop calls are pinned to the app's own package.
 */
package com.selledor.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selledor.video.ActivityAppInfo;
import com.selledor.video.ActivityMain;
import com.selledor.video.activity.LoginActivity;
import com.selledor.video.activity.RecommendActivity;
import com.selledor.video.activity.SettingActivity;
import com.selledor.video.activity.UserHomeActivity;
import com.selledor.video.activity.WeMediaActivity;
import com.selledor.video.activity.WebViewActivity;
import com.selledor.video.bean.HomePageBean;
import com.selledor.video.bean.ListBean;
import com.selledor.video.bean.SubscribeBean;
import com.selledor.video.bean.UserHomeBean;
import com.selledor.video.bean.VideoDetailBeanByPush;
import com.selledor.video.bean.VideoItemBean;
import com.selledor.video.bean.WeMediaBean;
import com.selledor.video.play.ActivityPlay;

import java.util.ArrayList;
import java.util.List;

public class IntentUtils {

    /**
     * Source codes sent as RES_FROM; toPlayActivity also reuses some of them as request codes, so
     * results come back to the caller's onActivityResult under those numbers.
     */
    public static final int HOME_PAGE_WELL = 1;
    public static final int WEMEDIA_PAGE = 4;
    public static final int HOME_PAGE_RECOMMEND_FOCUSED = 2;
    /**
     * This code matches no branch in toPlayActivity, so a call with it builds the Intent but
     * starts nothing.
     */
    public static final int HOME_PAGE_RECOMMEND_UN_FOCUS = 3;
    public static final int USERHOME_PAGE = 5;
    /**
     * Extra keys; VIDEO_POSITION and RES_FROM carry the tapped index and the source code to the
     * play screen.
     */
    public static final String VIDEO_LIST = "video_list";
    public static final String VIDEO_POSITION = "video_position";
    public static final String VIDEO_GUID = "video_guid";
    public static final String RES_FROM = "res_from";

    /**
     * Casts context to Activity because startActivityForResult is needed, so callers must pass an
     * Activity. Example: from = 4 stores the list through setVideoListForWeMedia and requests with
     * code 4, while from = 2 uses the same setter and request code as from = 1. For from = 3 or
     * any other value, nothing is stored and nothing is launched.
     */
    public static void toPlayActivity(Context context, int position, List<?> list, int from) {
        Intent intent = new Intent(context, ActivityPlay.class);
        intent.putExtra(VIDEO_POSITION, position);
        intent.putExtra(RES_FROM, from);
        if (from == HOME_PAGE_WELL) {
            AppUtil.setVideoList(compareToVideoItemBean(list));
            ((Activity) context).startActivityForResult(intent,HOME_PAGE_WELL);
        } else if (from == HOME_PAGE_RECOMMEND_FOCUSED) {
            // The focused recommend list goes through the home page setter and reports back under
            // HOME_PAGE_WELL, so the caller cannot tell it apart from a home page result by
            // request code.
            AppUtil.setVideoList(compareToVideoItemBean(list));
            ((Activity) context).startActivityForResult(intent,HOME_PAGE_WELL);
        }else if (from == WEMEDIA_PAGE){//自媒体电视台界面
            AppUtil.setVideoListForWeMedia(compareToVideoItemBean(list));
            ((Activity) context).startActivityForResult(intent,WEMEDIA_PAGE);
        }else if (from == USERHOME_PAGE){//用户主界面
            AppUtil.setVideoListForUserHome(compareToVideoItemBean(list));
            ((Activity) context).startActivityForResult(intent,USERHOME_PAGE);
        }
    }

    /**
     * Recommend variant: every item gets the same subscriber data from subscribeBean, and the list
     * goes through the home page setter. startActivity is used, so no result returns to the
     * caller.
     */
    public static void toPlayActivityFromRecommend(Context context, int position, List<ListBean> datas, SubscribeBean subscribeBean, int from) {
        Intent intent = new Intent(context, ActivityPlay.class);
        intent.putExtra(VIDEO_POSITION, position);
        intent.putExtra(RES_FROM, from);
        AppUtil.setVideoList(compareToVideoItemBean(datas, subscribeBean));
        context.startActivity(intent);
    }

    /**
     * 将首页、自媒体和用户主页中的数据 转为 VideoItemBean
     */
    public static List<VideoItemBean> compareToVideoItemBean(List<?> list) {

        // The result always has one entry per input element, in order. An element of an
        // unrecognised type still adds a builder with nothing set, and a list that EmptyUtils
        // treats as empty yields an empty result.
        List<VideoItemBean> itemBeen = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(list)) {
            for (Object object : list) {
                // A new builder per element keeps one item's fields out of the next. Home page
                // items are the only ones that set rToken, reftype, vRemark, vToken and simId.
                // Their praise, share count and subscriber id arrive as text and go through
                // IntegerUtils.parseInt. link, phvideo and subscribe must be present on every item
                // because they are dereferenced directly.
                VideoItemBean.Builder builder = new VideoItemBean.Builder();
                if (object instanceof HomePageBean.ItemBean){//转自首页
                    builder
                            .setId(((HomePageBean.ItemBean) object).getId())
                            .setrToken(((HomePageBean.ItemBean) object).getrToken())
                            .setReftype(((HomePageBean.ItemBean) object).getReftype())
                            .setvRemark(((HomePageBean.ItemBean) object).getVRemark())
                            .setvToken(((HomePageBean.ItemBean) object).getvToken())
                            .setSimId(((HomePageBean.ItemBean) object).getSimId())
                            .setTitle(((HomePageBean.ItemBean) object).getTitle())
                            .setLinkBean(((HomePageBean.ItemBean) object).getLink().getWeburl(),
                                    ((HomePageBean.ItemBean) object).getLink().getMp4())
                            .setThumbnail(((HomePageBean.ItemBean) object).getThumbnail())
                            .setPhvideoBean(IntegerUtils.parseInt(((HomePageBean.ItemBean) object).getPhvideo()
                                            .getPraise()),
                                    IntegerUtils.parseInt(((HomePageBean.ItemBean) object).getPhvideo()
                                            .getShareNum()),
                                    ((HomePageBean.ItemBean) object).getPhvideo().getChannelName(),
                                    ((HomePageBean.ItemBean) object).getPhvideo().getColumnid(),
                                    ((HomePageBean.ItemBean) object).getPhvideo().getLength(),
                                    ((HomePageBean.ItemBean) object).getPhvideo().getPath(),
                                    ((HomePageBean.ItemBean) object).getSource())
                            .setSubscribeBean(((HomePageBean.ItemBean) object).getSubscribe().getFollowid(),
                                    ((HomePageBean.ItemBean) object).getSubscribe().getType(),
                                    IntegerUtils.parseInt(((HomePageBean.ItemBean) object).getSubscribe().getId()),
                                    ((HomePageBean.ItemBean) object).getSubscribe().getName(),
                                    ((HomePageBean.ItemBean) object).getSubscribe().getLogo(),
                                    ((HomePageBean.ItemBean) object).getSubscribe().getDesc());
                }else if(object instanceof WeMediaBean.DataBean.FeedsBean.ListBean){//转自自媒体栏目
                    // WeMedia items: praise is parsed from text but shareNum is passed as it is.
                    // The path slot gets an empty string, the last phvideo slot repeats the
                    // channel name, and none of the home page token fields are set.
                    builder
                            .setId(((WeMediaBean.DataBean.FeedsBean.ListBean) object).getId())
                            .setTitle(((WeMediaBean.DataBean.FeedsBean.ListBean) object).getTitle())
                            .setLinkBean(((WeMediaBean.DataBean.FeedsBean.ListBean) object).getLink().getWeburl(),
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getLink().getMp4())
                            .setThumbnail(((WeMediaBean.DataBean.FeedsBean.ListBean) object).getThumbnail())
                            .setPhvideoBean(IntegerUtils.parseInt(((WeMediaBean.DataBean.FeedsBean.ListBean) object).getPhvideo()
                                            .getPraise()),
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getPhvideo().getShareNum(),
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getPhvideo().getChannelName(),
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getPhvideo().getColumnid(),
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getPhvideo().getLength(),
                                    "",
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getPhvideo().getChannelName())
                            .setSubscribeBean(((WeMediaBean.DataBean.FeedsBean.ListBean) object).getSubscribe().getFollowid(),
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getSubscribe().getType(),
                                    IntegerUtils.parseInt(((WeMediaBean.DataBean.FeedsBean.ListBean) object).getSubscribe().getId()),
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getSubscribe().getName(),
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getSubscribe().getLogo(),
                                    ((WeMediaBean.DataBean.FeedsBean.ListBean) object).getSubscribe().getDesc());
                }else if (object instanceof UserHomeBean.DataBean.LikeListBean.ListBean){//转自用户主页
                    // User home items: this is the only branch that sets lastId. Praise, share
                    // count and subscriber id are passed without parsing, and channel name, column
                    // id, path and source are left empty.
                    builder
                            .setId(((UserHomeBean.DataBean.LikeListBean.ListBean) object).getId())
                            .setLastId(((UserHomeBean.DataBean.LikeListBean.ListBean) object).getLastid())
                            .setTitle(((UserHomeBean.DataBean.LikeListBean.ListBean) object).getTitle())
                            .setLinkBean(((UserHomeBean.DataBean.LikeListBean.ListBean) object).getLink().getWeburl(),
                                    ((UserHomeBean.DataBean.LikeListBean.ListBean) object).getLink().getMp4())
                            .setThumbnail(((UserHomeBean.DataBean.LikeListBean.ListBean) object).getThumbnail())
                            .setPhvideoBean(((UserHomeBean.DataBean.LikeListBean.ListBean) object).getPhvideo()
                                            .getPraise(),
                                    ((UserHomeBean.DataBean.LikeListBean.ListBean) object).getPhvideo().getShareNum(),
                                    "",
                                    "",
                                    ((UserHomeBean.DataBean.LikeListBean.ListBean) object).getPhvideo().getLength(),
                                    "",
                                    "")
                            .setSubscribeBean(((UserHomeBean.DataBean.LikeListBean.ListBean) object).getSubscribe().getFollowid(),
                                    ((UserHomeBean.DataBean.LikeListBean.ListBean) object).getSubscribe().getType(),
                                    ((UserHomeBean.DataBean.LikeListBean.ListBean) object).getSubscribe().getId(),
                                    ((UserHomeBean.DataBean.LikeListBean.ListBean) object).getSubscribe().getName(),
                                    ((UserHomeBean.DataBean.LikeListBean.ListBean) object).getSubscribe().getLogo(),
                                    ((UserHomeBean.DataBean.LikeListBean.ListBean) object).getSubscribe().getDesc());
                }

                itemBeen.add(builder.create());
            }
        }
        return itemBeen;
    }

    /**
     * 将推荐中的数据 转为VideoItemBean
     *
     * @param list         recommend bean
     */
    public static List<VideoItemBean> compareToVideoItemBean(List<ListBean> list, SubscribeBean subscribeBean) {
        List<VideoItemBean> itemBeen = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(list)) {
            for (ListBean listBean : list) {
                VideoItemBean.Builder builder = new VideoItemBean.Builder();
                builder
                        .setId(listBean.getId())
                        .setTitle(listBean.getTitle())
                        .setLinkBean(listBean.getLink().getWeburl(), listBean.getLink().getMp4())
                        .setThumbnail(listBean.getThumbnail())
                        .setPhvideoBean(IntegerUtils.parseInt(listBean.getPhvideo().getPraise()),
                                IntegerUtils.parseInt(listBean.getPhvideo().getShareNum()),
                                listBean.getPhvideo().getChannelName(),
                                listBean.getPhvideo().getColumnid(),
                                listBean.getPhvideo().getLength(),
                                listBean.getPhvideo().getPath(),
                                listBean.getPhvideo().getChannelName())
                        .setSubscribeBean(subscribeBean.getFollowid(),
                                subscribeBean.getType(),
                                IntegerUtils.parseInt(subscribeBean.getId()),
                                subscribeBean.getName(),
                                subscribeBean.getLogo(),
                                subscribeBean.getDesc());
                itemBeen.add(builder.create());
            }
        }
        return itemBeen;
    }

    /**
     * 转到更多推荐页
     */
    public static void toRecommendActivity(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Extra names written by toWebViewActivity and toWeMediaActivity.
     */
    public static class Key {
        public static final String WEB_URL = "webView_url";
        public static final String WEB_TITLE = "webView_title";
        public static final String WEB_FROM = "webView_from";
        public static final String FOLLOW_ID = "followId";
    }

    public static class Value {
        public static final String FROM_REPORT = "report";
    }

    /**
     * A null context returns without starting anything; title, url and from are put as extras even
     * when they are null.
     */
    public static void toWebViewActivity(Context context, String title , String url , String from) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Key.WEB_URL, url);
        intent.putExtra(Key.WEB_TITLE, title);
        intent.putExtra(Key.WEB_FROM, from);
        context.startActivity(intent);
    }

    /**
     * 进入用户主页的接口
     */
    public static void toUserHomeActivity(Context context){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, UserHomeActivity.class);
        context.startActivity(intent);
    }
    /**
     * The followId of the account to show goes under Key.FOLLOW_ID; a null context is ignored.
     */
    public static void toWeMediaActivity(Context context , String followId){
        if (context == null){
            return;
        }
        final Intent intent = new Intent(context , WeMediaActivity.class);
        intent.putExtra(Key.FOLLOW_ID , followId);
        context.startActivity(intent);
    }

    public static void toMainActivity(Context context){
        Intent intent = new Intent(context,ActivityMain.class);
        context.startActivity(intent);
    }
    public static void toLoginActivity(Context context){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    public static void toAppInfoActivity(Context context){

        Intent intent = new Intent(context, ActivityAppInfo.class);
        context.startActivity(intent);
    }
    /**
     * 进入设置界面的接口
     */
    public static void toSettingActivity(Context context){
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Push and H5 continue the numbering after 1–5, so every launch source has its own RES_FROM
     * value.
     */
    public static final int FROM_PUSH = 6;
    public static final int FROM_H5 = 7;
    /**
     * 推送视频 进入播放界面的接口
     * @param from h5或者推送
     */
    public static void toPlayActivityFromPushOrH5(Context context,String guid , int from) {
        // No list is stored and no position is sent here; the video is named only by guid under
        // the literal key "pushId", with pushType "video". FLAG_ACTIVITY_NEW_TASK lets this start
        // from a non-Activity Context such as a service or receiver.
        Intent intent = new Intent(context, ActivityPlay.class);
        intent.putExtra(RES_FROM, from);
        intent.putExtra("pushType" , "video");
        intent.putExtra("pushId" , guid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Wraps one pushed video into a list of size 0 or 1; the list is empty when EmptyUtils treats
     * bean as empty. shareNum is parsed only when it is not empty, and 0 is used otherwise. The
     * channel name slot takes the CP name, duration fills the length slot, column id stays empty
     * and the subscriber id is passed without parsing.
     */
    public static List<VideoItemBean> compareToVideoItemBean(VideoDetailBeanByPush bean) {
        List<VideoItemBean> itemBeen = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(bean)) {

            VideoItemBean.Builder builder = new VideoItemBean.Builder();
            builder
                    .setId(bean.getVideoInfo().getId())
                    .setTitle(bean.getVideoInfo().getTitle())
                    .setLinkBean(bean.getVideoInfo().getLink().getWeburl(),
                            bean.getVideoInfo().getLink().getMp4())
                    .setThumbnail(bean.getVideoInfo().getThumbnail())
                    .setPhvideoBean(IntegerUtils.parseInt(bean.getVideoInfo().getPhvideo()
                                    .getPraise()),
                            (EmptyUtils.isNotEmpty(bean.getVideoInfo().getPhvideo().getShareNum())) ? IntegerUtils.parseInt(bean.getVideoInfo().getPhvideo()
                                    .getShareNum()) : 0,
                            bean.getVideoInfo().getCpName(),
                            "",
                            bean.getVideoInfo().getDuration(),
                            bean.getVideoInfo().getPhvideo().getPath(),
                            bean.getVideoInfo().getSource())
                    .setSubscribeBean(bean.getVideoInfo().getSubscribe().getFollowid(),
                            bean.getVideoInfo().getSubscribe().getType(),
                            bean.getVideoInfo().getSubscribe().getId(),
                            bean.getVideoInfo().getSubscribe().getName(),
                            bean.getVideoInfo().getSubscribe().getLogo(),
                            bean.getVideoInfo().getSubscribe().getDesc());

            itemBeen.add(builder.create());
        }
        return itemBeen;
    }

    /**
     * 启动Service的方法
     */
    public static void  startService(Context context , Intent intent){
        // Setting the package makes the service Intent explicit to this app, which Android 5.0 and
        // later require for startService and stopService; stopService below does the same so it
        // targets the same service.
        intent.setPackage("com.selledor.video");
        context.startService(intent);
    }

    /**
     * 停止Service的方法
     */
    public static void  stopService(Context context , Intent intent){
        intent.setPackage("com.selledor.video");
        context.stopService(intent);
    }
}
