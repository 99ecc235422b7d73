/*
 * Cancel handle interface; Empty is a shared no-op instance.
 */
package com.melsarel.base.utils.restful.http;

public interface Cancellable {
    void cancel();

    public static Cancellable Empty = new Cancellable() {
        @Override
        public void cancel() {
        }
    };
}
