/*
 * Fluent builder for one request; each setter returns the request for chaining, and send() starts
 * it and returns a Cancellable.
 */
package com.melsarel.base.utils.restful.http;

import java.net.Proxy;

public interface HttpRequest {
    HttpRequest handler(ResponseHandler handler);

    HttpRequest data(Object value);

    HttpRequest timeout(int millisecond);
    HttpRequest proxy(Proxy value);

    HttpRequest contentType(String value);

    HttpRequest header(String name, String value);

    Cancellable send();
}
