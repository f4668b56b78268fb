/*
 * Holds the user from the second login as one userinfo object with guid, token and nickname, all
 * text; userinfo stays null until set, so reading the token checks it first.
 */
package com.selledor.video.bean;

/**
 * The logged-in user from the second login; stored as JSON under "userInfo".
 */
public class ReLoginBean {

    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public static class UserinfoBean {

        private String guid;
        /**
         * An ordinary, non-transient field, so a field-based JSON serializer writes it out with
         * the rest.
         */
        private String token;
        private String nickname;

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
