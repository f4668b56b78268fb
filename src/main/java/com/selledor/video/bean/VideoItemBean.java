/*
 * Holds one video entry for playback, along with three nested Serializable beans for player data,
 * subscription and link URLs, so the whole object graph can go through Java serialization. The
 * no-arg constructor leaves every field null or zero. The Builder creates the three nested beans
 * up front, fills them through grouped setters, and then create() copies everything across. So the
 * builder path always yields non-null phvideo, subscribe and link, while the no-arg path does not.
 * The builder never sets playerPrepareTime, which stays 0 until its own setter is called.
 */
package com.selledor.video.bean;

import java.io.Serializable;

/**
 * Description: 播放页的视频条目，由各列表的数据转换而来
 */
public class VideoItemBean implements Serializable {

    /**
     * This is fixed by hand, so Java serialization checks this value instead of one computed from
     * the class shape. Changing it makes streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = -2472419404104317006L;

    private String title;
    private String id;
    private PhvideoBean phvideo;
    private SubscribeBean subscribe;
    private String thumbnail;
    private LinkBean link;
    private String vToken;
    private String vRemark;
    private String simId;
    private String reftype;
    private String rToken;
    private String lastid;

    /**
     * Not copied from the Builder, so an item made by create() has 0 here until
     * setPlayerPrepareTime is called.
     */
    private long playerPrepareTime;

    /**
     * Leaves phvideo, subscribe and link null; code using this constructor must set them before
     * reading their fields.
     */
    public VideoItemBean() {
    }

    public long getPlayerPrepareTime() {
        return playerPrepareTime;
    }

    public void setPlayerPrepareTime(long playerPrepareTime) {
        this.playerPrepareTime = playerPrepareTime;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public String getrToken() {
        return rToken;
    }

    public void setrToken(String rToken) {
        this.rToken = rToken;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getReftype() {
        return reftype;
    }

    public void setReftype(String reftype) {
        this.reftype = reftype;
    }

    public String getvToken() {
        return vToken;
    }

    public void setvToken(String vToken) {
        this.vToken = vToken;
    }

    public String getvRemark() {
        return vRemark;
    }

    public void setvRemark(String vRemark) {
        this.vRemark = vRemark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PhvideoBean getPhvideo() {
        return phvideo;
    }

    public void setPhvideo(PhvideoBean phvideo) {
        this.phvideo = phvideo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public SubscribeBean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(SubscribeBean subscribe) {
        this.subscribe = subscribe;
    }

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    /**
     * Copies each builder value through the public setters. The three nested beans are passed by
     * reference, not copied, so two items created from the same Builder share one PhvideoBean,
     * SubscribeBean and LinkBean, and a change made through one item shows in the other.
     */
    private VideoItemBean(Builder builder) {
        setTitle(builder.title);
        this.setId(builder.id);
        this.setLink(builder.link);
        this.setPhvideo(builder.phvideo);
        this.setSubscribe(builder.subscribe);
        this.setThumbnail(builder.thumbnail);
        this.setReftype(builder.reftype);
        this.setrToken(builder.rToken);
        this.setSimId(builder.simId);
        this.setvToken(builder.vToken);
        this.setvRemark(builder.vRemark);
        this.setLastid(builder.lastid);
    }

    /**
     * 建造者模式创建videoItemBean
     */
    public static class Builder {
        private String title;
        private String id;
        /**
         * These three nested beans are created once per Builder and filled in place by the grouped
         * setters, so they are never null in an item made by create().
         */
        private PhvideoBean phvideo = new PhvideoBean();
        private SubscribeBean subscribe = new SubscribeBean();
        private LinkBean link = new LinkBean();
        private String thumbnail;
        private String vToken;
        private String vRemark;
        private String simId;
        private String reftype;
        private String rToken;
        private String lastid;

        public Builder setrToken(String rToken) {
            this.rToken = rToken;
            return this;
        }

        public Builder setSimId(String simId) {
            this.simId = simId;
            return this;
        }

        public Builder setReftype(String reftype) {
            this.reftype = reftype;
            return this;
        }

        public Builder setvToken(String vToken) {
            this.vToken = vToken;
            return this;
        }

        public Builder setvRemark(String vRemark) {
            this.vRemark = vRemark;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Writes all seven values into the builder's single PhvideoBean. A second call overwrites
         * them all, and skipping the call leaves null strings and 0 counts. For example,
         * setPhvideoBean(3, 1, ...) gives getPhvideo().getPraise() == 3 and getShareNum() == 1.
         */
        public Builder setPhvideoBean(int praise,
                                      int shareNum,
                                      String channelName,
                                      String columnid,
                                      int length,
                                      String path,
                                      String source) {
            this.phvideo.setPraise(praise);
            this.phvideo.setShareNum(shareNum);
            this.phvideo.setChannelName(channelName);
            this.phvideo.setColumnid(columnid);
            this.phvideo.setLength(length);//视频时长
            this.phvideo.setPath(path);
            this.phvideo.setSource(source);
            return this;
        }

        public Builder setThumbnail(String img) {
            this.thumbnail = img;
            return this;
        }

        /**
         * Fills the builder's SubscribeBean in place. Here id is an int while followid is a
         * String, so the two ids cannot be used in place of each other.
         */
        public Builder setSubscribeBean(String followid,
                                        String type,
                                        int id,
                                        String name,
                                        String logo,
                                        String desc) {
            this.subscribe.setFollowid(followid);
            this.subscribe.setId(id);
            this.subscribe.setLogo(logo);
            this.subscribe.setName(name);
            this.subscribe.setDesc(desc);
            this.subscribe.setType(type);
            return this;
        }

        /**
         * 创建link内的实体类
         */
        public Builder setLinkBean(String webUrl, String mp4) {
            // Both URLs go into the builder's one LinkBean, so calling this again replaces both
            // values.
            this.link.setWeburl(webUrl);
            this.link.setMp4(mp4);
            return this;
        }


        /**
         * Fills the lastid field, which the constructor copies with setLastid.
         */
        public Builder setLastId(String lastid) {
            this.lastid = lastid;
            return this;
        }

        /**
         * 产生videoItemBean
         */
        public VideoItemBean create() {
            // Every call builds a new item but hands over the same nested bean instances, as the
            // constructor explains.
            return new VideoItemBean(this);
        }
    }

    /**
     * Each nested class is static and Serializable, because serializing a VideoItemBean also
     * writes the beans it holds.
     */
    public static class LinkBean implements Serializable {

        private String weburl;
        private String mp4;

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }

        public String getMp4() {
            return mp4;
        }

        public void setMp4(String mp4) {
            this.mp4 = mp4;
        }
    }

    public static class PhvideoBean implements Serializable {

        private String path;
        private String source;
        private String channelName;
        private String columnid;
        /**
         * An int that defaults to 0 when the builder's setPhvideoBean is never called.
         */
        private int length;
        private int praise;
        private int shareNum;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getColumnid() {
            return columnid;
        }

        public void setColumnid(String columnid) {
            this.columnid = columnid;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }
    }

    /**
     * id defaults to 0 and the strings default to null unless setSubscribeBean or the setters
     * below fill them.
     */
    public static class SubscribeBean implements Serializable {

        private String followid;
        private String type;
        private String name;
        private int id;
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
