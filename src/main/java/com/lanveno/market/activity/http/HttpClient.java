/*
 * Builds and sends one HTTP request per instance through Retrofit and RxJava. A caller fills a
 * Builder with a relative path and form parameters, and build() creates a new HttpClient that
 * holds that Builder. One send method (get, post, tokenPost or an upload method) then turns it
 * into the call Observable, which request subscribes on the IO scheduler and observes on the
 * Android main thread. post signs each request with time, the stored token and a sign header from
 * Util.md5, first refreshing the token through Util.getToken when the stored one has aged past its
 * expiry. Every send method except tokenPost also sends opact (the relative path), version and
 * androidId.
 */
package com.lanveno.market.activity.http;

import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StringUtils;
import com.lanveno.market.activity.utils.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Rxjava, Retrofit，okhttp3的结合
 */

public class HttpClient {

    private static HttpClient instance;
    /**
     * Retrofit builder for the fixed base URL; each send calls build() on it to create a Retrofit.
     */
    private Retrofit.Builder retrofit;
    /**
     * Request description handed in by Builder.build; the send methods read the path and params
     * from it.
     */
    private Builder mBuilder;
    /**
     * Set by each send method just before request subscribes to it; on the expired-token path,
     * post sets it later inside the token callback.
     */
    private Observable<ResponseBody> call;

    private HttpClient() {
        retrofit = HttpClientUtil.getRetrofitBuilder("http://api.market.example/");
    }

    private static HttpClient getIns() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * get 请求无签名
     */
    public synchronized void get(DefaultObserver defaultObserver) {
        Builder builder = mBuilder;
        // opact records the path before the query string is appended below.
        builder.params.put("opact", builder.url); //**参数必传**
        builder.params.put("version", "1_0_0"); //**参数必传**
        builder.params.put("androidId", Util.getAndroidID()); //**参数必传**

        String para = "";
        for (Map.Entry<String, String> entry : builder.params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Joins the entries as key=value pairs separated by '&', with no '&' before the first.
            // The order follows HashMap iteration, so {a=1, b=2} gives a=1&b=2 or b=2&a=1.
            para = StringUtils.buffer(para, StringUtils.buffer((para.equals("") ? "" : "&"), key, "=", value));
        }
        // The query is appended to the Builder's own url, so executeGet receives path?query, which
        // Retrofit resolves against the base URL.
        builder.url(StringUtils.buffer(builder.url, "?", para));

        call = retrofit.build()
                .create(ClientInterface.class)
                .executeGet(builder.url);

        request(builder, defaultObserver);
    }

