/*
 * Declares the Retrofit endpoints that HttpClient turns into calls. Every method returns an
 * Observable of the raw ResponseBody, so parsing is left to DefaultObserver. The POST overloads
 * take the relative path as an encoded path parameter, which keeps slashes such as those in
 * app/update unescaped. They take form fields either one by one or as a map, and headers singly or
 * as a map. Downloads are streamed, and the RANGE header form lets a download resume from a given
 * offset. All upload methods except uploadFile(fileUrl, ...) post to the fixed user/uploadpic
 * path.
 */
package com.lanveno.market.activity.http;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * http请求接口
 */

public interface ClientInterface {
    /**
     * 文件下载(断点续传)
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);

    /**
     * 文件下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * get请求
     */
    @GET
    Observable<ResponseBody> executeGet(@Url String url);

    /**
     * post请求
     */
    @POST("{dataPath}")
    @FormUrlEncoded
    Observable<ResponseBody> executePost(
            @Path(value = "dataPath", encoded = true) String dataPath,
            @FieldMap Map<String, String> params);

    /**
     * post请求
     */
    @POST("{dataPath}")
    @FormUrlEncoded
    Observable<ResponseBody> executePost(
            @Header("time") String time,
            @Path(value = "dataPath", encoded = true) String dataPath,
            @Field("opact") String opact,
            @Field("version") String version);

    /**
     * post请求
     */
    @POST("{dataPath}")
    @FormUrlEncoded
    Observable<ResponseBody> executePost(
            @HeaderMap Map<String, String> headers,
            @Path(value = "dataPath", encoded = true) String dataPath,
            @FieldMap Map<String, String> params);

    /**
     * 单文件上传
     */
    @Multipart
    @POST("user/uploadpic")
    Observable<ResponseBody> sigleUpload(@Part("description") RequestBody description, @Part MultipartBody.Part file);

    /**
     * 文件上传,附带参数
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String fileUrl, @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> params);

    /**
     * Sends each RequestBody in the map as its own part keyed by the map key, plus a filename
     * part. HttpClient.postFiles builds that map from the files and the common fields and passes
     * "files" as the filename.
     */
    @Multipart
    @POST("user/uploadpic")
    Observable<ResponseBody> multiUpload(@Part("filename") String description, @PartMap Map<String, RequestBody> maps);

    //多图片或多文件上传
    @Multipart
    @POST("user/uploadpic")
    Observable<ResponseBody> sigleUpload(@Part List<MultipartBody.Part> partList);

    /**
     * @Body 注解,适用于 post 请求发送非表单数据,
     * 使用 @Body 标注的支持类型为 okhttp3 的 RequestBody
     */
    @POST("user/uploadpic")
    Observable<ResponseBody> uploadFile(@Body RequestBody file);
}
