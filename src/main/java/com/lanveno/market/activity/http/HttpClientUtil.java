/*
 * Builds a Retrofit builder with a new OkHttpClient and an RxJava2 call adapter. The caller adds
 * the converter and calls build().
 */
package com.lanveno.market.activity.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 构建: OkHttp + RxJava2, 返回原始 ResponseBody
 */
public class HttpClientUtil {
    /** 设置后替换代码中的服务器地址(测试和启动时指向本机) */
    public static final String API_URL_PROPERTY = "market.api.url";

    public static Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // The system property, when set, takes the place of baseUrl. Retrofit rejects a base URL
        // whose path does not end in a slash, so either value needs the trailing slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(API_URL_PROPERTY, baseUrl))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
}