    /**
     * post 请求
     */
    public synchronized void post(DefaultObserver defaultObserver) {
        /*
         * 获取Token时间和过期时长
         */
        String getTokenTime = SPUtil.getString(Util.getContext(),
                "getTokenTime", "1262275200");
        String tokenExpire = SPUtil.getString(Util.getContext(),
                "tokenExpire", "86400");

        // Times are in seconds. With a stored getTokenTime of 1000, an expire of 7200 and a
        // current time of 9000, timeDiffer is 8000 > 7200, so a new token is fetched first; at a
        // current time of 8000, the difference of 7000 keeps the stored token.
        long timeDiffer = System.currentTimeMillis() / 1000 - Long.parseLong(getTokenTime);
        if (timeDiffer > Long.parseLong(tokenExpire)) {//token过期,重新获取token(签名)
            // The request is sent only inside this callback, after the new token, its expiry and
            // the fetch time are saved, so it is signed with the fresh token.
            Util.getToken(new DefaultObserver() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The token response must carry data.token and data.expire. If either is
                        // missing, the JSONException is caught and the original request is neither
                        // sent nor reported to its observer.
                        SPUtil.putString(Util.getContext(), "token", dataObject.getString("token"));
                        SPUtil.putString(Util.getContext(), "tokenExpire", dataObject.getString("expire"));
                        SPUtil.putString(Util.getContext(), "getTokenTime", (System.currentTimeMillis() / 1000) + "");

                        Builder builder = mBuilder;
                        String time = (System.currentTimeMillis() / 1000) + "";
                        String token = SPUtil.getString(Util.getContext(), "token", "");
                        // The sign is Util.md5 of time, token and relative path concatenated: time
                        // "1000", token "abc" and url "app/update" give
                        // Util.md5("1000abcapp/update").
                        String sign = Util.md5(time + token + builder.url);

                        /*
                         * 签名请求头
                         */
                        Map<String, String> postMap = new HashMap<>();
                        // These go out as request headers, separate from the form fields in
                        // params.
                        postMap.put("time", time);
                        postMap.put("token", token);
                        postMap.put("sign", sign);

                        // Written into the Builder's map, which is the caller's own map when
                        // params() was used, so the caller sees these entries afterwards.
                        builder.params.put("opact", builder.url); //**参数必传**
                        builder.params.put("version", "1_0_0"); //**参数必传**
                        builder.params.put("androidId", Util.getAndroidID()); //**参数必传**

                        LogUtils.e("HttpClient", String.format("请求URL------%s on 请求体------%s",
                                "http://api.market.example/" + builder.url, builder.params));

                        // The relative path is placed unescaped into the POST path, and params
                        // become form-encoded fields.
                        call = retrofit.build()
                                .create(ClientInterface.class)
                                .executePost(postMap, builder.url, builder.params);

                        request(builder, defaultObserver);
                        LogUtils.d("token:", "time:" + time + "**sign:" + sign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String msg) {
                    // the request is not sent without a token: its observer ends here
                    defaultObserver.onFail(msg);
                    defaultObserver.onFinish();
                }
            });
        } else {//token未过期,开始签名
            // Signs and sends the same way as the refresh callback, but at once and with the
            // stored token.
            Builder builder = mBuilder;
            String time = (System.currentTimeMillis() / 1000) + "";
            String token = SPUtil.getString(Util.getContext(), "token", "");
            String sign = Util.md5(time + token + builder.url);

            /*
             * 签名请求头
             */
            Map<String, String> postMap = new HashMap<>();
            postMap.put("time", time);
            postMap.put("token", token);
            postMap.put("sign", sign);

            builder.params.put("opact", builder.url); //**参数必传**
            builder.params.put("version", "1_0_0"); //**参数必传**
            builder.params.put("androidId", Util.getAndroidID()); //**参数必传**

            LogUtils.e("HttpClient", String.format("请求URL------%s on 请求体------%s",
                    "http://api.market.example/" + builder.url, builder.params));

            call = retrofit.build()
                    .create(ClientInterface.class)
                    .executePost(postMap, builder.url, builder.params);

            request(builder, defaultObserver);
            LogUtils.d("token:", "time:" + time + "**sign:" + sign);
        }
    }

    /**
     * 获取Token
     */
    public synchronized void tokenPost(DefaultObserver defaultObserver) {
        Builder builder = mBuilder;
        String time = (System.currentTimeMillis() / 1000) + "";
        // Sends a time header and the form fields opact and version, with opact fixed to the token
        // path; no token or sign header is added, and the Builder's url and params are not used.
        call = retrofit.build()
                .create(ClientInterface.class)
                .executePost(time, "token/getToken", "token/getToken", "1_0_0");

        request(builder, defaultObserver);
    }

    /**
     * 单个文件上传(如需上传多个文件请使用postFiles)
     */
    public synchronized void postFile(DefaultObserver defaultObserver, File file, String key) {
        Builder builder = mBuilder;
        // The whole file becomes one body with media type multipart/form-data.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes under key with its own file name, and the loop below adds each param as a
        // text part.
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM) //表单类型;**必须传**
                .addFormDataPart(key, file.getName(), requestFile); //addFormDataPart()--多次调用addFormDataPart()来添加多个字段

        builder.params.put("opact", builder.url); //**参数必传**
        builder.params.put("version", "1_0_0"); //**参数必传**
        builder.params.put("androidId", Util.getAndroidID()); //**参数必传**

        for (Map.Entry<String, String> entry : builder.params.entrySet()) {
            requestBody.addFormDataPart(entry.getKey(), entry.getValue());
        }

        // Only the parts are handed over; sigleUpload posts them to its fixed upload path without
        // signing headers.
        List<MultipartBody.Part> parts = requestBody.build().parts();
        call = retrofit.build()
                .create(ClientInterface.class)
                .sigleUpload(parts);

        request(builder, defaultObserver);
    }

    /**
     * 单个文件上传(如需上传多个文件请使用postFiles)
     */
    public synchronized void postFile2(DefaultObserver defaultObserver, File file, String key) {
        Builder builder = mBuilder;
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(key, file.getName(), requestFile);

        // Unlike postFile, only the three common fields and the file are sent; entries in the
        // Builder's params are not included.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("opact", builder.url)
                .addFormDataPart("version", "1_0_0")
                .addFormDataPart("androidId", Util.getAndroidID())
                .addFormDataPart(key, file.getName(), requestFile)
                .build();

        // The whole multipart body is sent as the request body to the fixed upload path.
        call = retrofit.build()
                .create(ClientInterface.class)
                .uploadFile(multipartBody);

        request(builder, defaultObserver);
    }

    /**
     * 多文件上传
     */
    public synchronized void postFiles(final DefaultObserver defaultObserver, Map<String, File> files) {
        Builder builder = mBuilder;

        /*
         * key: 上传文件时对应的key值
         * RequestBody: File文件转换成的RequestBody
         */
        Map<String, RequestBody> filesMap = new HashMap<>();
        //遍历文件,转换为RequestBody
        if (!files.isEmpty()) {
            // Each file becomes a part keyed by its map key; an empty map sends only the text
            // fields.
            for (Map.Entry<String, File> entry : files.entrySet()) {
                String key = entry.getKey();
                File file = entry.getValue();
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                filesMap.put(key, requestBody);
            }
        }

        builder.params.put("opact", builder.url); //**参数必传**
        builder.params.put("version", "1_0_0"); //**参数必传**
        builder.params.put("androidId", Util.getAndroidID()); //**参数必传**

        for (Map.Entry<String, String> entry : builder.params.entrySet()) {
            String key2 = entry.getKey();
            String value = entry.getValue();
            // Params become parts with no media type. A param whose key equals a file key replaces
            // that file, since both go into filesMap.
            RequestBody requestBody = RequestBody.create(null, value);
            filesMap.put(key2, requestBody);
        }
        // "files" is sent as the filename part alongside the map parts.
        call = retrofit.build()
                .create(ClientInterface.class)
                .multiUpload("files", filesMap);

        request(builder, defaultObserver);
    }

    /**
     * 网络请求
     */
    private void request(Builder builder, DefaultObserver observer) {
        // Subscribing starts the request on an IO thread, and observeOn makes every
        // DefaultObserver callback run on the main thread, so observers may update the UI.
        call.subscribeOn(Schedulers.io()) //请求
                .observeOn(AndroidSchedulers.mainThread()) //回传,处理
                .subscribe(observer); //请求结果展示
    }

    /**
     * builder set methods
     */
    public void setmBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * builder类
     */
    public static final class Builder {
        private String baseUrl = "http://api.market.example/";
        private String url;
        /**
         * Starts as an empty map, so requests built without params() still have a map for the
         * common fields.
         */
        private HashMap<String, String> params = new HashMap<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Keeps the caller's map itself rather than a copy, so the send methods add their fields
         * to it.
         */
        public Builder params(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Each build creates a separate HttpClient with its own Retrofit builder instead of
         * reusing a shared instance.
         */
        public HttpClient build() {
            HttpClient client = new HttpClient();
            client.setmBuilder(this);
            return client;
        }
    }
}
