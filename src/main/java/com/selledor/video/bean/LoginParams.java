/*
 * Plain holder for login request values (channel, account, open info, user image and a nickname
 * status), with a getter and setter for each. There is no validation or logic here. Strings start
 * as null and nicknameStatus starts at 0 until a setter is called.
 */
package com.selledor.video.bean;

public class LoginParams {

    private String login_channel;
    private String account;
    private String open_info;
    private String userimg;
    /**
     * Kept as an int rather than a boolean, so any integer value passes through unchanged.
     */
    private int nicknameStatus;

    public String getLogin_channel() {
        return login_channel;
    }

    public void setLogin_channel(String login_channel) {
        this.login_channel = login_channel;
    }

    public String getOpen_info() {
        return open_info;
    }

    public void setOpen_info(String open_info) {
        this.open_info = open_info;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public int getNicknameStatus() {
        return nicknameStatus;
    }

    public void setNicknameStatus(int nicknameStatus) {
        this.nicknameStatus = nicknameStatus;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
