/*
 * Each init builds its own Retrofit service over a shared OkHttp client, adding a Cookie header to
 * every request when a cookie is given. The public methods fill in the fixed parameters, such as
 * the come-from value and the auto flag. They return the service's Observables untouched, so the
 * calls run only when subscribed.
 */
package com.selledor.video.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selledor.video.bean.ReLoginBean;
import com.selledor.video.fastjson.FastJsonConverterFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The login API under NetConstant.BASE_URL_LOGIN, and the second login at
 * NetConstant.TRUE_LOGIN_URL. Replies are fastjson JSONObjects, except the second login's.
 */
public class LoginApi {

    /**
     * Seconds. It bounds connecting only; reading and writing keep OkHttp's own defaults.
     */
    private static final int TIME_OUT = 15;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build();

    private final LoginService loginService;

    /**
     * @param cookie sent as the Cookie header of every call; "" sends none
     */
    public static LoginApi init(String cookie) {
        return new LoginApi(cookie);
    }

    private LoginApi(final String cookie) {
        OkHttpClient client = CLIENT;
        // TextUtils.isEmpty is true for both null and "", so either leaves the shared client
        // unchanged.
        if (!TextUtils.isEmpty(cookie)) {
            // newBuilder shares the connection pool and dispatcher of CLIENT, so making a client
            // per cookie is cheap.
            client = CLIENT.newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // header() replaces any Cookie header already set on the request rather than
                    // adding a second one.
                    return chain.proceed(chain.request().newBuilder().header("Cookie", cookie).build());
                }
            }).build();
        }
        // Relative paths in LoginService resolve against BASE_URL_LOGIN; fastjson turns replies
        // into the JSONObject or bean each method declares.
        loginService = new Retrofit.Builder()
                .baseUrl(NetConstant.BASE_URL_LOGIN)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
                .create(LoginService.class);
    }

    /**
     * @param imageCode the typed captcha answer, "" without one
     * @param type      0 SMS, 1 voice call
     */
    public Observable<JSONObject> getAuthCode(String mobile, String imageCode, int type) {
        return loginService.getAuthCode(mobile, imageCode, type, NetConstant.FROM_SELLEDOR);
    }

    public Observable<JSONObject> login(String mobile, String authCode) {
        // The auto flag is fixed at 0 for this call.
        return loginService.login(mobile, authCode, 0, NetConstant.FROM_SELLEDOR);
    }

    public Observable<JSONObject> getUserInfo(String token) {
        return loginService.getUserInfo(token);
    }

    /**
     * @param params guid, token, auth (and username) as query parameters
     * @param data   the profile JSON text, sent as the form field "data"; may be ""
     */
    public Observable<ReLoginBean> getSecondLoginBean(Map<String, String> params, String data) {
        // The absolute TRUE_LOGIN_URL overrides the base URL; params go into the query string and
        // data into the form-encoded body.
        return loginService.getSecondLoginBean(NetConstant.TRUE_LOGIN_URL, params, data);
    }

    interface LoginService {

        @GET("sendcode")
        Observable<JSONObject> getAuthCode(@Query(NetConstant.Params.MOBILE) String mobile,
                                           @Query(NetConstant.Params.CERT) String imageCode,
                                           @Query(NetConstant.Params.MSG_TYPE) int type,
                                           @Query(NetConstant.Params.COME_FROM) String comeFrom);

        @GET("login")
        Observable<JSONObject> login(@Query(NetConstant.Params.MOBILE) String mobile,
                                     @Query(NetConstant.Params.SI) String authCode,
                                     @Query(NetConstant.Params.AUTO) int auto,
                                     @Query(NetConstant.Params.COME_FROM) String comeFrom);

        @GET("userinfo")
        Observable<JSONObject> getUserInfo(@Query(NetConstant.Params.TOKEN) String token);

        @FormUrlEncoded
        @POST
        Observable<ReLoginBean> getSecondLoginBean(@Url String url, @QueryMap Map<String, String> params,
                                                   @Field("data") String data);
    }
}
