package com.selledor.video.bean;

import com.selledor.video.bean.HomePageBean.LinkBean;
import com.selledor.video.bean.HomePageBean.PhvideoBean;

/**
 * The video a push or a web page opens.
 */
public class VideoDetailBeanByPush {

    private VideoInfoBean videoInfo;

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public static class VideoInfoBean {

        private String id;
        private String title;
        private String thumbnail;
        private String cpName;
        private int duration;
        private String source;
        private LinkBean link;
        private PhvideoBean phvideo;
        private SubscribeBean subscribe;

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

        public SubscribeBean getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(SubscribeBean subscribe) {
            this.subscribe = subscribe;
        }

        public static class SubscribeBean {

            private String followid;
            private String type;
            private int id;
            private String name;
            private String logo;
            private String desc;

            public String getFollowid() {
                return followid;
            }

            public void setFollowid(String followid) {
                this.followid = followid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
