/*
 * Runs a one-second countdown on a java.util.Timer and reports each remaining value to an
 * ICountDownTask. The singleton owns the Timer and its task, but the remaining count and the
 * callback are static, so the static nested task reads and decrements them, and setters affect a
 * countdown already running. Each start cancels the previous Timer and task and builds fresh ones
 * before scheduling.
 */
package com.lanveno.market.util;

import com.lanveno.market.interfaces.ICountDownTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * countDown manager
 * 
 */
public class CountDownManager {
	private static CountDownManager cuntDown = null;
	private Timer countDownTimer;
	private static ICountDownTask countDownTaskCallback = null;
	private CountDownTimerTask countDownTimerTask;
	private ICountDownTask iCountDownTask;
	public static final int DEFAUL_TDOWN_TIME = 60;
	private static int countDownTime = DEFAUL_TDOWN_TIME;
	
	public static ICountDownTask getCountDownTaskCallback() {
		return countDownTaskCallback;
	}

	public static void setCountDownTaskCallback(
			ICountDownTask countDownTaskCallback) {
		CountDownManager.countDownTaskCallback = countDownTaskCallback;
	}

	private synchronized void initTimerAndTimerTask() {
		if (countDownTimer == null) {
			countDownTimer = new Timer();
		}
		if (countDownTimerTask == null) {
			countDownTimerTask = new CountDownTimerTask();
		}
	}

	private CountDownManager() {
		initTimerAndTimerTask();
	}

	public static synchronized CountDownManager getInstance() {
		if (cuntDown == null) {
			cuntDown = new CountDownManager();
		}
		return cuntDown;
	}

	/**
	 * start count down
	 */
	public void startCountDown(ICountDownTask countDownTaskCallbackTmp) {
		// Does not reset countDownTime, so the count resumes from whatever is left; restart sets a
		// full count first.
		this.countDownTaskCallback = countDownTaskCallbackTmp;
		// A cancelled Timer or TimerTask cannot be scheduled again, so both are discarded and
		// rebuilt before each schedule.
		destroyTimerAndTimerTask();
		initTimerAndTimerTask();
		if (countDownTimer != null) {
			// First tick after one second, then every second; onSetCountDown runs on the Timer's
			// thread, not the main thread.
			countDownTimer.schedule(countDownTimerTask, 1000, 1000);
		}
	}

	/**
	 * start count down
	 * 
	 * @param countDownTaskCallbackTmp
	 * @param countDownTimeTmp
	 *            count down
	 */
	public void startCountDown(ICountDownTask countDownTaskCallbackTmp,
			int countDownTimeTmp) {
		this.countDownTime = countDownTimeTmp;
		this.countDownTaskCallback = countDownTaskCallbackTmp;
		destroyTimerAndTimerTask();
		initTimerAndTimerTask();
		if (countDownTimer != null) {
			countDownTimer.schedule(countDownTimerTask, 1000, 1000);
		}
	}

	/**
	 * destroy countDownTimer and countDownTimerTask
	 */
	private synchronized void destroyTimerAndTimerTask() {
		if (countDownTimerTask != null) {
			countDownTimerTask.cancel();
			countDownTimerTask = null;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

	}

	public void restart(ICountDownTask countDownTaskCallbackTmp) {
		countDownTime = DEFAUL_TDOWN_TIME;
		startCountDown(countDownTaskCallbackTmp);
	}

	public void restart(ICountDownTask countDownTaskCallbackTmp, int countDown) {
		countDownTime = countDown;
		startCountDown(countDownTaskCallbackTmp);
	}


	public void destroy() {
		destroyTimerAndTimerTask();
	}


	public int getCountDownTime() {
		return countDownTime;
	}

	public void setCountDownTime(int countDownTime) {
		this.countDownTime = countDownTime;
	}

	static class CountDownTimerTask extends TimerTask {
		@Override
		public void run() {
			// Decrements before reporting: from 60 the callback sees 59 after one second and 0
			// after sixty, then the task cancels itself while the Timer lives on until destroy.
			countDownTime--;
			if (countDownTaskCallback != null) {
				countDownTaskCallback.onSetCountDown(countDownTime);
			}
			if (countDownTime <= 0) {
				this.cancel();
			}
		}
	}

}
