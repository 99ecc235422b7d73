/*
 * Starts requests: each verb method returns an HttpRequest to configure and send.
 */
package com.melsarel.base.utils.restful.http;

public interface Http {
    HttpRequest post(String url);

    HttpRequest get(String url);

    HttpRequest put(String url);

    HttpRequest delete(String url);

    HttpRequest request(String method, String url);
}
