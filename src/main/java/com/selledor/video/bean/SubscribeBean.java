/*
 * Holds an author's id, followid, type, name, logo and description, all as text;
 * HomePageBean.ItemBean, FocusBean, RecommendBean and WeMediaBean's videos embed it.
 */
package com.selledor.video.bean;

/**
 * The author of a video. id is numeric text.
 */
public class SubscribeBean {

    /**
     * Kept apart from id; FocusItemBean's entries carry a field of the same name.
     */
    private String followid;
    private String type;
    /**
     * Compare ids with equals; numeric use needs parsing, which throws on non-numeric text.
     */
    private String id;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
