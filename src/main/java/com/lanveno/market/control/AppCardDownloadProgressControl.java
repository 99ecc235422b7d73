/*
 * Drives one app card's download progress bar. startMonitor shows the bar and hides the overlay
 * only when the app's download path has a live download task or an unfinished stored record. It
 * then seeds the bar from that entry's percentage, builds an inner listener through
 * DownloadTaskUtil, and registers this control on the task. Progress callbacks are forwarded to
 * the inner listener under the same class-wide lock used when that listener is replaced.
 * stopMonitor undoes the view state and unregisters.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.lanveno.market.downmanager.DownloadDao;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTask;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.downmanager.DownloadTaskUtil;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.interfaces.MarketProgressUpateListener;

public class AppCardDownloadProgressControl extends AbstractControl implements MarketProgressUpateListener {
	
	private View mProgressLay;
	private View mOverLay;
	private String mMonitorUrl;
	private MarketProgressUpateListener mInnerListener;
	/**
	 * Kept so the next startMonitor or a stopMonitor can remove this control's listener from the
	 * task it last joined.
	 */
	private DownloadTask mLatestTask;
	
	public AppCardDownloadProgressControl(Context cxt, View progressLay) {
		this(cxt, progressLay, null);
	}
	
	public AppCardDownloadProgressControl(Context cxt, View progressLay, View overlay) {
		super(cxt);
		mProgressLay = progressLay;
		mOverLay = overlay;
	}
	
	public void startMonitor(AppEntity app, int userId) {
		mProgressLay.setVisibility(View.GONE);
		if (mOverLay != null) {
			mOverLay.setVisibility(View.VISIBLE);
		}
		// Unregisters from the previous task before looking up a new one, so an old download stops
		// driving this bar.
		if (mLatestTask != null) {
			mLatestTask.delDownloadTaskProgressUpdateListener(this);
		}
		mMonitorUrl = null;
		if (app != null) {
			DownloadEntity de;
			mLatestTask = DownloadTaskManager.getInstance(getContext()).getDownloadTask(app.getDownloadPath());
			DownloadDao dd = new DownloadDao(getContext());
			de = dd.getDownloadEntityByUrl(userId, app.getDownloadPath());
			// nothing to show without a running task or an unfinished (status != 2) record
			if (mLatestTask == null && (de == null || de.getStatus() == 2)) return;
			mProgressLay.setVisibility(View.VISIBLE);
			if (mOverLay != null) {
				mOverLay.setVisibility(View.GONE);
			}
			// Copies the stored record's web file length onto the live task's entity before that
			// entity is used below.
			if (mLatestTask != null && mLatestTask.getDownloadEntity() != null && de != null) {
				mLatestTask.getDownloadEntity().setWebFileLength(de.getWebFileLength());
			}
			// The live task's entity wins; with no task, the early return guarantees de is a
			// non-null unfinished record.
			de = mLatestTask != null ? mLatestTask.getDownloadEntity() : de;
			int progress = de.getPercentage();
			de.setPercentage(progress);
			synchronized (AppCardDownloadProgressControl.class) {
				final ProgressBar pb = (ProgressBar)mProgressLay;
				pb.setTag(app.getDownloadPath());
				pb.setProgress(de.getPercentage());
				mInnerListener = DownloadTaskUtil.getDownloadFileProgressUpdateListener(getContext(), de, pb, null, null, app.getSize());
			}
			mMonitorUrl = de.getUrl();
			if (mLatestTask != null) {
				mLatestTask.addDownloadTaskProgressUpdateListener(this);
			}
		}
	}
	
	public void stopMonitor(AppEntity app) {
		// Acts only when the app matches the monitored URL, so stopping a different app leaves the
		// current bar untouched.
		if (app != null && !TextUtils.isEmpty(mMonitorUrl) && mMonitorUrl.equals(app.getDownloadPath())) {
			mProgressLay.setVisibility(View.GONE);
			final ProgressBar pb = (ProgressBar)mProgressLay;
			pb.setProgress(0);
			if (mOverLay != null) {
				mOverLay.setVisibility(View.VISIBLE);
			}
			if (mLatestTask != null) {
				mLatestTask.delDownloadTaskProgressUpdateListener(this);
			}
		}
	}

	@Override
	public boolean onProgressUpdate(int percentage, long bytePerSecond, long contentLength) {
		// Returns true whether or not an inner listener exists.
		synchronized (AppCardDownloadProgressControl.class) {
			if (mInnerListener != null) {
				mInnerListener.onProgressUpdate(percentage, bytePerSecond, contentLength);
			}
		}
		return true;
	}
	
}
