/*
 * Wraps one video in videoInfo: id, title, thumbnail, cpName, an int duration, source, link,
 * counts and author. It reuses VideoItemBean.LinkBean, HomePageBean.PhvideoBean and
 * VideoItemBean.SubscribeBean, so its link and counts drop straight into a feed item while its
 * author does not.
 */
package com.selledor.video.bean;

import com.selledor.video.bean.VideoItemBean.LinkBean;
import com.selledor.video.bean.HomePageBean.PhvideoBean;

/**
 * The video a push or a web page opens.
 */
public class VideoDetailBeanByPush {

    /**
     * Null until set, so reading the video starts with a null check.
     */
    private VideoInfoBean videoInfo;

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public static class VideoInfoBean {

        /**
         * No equals override here, so two instances for one id compare by reference.
         */
        private String id;
        private String title;
        private String thumbnail;
        private String cpName;
        /**
         * An int apart from phvideo.length; this class keeps both and does not reconcile them.
         */
        private int duration;
        /**
         * HomePageBean.ItemBean has a source field too, so it can be copied directly.
         */
        private String source;
        private LinkBean link;
        private PhvideoBean phvideo;
        /**
         * VideoItemBean.SubscribeBean, whereas HomePageBean.ItemBean and FocusBean hold the
         * package's SubscribeBean; passing this author to them needs a field-by-field copy.
         */
        private VideoItemBean.SubscribeBean subscribe;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getCpName() {
            return cpName;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public LinkBean getLink() {
            return link;
        }

        public void setLink(LinkBean link) {
            this.link = link;
        }

        public PhvideoBean getPhvideo() {
            return phvideo;
        }

        public void setPhvideo(PhvideoBean phvideo) {
            this.phvideo = phvideo;
        }

        public VideoItemBean.SubscribeBean getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(VideoItemBean.SubscribeBean subscribe) {
            this.subscribe = subscribe;
        }
    }
}
