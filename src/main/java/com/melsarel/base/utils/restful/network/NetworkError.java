package com.melsarel.base.utils.restful.network;

/**
 * Transport failure of a restful request as handed to ResponseHandler; no member is read in
 * this app.
 */
public class NetworkError {
}
