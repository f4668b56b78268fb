/*
 * Models one page of a feed as a list of ItemBean entries, each a video with title, thumbnail,
 * author, link, counts and a set of string fields; PhvideoBean holds a video's counts, channel,
 * column id, length and path. ItemBean equality reads only id, which lets list code drop an item
 * already present. PhvideoBean also types the counts of FocusBean, ListBean and
 * VideoDetailBeanByPush, so a change to it reaches those classes.
 */
package com.selledor.video.bean;

import com.selledor.video.bean.VideoItemBean.LinkBean;
import java.util.List;

/**
 * One page of the chosen feed or the follow feed.
 */
public class HomePageBean {

    /**
     * Null when not set; nothing here turns it into an empty list, so iterating needs a null
     * check.
     */
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * Fields other than id take no part in equality, so the same id arriving again with new counts
     * compares equal to the earlier copy.
     */
    public static class ItemBean {

        /**
         * The single field that equals and hashCode read.
         */
        private String id;
        private String title;
        private String thumbnail;
        /**
         * The package's SubscribeBean, not VideoItemBean.SubscribeBean, which UserHomeBean and
         * VideoDetailBeanByPush use instead.
         */
        private SubscribeBean subscribe;
        private PhvideoBean phvideo;
        /**
         * VideoItemBean.LinkBean, the same type FocusBean and ListBean hold.
         */
        private LinkBean link;
        private String simId;
        private String rToken;
        private String vToken;
        /**
         * Spelled VRemark here but vMark in FocusBean and ListBean; the getter is getVRemark.
         */
        private String VRemark;
        private String reftype;
        /**
         * FocusBean has no matching field.
         */
        private String source;
        /**
         * Kept as text; nothing here parses it.
         */
        private String update_time;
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

        public String getVRemark() {
            return VRemark;
        }

        public void setVRemark(String VRemark) {
            this.VRemark = VRemark;
        }

        public String getReftype() {
            return reftype;
        }

        public void setReftype(String reftype) {
            this.reftype = reftype;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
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
            // getClass rather than instanceof, so a subclass instance never equals an ItemBean
            // with the same id.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            // A null id makes the item unequal to every other instance, including another with a
            // null id; ids compare as exact text.
            return id != null && id.equals(((ItemBean) o).id);
        }

        @Override
        public int hashCode() {
            // Id-less items all hash to 0 but stay unequal, so a hash set keeps every one;
            // changing id while the item is in a set breaks its lookup.
            return id != null ? id.hashCode() : 0;
        }
    }

    /**
     * Counts are numeric text; praise "0" hides the count.
     */
    public static class PhvideoBean {

        /**
         * Text, not int as in UserHomeBean's liked-video PhvideoBean; a numeric use needs parsing,
         * which throws NumberFormatException on text such as an empty string.
         */
        private String praise;
        /**
         * Text as well, whereas WeMediaBean's PhvideoBean holds shareNum as int.
         */
        private String shareNum;
        private String channelName;
        private String columnid;
        /**
         * The only int member; when unset it reads 0.
         */
        private int length;
        private String path;

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getShareNum() {
            return shareNum;
        }

        public void setShareNum(String shareNum) {
            this.shareNum = shareNum;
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

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
