package com.melsarel.base.utils.thread.async;

import android.app.Dialog;
import android.os.AsyncTask;

/**
 * Runs three callbacks the way an AsyncTask does: prepare and post on the main thread, the
 * background call on a pool thread.
 */
public class AsyncTaskEmulate {

	public interface PrepareCall<V> {
		V call();
	}

	public interface BackgroundCall<V> {
		V call(IProgressListener listener);
	}

	public interface PostCall<V> {
		void handle(V result);
	}

	/**
	 * Handed to the background call; no progress is reported through it yet.
	 */
	public interface IProgressListener {
	}

	/**
	 * Starts the task; dialog, when given, is dismissed after the post call.
	 */
	public static <R> AsyncTask<Void, Integer, R> startAsyncTask(final PrepareCall<Void> prepare, final BackgroundCall<R> background,
			final PostCall<R> post, final Dialog dialog) {
		// PrepareCall's return value is never read.
		AsyncTask<Void, Integer, R> task = new AsyncTask<Void, Integer, R>() {
			private final IProgressListener listener = new IProgressListener() {
			};

			@Override
			protected void onPreExecute() {
				if (prepare != null) {
					prepare.call();
				}
			}

			@Override
			protected R doInBackground(Void... params) {
				// background is called without a null check, so it must be given; only prepare and
				// post may be null.
				return background.call(listener);
			}

			@Override
			protected void onPostExecute(R result) {
				if (post != null) {
					post.handle(result);
				}
				// Runs only after post.handle returns normally. If post throws, or the task is
				// cancelled (onPostExecute is then skipped), the dialog stays up.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		};
		// The thread pool lets several such tasks run at once; execute() would run them one after
		// another.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return task;
	}
}
