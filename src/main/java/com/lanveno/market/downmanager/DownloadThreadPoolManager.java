/*
 * Holds one process-wide pair of executors for downloads: execute queues tasks on a three-thread
 * pool, where extra tasks wait in order, while executeAdvanceRunnable runs a task on its own
 * single thread so it skips that queue.
 */
package com.lanveno.market.downmanager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 下载管理线程池,最多可运行三个下载
 */
public class DownloadThreadPoolManager {

	private ExecutorService mThreadPool; // 顺序执行线程池
	private ExecutorService mAdvanceThreadPool; // 插队线程池
	private static DownloadThreadPoolManager mThreadPoolManager;

	/**
	 * 私有构造函数，创建单例线程池
	 */
	private DownloadThreadPoolManager() {
		/**
		 * 定长线程池,可控制线程最大并发数，超出的线程会在队列中等待 
		 * 
		 * 插队线程，需要第一时间执行,单任务线程池
		 */
		mThreadPool = Executors.newFixedThreadPool(3);
		mAdvanceThreadPool = Executors.newSingleThreadExecutor();
	}
	
	/**
	 * 得到实例
	 * @return ThreadPoolManager 
	 */
	static synchronized DownloadThreadPoolManager getInstance() {
		// The method is synchronized, so concurrent first calls still build only one instance and
		// one pair of pools.
		if(mThreadPoolManager == null) {
			mThreadPoolManager = new DownloadThreadPoolManager();
		}
		return mThreadPoolManager;
	}
	
	void execute(Runnable runnable) {
		mThreadPool.execute(runnable);
	}
	
	void executeAdvanceRunnable(Runnable runnable){
		mAdvanceThreadPool.execute(runnable);
	}
}
