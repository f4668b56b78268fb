/*
 * Holds the recommended authors; each ListBeanX pairs one SubscribeBean with that author's videos.
 */
package com.selledor.video.bean;

import java.util.List;

/**
 * Recommended authors, each with a strip of videos.
 */
public class RecommendBean {

    /**
     * Null until set, like the inner list.
     */
    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    public static class ListBeanX {

        private SubscribeBean subscribe;
        /**
         * The package's top-level ListBean, the same element type as FocusBean.list, so a strip
         * fits a follow row unchanged.
         */
        private List<ListBean> list;

        public SubscribeBean getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(SubscribeBean subscribe) {
            this.subscribe = subscribe;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }
}
