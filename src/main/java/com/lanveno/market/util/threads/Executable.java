/*
 * Runs onRun with the constructor params on a new thread and hands its result to postResult on the
 * main looper, unless cancel came first. When a list is passed, the task is added to it, moved out
 * of any earlier list, and removed once onRun returns. startSynch runs on the caller's thread and
 * also returns the result.
 */
package com.lanveno.market.util.threads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public abstract class Executable<T> implements Runnable{
	private boolean mCancel;
	private Thread mThread;
	private Object[] mParams;
	/**
	 * Tied to the main looper, so the thread launch and postResult happen there whatever thread
	 * builds the task.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private T mResult;
	private List<Executable<?>> mQueue;
	
	private static int threadCount = 0;

	public abstract T onRun(Object... params);
	public abstract void postResult(T result);
	
	public Executable(){
		
	}
	
	public Executable(Object ... params){
		mParams = params;
	}
	
	public Object[] getParams(){
		return mParams;
	}
	
	public void start(List<Executable<?>> queue){
		this.startDelay(queue, 0);
	}
	
	public T startSynch(List<Executable<?>> queue){
		if(queue != null){
			if(mQueue != null && queue != mQueue)
				mQueue.remove(this);
			mQueue = queue;
			mQueue.add(this);
		}
		run();
		return mResult;
	}
	
	public void startDelay(List<Executable<?>> queue, long delay){
		if(queue != null){
			if(mQueue != null && queue != mQueue)
				mQueue.remove(this);
			mQueue = queue;
			mQueue.add(this);
		}
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				new Thread(Executable.this).start();
			}
		}, delay);
	}
	
	public boolean isRunning(){
		return mThread != null && mThread.isAlive();
	}
	
	@Override
	public void run() {
		Log.i(Executable.class.getSimpleName(), "start run");
		threadCount ++;
		mThread = Thread.currentThread();
		mResult = onRun(mParams);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// mCancel is read when this callback runs, so a cancel after onRun returns still
				// suppresses delivery.
				if(!mCancel)
					postResult(mResult);
			}
		});
		if(mQueue != null)
			mQueue.remove(Executable.this);
		mThread = null;
		mQueue = null;
		threadCount --;
		Log.i(Executable.class.getSimpleName(), "end run. thread count:"+threadCount);
	}
	
	public void cancel(){
		mCancel = true;
		if(mThread != null && mThread.isAlive()){
			// An UnsupportedOperationException from stop is ignored, and interrupt is then tried.
			try{
				mThread.stop();
			}catch(UnsupportedOperationException e){
				
			}
			if(mThread != null)
				mThread.interrupt();
			mThread = null;
		}
	}
}
