/*
 * Callback base class with four empty methods, so subclasses override only what they need; success
 * gets a T result.
 */
package com.melsarel.base.utils.restful.http;

import com.melsarel.base.utils.restful.network.NetworkError;

/**
 * Make CallBack easy
 */
public class ResponseHandler<T> {
    public void success(T result, HttpResponse response) {
    }

    public void error(String code, HttpResponse response) {
    }

    public void failure(NetworkError error) {
    }

    public void complete() {
    }
}
