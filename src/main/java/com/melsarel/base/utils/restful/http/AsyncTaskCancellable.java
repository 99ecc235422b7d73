/*
 * Adapts an Android AsyncTask to the Cancellable interface.
 */
package com.melsarel.base.utils.restful.http;

import android.os.AsyncTask;

public class AsyncTaskCancellable implements Cancellable {
    private AsyncTask task;

    public AsyncTaskCancellable(AsyncTask task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        // Passing false means a running task is not interrupted.
        task.cancel(false);
    }
}
