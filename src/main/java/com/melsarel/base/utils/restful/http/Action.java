/*
 * Callback interface with one no-argument call() method.
 */
package com.melsarel.base.utils.restful.http;

public interface Action {
    void call();
}
