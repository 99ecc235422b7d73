package com.melsarel.base.utils.restful.http;

/**
 * Reply of a restful request as handed to ResponseHandler; no member is read in this app.
 */
public class HttpResponse {
}
