/*
 * Models the logged-in user's page as data with user_info, an introduction, image and three int
 * counts, and like_list, the liked videos. Its nested ListBean and PhvideoBean shadow the
 * package's ListBean and HomePageBean.PhvideoBean: here praise and shareNum are ints, and each
 * video's author is VideoItemBean.SubscribeBean rather than the package's SubscribeBean. Turning a
 * liked video into a feed item therefore means converting those fields.
 */
package com.selledor.video.bean;

import com.selledor.video.bean.VideoItemBean.LinkBean;
import java.util.List;

/**
 * The logged-in user's page: profile and liked videos.
 */
public class UserHomeBean {

    /**
     * Null until set, as are user_info and like_list below it.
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
         * Snake-case name, whereas WeMediaBean.DataBean calls its profile userinfo.
         */
        private UserInfoBean user_info;
        private LikeListBean like_list;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public LikeListBean getLike_list() {
            return like_list;
        }

        public void setLike_list(LikeListBean like_list) {
            this.like_list = like_list;
        }

        public static class UserInfoBean {

            private String introduction;
            private String userimg;
            /**
             * An unset count reads 0, which looks the same as a real count of zero.
             */
            private int fans_num;
            private int follow_num;
            private int count;

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getUserimg() {
                return userimg;
            }

            public void setUserimg(String userimg) {
                this.userimg = userimg;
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

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        public static class LikeListBean {

            /**
             * Elements are the nested ListBean declared below, not the package's ListBean.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Has no equals override, so two liked videos with the same id stay distinct objects
             * in a list check.
             */
            public static class ListBean {

                private String id;
                /**
                 * Text kept beside id; nothing in this class reads it.
                 */
                private String lastid;
                private String title;
                private String thumbnail;
                /**
                 * VideoItemBean.LinkBean, the same type the feed items hold.
                 */
                private LinkBean link;
                /**
                 * VideoItemBean.SubscribeBean, so it cannot be assigned to a HomePageBean.ItemBean
                 * or FocusBean subscribe field without conversion.
                 */
                private VideoItemBean.SubscribeBean subscribe;
                /**
                 * The nested PhvideoBean below, not HomePageBean.PhvideoBean.
                 */
                private PhvideoBean phvideo;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLastid() {
                    return lastid;
                }

                public void setLastid(String lastid) {
                    this.lastid = lastid;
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

                public VideoItemBean.SubscribeBean getSubscribe() {
                    return subscribe;
                }

                public void setSubscribe(VideoItemBean.SubscribeBean subscribe) {
                    this.subscribe = subscribe;
                }

                public PhvideoBean getPhvideo() {
                    return phvideo;
                }

                public void setPhvideo(PhvideoBean phvideo) {
                    this.phvideo = phvideo;
                }

                /**
                 * Holds only praise, shareNum and length, all int; it lacks the channel, column id
                 * and path of HomePageBean.PhvideoBean.
                 */
                public static class PhvideoBean {

                    /**
                     * int here, text in HomePageBean.PhvideoBean; moving 12 across gives "12" with
                     * String.valueOf, and "12" comes back through Integer.parseInt.
                     */
                    private int praise;
                    /**
                     * Also int, while HomePageBean.PhvideoBean holds it as text and WeMediaBean's
                     * PhvideoBean as int.
                     */
                    private int shareNum;
                    /**
                     * Unset reads 0.
                     */
                    private int length;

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
