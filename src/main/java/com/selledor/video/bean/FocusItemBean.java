/*
 * Holds a reply code and, under data, the followed authors as entries that carry only a followid
 * string; data and its list stay null when not set, so callers check both before iterating.
 */
package com.selledor.video.bean;

import java.util.List;

/**
 * Every author the logged-in user follows.
 */
public class FocusItemBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Within DataBean this nested ListBean shadows the package's top-level ListBean.
         */
        public static class ListBean {

            private String followid;

            public String getFollowid() {
                return followid;
            }

            public void setFollowid(String followid) {
                this.followid = followid;
            }
        }
    }
}
