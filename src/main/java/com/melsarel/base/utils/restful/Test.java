/*
 * Shows the fluent request flow: HttpFactory.create(context) gives an Http, a verb method gives an
 * HttpRequest, data and handler configure it, and send() issues it. Every ResponseHandler callback
 * has an empty default, so each example overrides only what it needs.
 */
package com.melsarel.base.utils.restful;

import android.content.Context;

import com.melsarel.base.utils.restful.http.HttpFactory;
import com.melsarel.base.utils.restful.http.HttpResponse;
import com.melsarel.base.utils.restful.http.ResponseHandler;
import com.melsarel.base.utils.restful.network.NetworkError;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Test {

    private void post(Context context) {
        // No handler is set, so nothing here sees the outcome.
        HttpFactory.create(context).post("url").data(new Object()).send();
    }

    private void postCallBack(Context context) {
        // The Void type argument means success receives no useful result object.
        HttpFactory.create(context).post("url").data(new Object()).handler(new ResponseHandler<Void>() {
            @Override
            public void success(Void result, HttpResponse response) {

            }

            @Override
            public void error(String code, HttpResponse response) {

            }

            @Override
            public void failure(NetworkError error) {

            }

            @Override
            public void complete() {

            }
        }).send();
    }

    private void get(Context context) {
        // The Object[] type argument sets the result type passed to success; only success is
        // overridden.
        HttpFactory.create(context).get("url").handler(new ResponseHandler<Object[]>() {
            @Override
            public void success(Object[] result, HttpResponse response) {

            }
        }).send();
    }

    private void upload(Context context) {
        try {
            // The stream stays open after send() and is closed in complete().
            final InputStream input = new FileInputStream("test.jpg");

            HttpFactory.create(context).post("url").data(input).handler(new ResponseHandler<Void>(){
                @Override
                public void complete() {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).send();

        } catch (Exception e) {
            // If the file cannot be opened, no request is sent.
            e.printStackTrace();
        }
    }
}
