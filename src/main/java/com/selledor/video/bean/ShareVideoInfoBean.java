/*
 * Carries the details needed to share a video: title, author, share URL, thumbnail, video id,
 * three id strings and an int origin. The Bulider collects the values and build() copies them into
 * a new instance. The class also implements Parcelable so it can travel in an Android Parcel.
 * Apart from a Parcel, only Bulider.build() creates instances from outside, because the
 * field-copying constructor is private and the Parcel one is protected. The public setters still
 * let callers change any field after it is built.
 */
package com.selledor.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 获取分享视频信息实体类
 */
public class ShareVideoInfoBean implements Parcelable {
    private String title; //视频标题
    private String author; //视频作者
    private String shareUrl; //分享url
    private String thumbnail; //视频截图
    private String videoId; // 视频id
    private String echid; //ech-id
    private String chid; //ch-id
    private String wmid; //wm-id
    /**
     * No comment says what values are expected, and Parcel code writes it as a plain int, so it
     * defaults to 0 when left unset.
     */
    private int from;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getEchid() {
        return echid;
    }

    public void setEchid(String echid) {
        this.echid = echid;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getWmid() {
        return wmid;
    }

    public void setWmid(String wmid) {
        this.wmid = wmid;
    }

    /**
     * Copies every builder field, so the new object matches the builder at the moment build()
     * runs. Later builder calls do not reach objects that were already built.
     */
    private ShareVideoInfoBean(Bulider bulider) {
        this.author = bulider.author;
        this.chid = bulider.chid;
        this.echid = bulider.echid;
        this.wmid = bulider.wmid;
        this.from = bulider.from;
        this.title = bulider.title;
        this.shareUrl = bulider.shareUrl;
        this.videoId = bulider.videoId;
        this.thumbnail = bulider.thumbnail;
    }

    /**
     * Each setter stores one value and returns the same builder, so calls can be chained. Strings
     * never set stay null and from stays 0 in the built object.
     */
    public static class Bulider {
        private String title; //视频标题
        private String author; //视频作者
        private String shareUrl; //分享url
        private String thumbnail; //视频截图
        private String videoId; // 视频id
        private String echid; //ech-id
        private String chid; //ch-id
        private String wmid; //wm-id
        private int from;

        public Bulider setTitle(String title) {
            this.title = title;
            return this;
        }

        public Bulider setAuthor(String author) {
            this.author = author;
            return this;
        }

        public Bulider setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Bulider setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Bulider setVideoId(String videoId) {
            this.videoId = videoId;
            return this;
        }

        public Bulider setEchid(String echid) {
            this.echid = echid;
            return this;
        }

        public Bulider setChid(String chid) {
            this.chid = chid;
            return this;
        }

        public Bulider setWmid(String wmid) {
            this.wmid = wmid;
            return this;
        }

        public Bulider setFrom(int from) {
            this.from = from;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several beans with the same
         * values.
         */
        public ShareVideoInfoBean build() {
            return new ShareVideoInfoBean(this);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or another special object that would
        // need flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. If one
        // side gains, loses or reorders a field, every later value is read into the wrong field.
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeString(this.shareUrl);
        dest.writeString(this.thumbnail);
        dest.writeString(this.videoId);
        dest.writeString(this.echid);
        dest.writeString(this.chid);
        dest.writeString(this.wmid);
        dest.writeInt(this.from);
    }

    /**
     * Reads the values back in the same sequence that writeToParcel wrote them: eight strings and
     * then the int. A string written as null comes back as null.
     */
    protected ShareVideoInfoBean(Parcel in) {
        this.title = in.readString();
        this.author = in.readString();
        this.shareUrl = in.readString();
        this.thumbnail = in.readString();
        this.videoId = in.readString();
        this.echid = in.readString();
        this.chid = in.readString();
        this.wmid = in.readString();
        this.from = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel, so it
     * must stay public, static and final.
     */
    public static final Parcelable.Creator<ShareVideoInfoBean> CREATOR = new Parcelable.Creator<ShareVideoInfoBean>() {
        @Override
        public ShareVideoInfoBean createFromParcel(Parcel source) {
            return new ShareVideoInfoBean(source);
        }

        @Override
        public ShareVideoInfoBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ShareVideoInfoBean[size];
        }
    };
}
