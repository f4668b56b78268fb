/*
 * Answers login questions from the user record cached through SharePreUtils under USER_INFO; a
 * stored ReLoginBean means the user is logged in. Each getter calls isLogin and then reads the
 * record again. It returns the guid, token or nickname from the record's userinfo, or an empty
 * string when nothing is stored.
 */
package com.selledor.video.util;

import com.selledor.video.bean.ReLoginBean;

public final class LoginUtil {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private LoginUtil() {
    }

    /**程序是否登陆*/
    public static boolean isLogin(){
        Object obj = SharePreUtils.getInstance().getObject(SharePreConstants.USER_INFO, ReLoginBean.class);
       return obj!=null;
    }
    /**获取用户的guid*/
    public static String getGuid(){
        if(isLogin()){
            ReLoginBean loginBean = (ReLoginBean) SharePreUtils.getInstance().getObject(SharePreConstants.USER_INFO, ReLoginBean.class);
            return String.valueOf(loginBean.getUserinfo().getGuid());
        }else{
            return "";
        }
    }
    /**获取用户的Token*/
    public static String getToken(){
        if(isLogin()){
            ReLoginBean loginBean = (ReLoginBean) SharePreUtils.getInstance().getObject(SharePreConstants.USER_INFO, ReLoginBean.class);
            return loginBean.getUserinfo().getToken();
        }else {
            return "";
        }
    }
    /**获取用户昵称*/
    public static String getNickName(){
        if(isLogin()){
            ReLoginBean loginBean = (ReLoginBean) SharePreUtils.getInstance().getObject(SharePreConstants.USER_INFO, ReLoginBean.class);
            return loginBean.getUserinfo().getNickname();
        }else {
            return "";
        }
    }
}
