/*
 * Models an author's page as data with userinfo, the author's description, name, logo and two int
 * counts, and feeds, a total and a list of videos. The nested ListBean and PhvideoBean shadow the
 * package's ListBean and HomePageBean.PhvideoBean, while each video's author is the package's
 * SubscribeBean, as in the feed items. Its PhvideoBean mixes types: praise and playTime are text,
 * shareNum and length are ints.
 */
package com.selledor.video.bean;

import com.selledor.video.bean.VideoItemBean.LinkBean;
import java.util.List;

/**
 * An author's page: profile and videos.
 */
public class WeMediaBean {

    /**
     * Null until set, like userinfo, feeds and list below.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Named userinfo, not user_info as in UserHomeBean.DataBean.
         */
        private UserInfoBean userinfo;
        private FeedsBean feeds;

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public FeedsBean getFeeds() {
            return feeds;
        }

        public void setFeeds(FeedsBean feeds) {
            this.feeds = feeds;
        }

        /**
         * Carries desc, name and logo, the same names SubscribeBean uses, but no id or followid.
         */
        public static class UserInfoBean {

            private String desc;
            private String name;
            private String logo;
            /**
             * Unset counts read 0, the same as a real zero.
             */
            private int fans_num;
            private int follow_num;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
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

            public int getFans_num() {
                return fans_num;
            }

            public void setFans_num(int fans_num) {
                this.fans_num = fans_num;
            }

            public int getFollow_num() {
                return follow_num;
            }

            public void setFollow_num(int follow_num) {
                this.follow_num = follow_num;
            }
        }

        public static class FeedsBean {

            /**
             * Independent of list.size(); nothing ties them, so total can read 40 while list holds
             * 10.
             */
            private int total;
            /**
             * Elements are the nested ListBean below, not the package's ListBean.
             */
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * No equals override, so two videos with the same id are distinct in list checks.
             */
            public static class ListBean {

                private String id;
                private String title;
                private String thumbnail;
                /**
                 * VideoItemBean.LinkBean, the same as in the feed items.
                 */
                private LinkBean link;
                /**
                 * The PhvideoBean nested in this ListBean, not HomePageBean.PhvideoBean.
                 */
                private PhvideoBean phvideo;
                /**
                 * The package's SubscribeBean, not VideoItemBean.SubscribeBean as in
                 * UserHomeBean's liked videos, so it fits a HomePageBean.ItemBean without
                 * conversion.
                 */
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

                /**
                 * playTime and praise are numeric text.
                 */
                public static class PhvideoBean {

                    /**
                     * Text; a numeric use needs parsing, which throws on non-numeric text such as
                     * an empty string.
                     */
                    private String playTime;
                    /**
                     * Text here but int in UserHomeBean's liked-video PhvideoBean.
                     */
                    private String praise;
                    /**
                     * int here, while HomePageBean.PhvideoBean keeps shareNum as text; copying it
                     * there takes String.valueOf, giving "5" from 5.
                     */
                    private int shareNum;
                    /**
                     * Text, matching HomePageBean.PhvideoBean's field of the same name.
                     */
                    private String channelName;
                    /**
                     * Text as in HomePageBean.PhvideoBean, so it copies across directly.
                     */
                    private String columnid;
                    /**
                     * int; unset reads 0.
                     */
                    private int length;

                    public String getPlayTime() {
                        return playTime;
                    }

                    public void setPlayTime(String playTime) {
                        this.playTime = playTime;
                    }

                    public String getPraise() {
                        return praise;
                    }

                    public void setPraise(String praise) {
                        this.praise = praise;
                    }

                    public int getShareNum() {
                        return shareNum;
                    }

                    public void setShareNum(int shareNum) {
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
                }
            }
        }
    }
}
