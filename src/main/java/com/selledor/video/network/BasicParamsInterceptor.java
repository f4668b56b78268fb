/*
 * Built once through its Builder, the interceptor rewrites the URL of each outgoing request by
 * appending every stored key and value. It then passes the rewritten request down the chain with
 * its method, headers and body unchanged.
 */
package com.selledor.video.network;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters as query parameters to every request of the client, absolute-URL
 * requests included.
 */
public class BasicParamsInterceptor implements Interceptor {

    private final Map<String, String> queryParamsMap = new HashMap<>();

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : queryParamsMap.entrySet()) {
            // addQueryParameter appends rather than replaces, so a name already in the URL appears
            // twice, e.g. ?page=2&page=1.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request.newBuilder().url(urlBuilder.build()).build());
    }

    public static class Builder {

        /**
         * build() hands out this same instance, so a later addQueryParamsMap on the builder also
         * changes the interceptor already built.
         */
        private final BasicParamsInterceptor interceptor = new BasicParamsInterceptor();

        public Builder addQueryParamsMap(Map<String, String> queryParamsMap) {
            interceptor.queryParamsMap.putAll(queryParamsMap);
            return this;
        }

        public BasicParamsInterceptor build() {
            return interceptor;
        }
    }
}
