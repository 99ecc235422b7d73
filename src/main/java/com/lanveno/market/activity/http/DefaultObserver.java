/*
 * Base observer for each request that HttpClient sends. It reads the response body as text, checks
 * the server's code and url_code fields, and routes the outcome either to onSuccess with the raw
 * JSON or to onFail with a message. Errors that reach onError are mapped to an ExceptionReason,
 * and onException turns that into a message for onFail, which by default shows a toast. onFinish
 * is called at the end of both onNext and onError and does nothing by default, so subclasses can
 * override it.
 */
package com.lanveno.market.activity.http;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.ToastUtil;
import com.lanveno.market.activity.utils.Util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.HttpException;

public abstract class DefaultObserver implements Observer<ResponseBody> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody value) {
        LogUtils.d("HttpClient", "Call<ResponseBody> Request onSuccess=====>");
        // Stays empty if reading the body throws, which sends it to the parse-error branch below.
        String result = "";
        try {
            // string() reads the whole body, and a ResponseBody can be consumed only once.
            result = value.string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Both code and url_code are required. If either is missing or not a number, the
                // JSONException below is caught and neither onSuccess nor onFail runs, only
                // onFinish.
                int code = jsonObject.getInt("code");
                int url_code = jsonObject.getInt("url_code");

                if (code == 1000) {
                    onSuccess(result);
                } else {
                    // url_code 1002 calls Util.getToken with no observer before the failure is
                    // reported, so onFail still follows.
                    if (url_code == 1002) {
                        Util.getToken(null);
                    }
                    // For 1005 onFail gets the literal string "1005" instead of the server
                    // message, so a subclass can test for it; the default onFail would show "1005"
                    // as a toast.
                    if (url_code == 1005) {
                        onFail("1005");
                    } else {
                        onFail(jsonObject.getString("msg"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.d("HttpClient", "Http Response=====>" + result);
        }
        onFinish();
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable != null && throwable.getMessage() != null) {
            LogUtils.e("Retrofit onError", throwable.getMessage());
        }
        // The types are tested in order, and the first match picks the reason.
        if (throwable instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (throwable instanceof ConnectException
                || throwable instanceof UnknownHostException) { //ConnectException--连接异常
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (throwable instanceof InterruptedIOException) { //链接超时异常
            // SocketTimeoutException is a subclass of InterruptedIOException, so timeouts end up
            // here.
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) { //解析异常
            onException(ExceptionReason.PARSE_ERROR);
        } else { //未知异常
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
        onFinish();
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求结束
     */
    public void onFinish() {

    }

    /**
     * 请求成功,返回Json数据
     */
    public abstract void onSuccess(String result);

    /**
     * 请求失败,后台返回异常信息
     */
    public void onFail(String msg) {
        // The default failure handling shows msg as a toast; override this to handle failures
        // another way.
        ToastUtil.show(msg);
    }

    /**
     * 请求异常,统一异常接口
     *
     * @param reason 连接异常原因
     */
    public void onException(int reason) {
        // Any value other than the four listed, including UNKNOWN_ERROR, falls through to the
        // default message.
        switch (reason) {
            case ExceptionReason.PARSE_ERROR:
                onFail("解析服务器响应数据失败");
                break;
            case ExceptionReason.BAD_NETWORK:
                onFail("服务器异常");
                break;
            case ExceptionReason.CONNECT_ERROR:
                onFail("网络连接失败,请检查网络");
                break;
            case ExceptionReason.CONNECT_TIMEOUT:
                onFail("连接超时,请稍后再试");
                break;
            default:
                onFail("未知错误");
                break;
        }
    }

    /**
     * 异常原因
     */
    public interface ExceptionReason {
        /**
         * 解析数据失败
         */
        int PARSE_ERROR = 1;
        /**
         * 服务器异常
         */
        int BAD_NETWORK = 2;
        /**
         * 连接错误
         */
        int CONNECT_ERROR = 3;
        /**
         * 连接超时
         */
        int CONNECT_TIMEOUT = 4;
        /**
         * 未知错误
         */
        int UNKNOWN_ERROR = 5;
    }
}
