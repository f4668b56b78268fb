/*
 * Holds one video of a recommended author's strip with title, thumbnail, link, counts, simId and
 * the token and mark strings; it has no author field, and in RecommendBean.ListBeanX and FocusBean
 * the author sits beside the list instead. With no equals override, two instances match only when
 * they are the same object.
 */
package com.selledor.video.bean;

import com.selledor.video.bean.VideoItemBean.LinkBean;
import com.selledor.video.bean.HomePageBean.PhvideoBean;

/**
 * A video of a recommended author's strip.
 */
public class ListBean {

    /**
     * Not used for equality, unlike the id of FocusBean and HomePageBean.ItemBean.
     */
    private String id;
    private String title;
    private String thumbnail;
    private LinkBean link;
    /**
     * HomePageBean.PhvideoBean, so praise and share counts are text.
     */
    private PhvideoBean phvideo;
    private String simId;
    private String rToken;
    private String vToken;
    /**
     * vMark as in FocusBean; HomePageBean.ItemBean names it VRemark.
     */
    private String vMark;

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

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getrToken() {
        return rToken;
    }

    public void setrToken(String rToken) {
        this.rToken = rToken;
    }

    public String getvToken() {
        return vToken;
    }

    public void setvToken(String vToken) {
        this.vToken = vToken;
    }

    public String getvMark() {
        return vMark;
    }

    public void setvMark(String vMark) {
        this.vMark = vMark;
    }
}
