/*
 * Runs background Runnables on a shared static pool of 3 to 5 threads with a five-slot queue, and
 * a single-thread executor takes whatever the pool rejects. cancelWorkingThread cancels tasks
 * still waiting in that queue.
 */
package com.lanveno.market.util;

import com.melsarel.base.utils.Log;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncThreadQueue {
	public static final int CORE_POOL_SIZE = 3;
	public static final int MAXIMUM_POOL_SIZE = 5;
	public static final long KEEP_ALIVE_TIME = 3;
	private static final String TAG = AsyncThreadQueue.class.getSimpleName();
	/**
	 * The queue holds at most 5 tasks; with 5 threads busy and 5 queued, further tasks are
	 * rejected and handed to a single overflow thread that runs them in order.
	 */
	private static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
			MAXIMUM_POOL_SIZE);

	private static final ExecutorService overflowExecutor = Executors.newSingleThreadExecutor();

	public static ExecutorService executorService = null;

	static {
		if (executorService == null) {
			// While no task finishes, tasks 1-3 start core threads, 4-8 wait in the queue, 9-10
			// add the extra threads, and from 11 on they go to the overflow thread.
			executorService = new ThreadPoolExecutor(CORE_POOL_SIZE,
					MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
					workQueue, new RejectedExecutionHandler() {
						@Override
						public void rejectedExecution(Runnable r,
								ThreadPoolExecutor executor) {
							// After shutdown, rejected tasks are dropped.
							if (!executor.isShutdown()) {
								overflowExecutor.execute(r);
							}
						}
					});
		}
	}

	public static void execute(Runnable command) {
		if (executorService != null && !executorService.isShutdown()) {

			// submit wraps the Runnable in a FutureTask, which is the type cancelWorkingThread
			// casts queue entries to.
			executorService.submit(command);
		}
	}

	public static void onDestory() {
		cancelWorkingThread();
	}

	/**
	 * Only queued tasks are cancelled; running tasks and overflow tasks keep going, and a
	 * cancelled task stays queued but does nothing when run.
	 */
	public static void cancelWorkingThread() {
		synchronized (TAG) {
			if (workQueue != null && workQueue.size() > 0) {
				Iterator<Runnable> mList = workQueue.iterator();
				while (mList.hasNext()) {
					FutureTask<Object> runnable = (FutureTask<Object>) mList
							.next();
					Log.e("xx", "cancel a thread:"
							+ runnable.toString());
					runnable.cancel(true);
				}
			}
		}
	}
}
