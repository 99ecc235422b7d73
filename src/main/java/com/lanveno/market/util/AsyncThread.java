package com.lanveno.market.util;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncThread<T> implements Runnable {

	private static final String TAG = AsyncThread.class.getSimpleName();

    private Object[] params;
    private T result;
    private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean isCancel = false;

	public void execute(Object... params) {
		this.params = params;
		// Runs on the caller's thread before the task is queued.
		onPreExecute();
		AsyncThreadQueue.execute(this);
	}

	@Override
	public void run() {
        // 所有实例共用同一把锁，同时只能有一个任务在后台运行
        synchronized(TAG) {
            result = doInBackground(params);
            // The lock is released once this is posted, so onPostExecute may run after the next
            // task has started.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // cancel does not stop doInBackground. It only skips onPostExecute if it is
                    // set before this runnable runs.
                    if (!AsyncThread.this.isCancel) {
                        onPostExecute(result);
                    }
                }
            });
        }
	}
	
	public void cancel() {
		isCancel = true;
	}
	
	/**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * 
     * @param params
     *            The parameters of the task.
     * 
     * @return The result passed to {@link #onPostExecute}
     */
	public abstract T doInBackground(Object... params);
	
	public abstract void onPreExecute();
	
	public abstract void onPostExecute(T result);

}
