/*
 * Holds int codes for what a screen shows after a request (success, failure, bad data, loading)
 * and for the load that triggered it: first, refresh or more.
 */
package com.selledor.video.network;

/**
 * 描述：界面展示状态
 */
public class NetStatus {

    public static final int REQUEST_NET_SUCCESS = -1;
    //网络请求失败,没有数据
    public static final int REQUEST_NET_FAIL = 1;
    //返回数据出错
    public static final int DATA_ERROR = 2;
    //正在初始化数据
    public static final int LOADING = 3;

    //第一次加载
    public static final int FIRST = 4;
    //下拉刷新
    public static final int REFRESH = 5;
    //加载更多
    public static final int LOAD_MORE = 6;

    private NetStatus() {

    }

}
