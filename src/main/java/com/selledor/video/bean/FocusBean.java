/*
 * Holds one row of the follow feed: a single video with author, counts and link, or an author's
 * strip whose list holds several videos. Its fields largely mirror HomePageBean.ItemBean and share
 * its nested types, with type, list and currentPlay added, source absent and the mark named vMark.
 * Equality reads the id alone, so two rows for one video match even when their other fields
 * differ.
 */
package com.selledor.video.bean;

import com.selledor.video.bean.VideoItemBean.LinkBean;
import com.selledor.video.bean.HomePageBean.PhvideoBean;
import java.util.List;

/**
 * A row of the follow page, built by HomePageDataHelper: a followed author's video, or a
 * recommended author's strip (type "galley", no id).
 */
public class FocusBean {

    private String id;
    private String type;
    private String title;
    private String thumbnail;
    /**
     * The package's SubscribeBean, the same type HomePageBean.ItemBean holds, so an author moves
     * between them without conversion.
     */
    private SubscribeBean subscribe;
    /**
     * HomePageBean.PhvideoBean, whose praise and share counts are text.
     */
    private PhvideoBean phvideo;
    /**
     * VideoItemBean.LinkBean, as in HomePageBean.ItemBean and ListBean.
     */
    private LinkBean link;
    /**
     * The package's top-level ListBean, the element type of RecommendBean.ListBeanX.list; null
     * until set.
     */
    private List<ListBean> list;
    private String update_time;
    private String simId;
    private String reftype;
    private String rToken;
    private String vToken;
    /**
     * Called VRemark in HomePageBean.ItemBean, so copying an item into this class has to set this
     * field by hand.
     */
    private String vMark;
    /**
     * No counterpart in HomePageBean.ItemBean, so it stays null on a row copied from one unless
     * set separately.
     */
    private String currentPlay;
    private String online;
    private String commentsUrl;
    private String documentId;
    private String staticId;
    private String style;
    private String create_time;
    private String comments;
    private String commentsall;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public SubscribeBean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(SubscribeBean subscribe) {
        this.subscribe = subscribe;
    }

    public PhvideoBean getPhvideo() {
        return phvideo;
    }

    public void setPhvideo(PhvideoBean phvideo) {
        this.phvideo = phvideo;
    }

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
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

    public String getCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(String currentPlay) {
        this.currentPlay = currentPlay;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCommentsall() {
        return commentsall;
    }

    public void setCommentsall(String commentsall) {
        this.commentsall = commentsall;
    }

    /**
     * Equal by id, so lists skip an item they already hold. An item without an id equals only
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof: an instance of a subclass never equals a FocusBean,
        // even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Ids compare as exact text, so "7" and "07" are different rows; two distinct rows with
        // null ids are unequal to each other too.
        return id != null && id.equals(((FocusBean) o).id);
    }

    @Override
    public int hashCode() {
        // All id-less rows hash to 0 yet stay unequal, so a hash set keeps each of them; an id
        // changed while the row sits in such a set leaves it unfindable.
        return id != null ? id.hashCode() : 0;
    }
}
