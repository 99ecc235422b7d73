/*
 * Binds one progress layout, containing a progress bar, a size text and a speed text, to the
 * download of the app being shown. startMonitor looks up the live DownloadTask from
 * DownloadTaskManager and the stored entity from DownloadDao. If either shows a download in
 * progress, it fills in the starting values and registers a listener on the task. The listener
 * writes to a view only when that view's tag equals the entity's URL, so a view that has been
 * rebound to another app ignores updates meant for the old one. stopMonitor hides the layout and
 * unregisters the listener, but only for the app recorded in mMonitorUrl. The optional overlay is
 * always shown when the progress layout is hidden, and hidden when it is shown.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.downmanager.DownloadDao;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadRunnable;
import com.lanveno.market.downmanager.DownloadTask;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.downmanager.DownloadTaskUtil;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.interfaces.MarketProgressUpateListener;
import com.melsarel.base.utils.FileUtil;

public class DownloadProgressControl extends AbstractControl {
	private View mProgressLay;
	private View mOverLay;
	/**
	 * Created on the first call that shows progress, then reused. It keeps the views that were
	 * found at that time and is pointed at a new entity on each call.
	 */
	private ProgressUpateListenerWrapper mProgressUpdateListener;

	/**
	 * The task last looked up. It is kept so the listener can be removed from it when another app
	 * is monitored or monitoring stops.
	 */
	private DownloadTask mLatestTask;
	/**
	 * URL of the download currently displayed. It is null when nothing is shown, and stopMonitor
	 * acts only when the given app's path matches it.
	 */
	private String mMonitorUrl;

	public DownloadProgressControl(Context context, View progressLay) {
		this(context, progressLay, null);
	}
	public DownloadProgressControl(Context context, View progressLay, View overlay) {
		super(context);
		mProgressLay = progressLay;
		mOverLay = overlay;
	}

	public void startMonitor(AppEntity app, int userId) {
		// Starts from the hidden state. Only the branch below that finds an active download makes
		// the layout visible again.
		mProgressLay.setVisibility(View.INVISIBLE);
		if (mOverLay != null) {
			mOverLay.setVisibility(View.VISIBLE);
		}

		// The listener is detached from the previous task only when that task belongs to a
		// different URL.
		if (mLatestTask != null
				&& app != null
				&& mLatestTask.getDownloadEntity() != null
				&& !mLatestTask.getDownloadEntity().getUrl()
						.equals(app.getDownloadPath())) {
			mLatestTask.delDownloadTaskProgressUpdateListener(mProgressUpdateListener);
		}

		mMonitorUrl = null;
		if (app != null) {
			mLatestTask = DownloadTaskManager.getInstance(getContext()).getDownloadTask(app.getDownloadPath());
			DownloadDao dd = new DownloadDao(getContext());
			DownloadEntity de = dd.getDownloadEntityByUrl(userId, app.getDownloadPath());
			// With no live task and either no stored entity or a stored status of 2, the layout
			// stays hidden and a log line is written.
			if ((mLatestTask == null 
					&& (de == null || de.getStatus() == 2))) {
				FileUtil.FileLogUtil.writeLogtoSdcard(DownloadRunnable.TAG, "wtf cache " + app.getAppName(), true);
			} else {
				mProgressLay.setVisibility(View.VISIBLE);
				if (mOverLay != null) {
					mOverLay.setVisibility(View.INVISIBLE);
				}

				// Copies a positive stored length onto the live task's entity, so that the
				// downloaded-bytes text below has a length to work from.
				if (mLatestTask != null && mLatestTask.getDownloadEntity() != null) {
					if (de != null) {
						if (de.getWebFileLength() > 0) {
							mLatestTask.getDownloadEntity().setWebFileLength(de.getWebFileLength());
						}
					}
				}

				// Prefers the live task's entity. Otherwise de is the stored entity, which is
				// non-null here because of the branch condition.
				if (mLatestTask != null) {
					de = mLatestTask.getDownloadEntity();
				} 
				int percentage = de.getPercentage();
				de.setPercentage(percentage);
				
				synchronized (DownloadProgressControl.class) {
					final TextView percent = (TextView)mProgressLay.findViewById(R.id.progressText);
					// Tagging each view with the download URL is what lets the listener check that
					// the view still belongs to this app.
					percent.setTag(app.getDownloadPath());
					FileUtil.FileLogUtil.writeLogtoSdcard(DownloadRunnable.TAG, "app:" + de.getDisplayName() + " percent:" + de.getPercentage(), true);
					String myfileLength = DownloadTaskUtil.getFileLength(getContext(), de);
					if (myfileLength != null) {
						try {
							// Example: a web length of 20,000,000 bytes at 35 percent gives
							// 7,000,000 bytes, shown as that size over the total. If this throws,
							// the text is left unchanged.
							long totalLength = de.getWebFileLength() * de.getPercentage() / 100;
							String downloaded = Formatter.formatFileSize(getContext(), totalLength);
							percent.setText(downloaded + "/" + myfileLength);
						} catch (Exception e) {
						}
					} else {
						percent.setText(getContext().getString(R.string.str_unknown_size));
					} 
					
					TextView speed = (TextView)mProgressLay.findViewById(R.id.speedText);
					speed.setTag(app.getDownloadPath());
					speed.setText(getContext().getString(R.string.str_zero_speed));
					
					final ProgressBar pb = (ProgressBar)mProgressLay.findViewById(R.id.progressbar);
					pb.setTag(app.getDownloadPath());
					pb.setProgress(de.getPercentage());

					// Created once. The entity is set again on every call so updates write into
					// the current one.
					if (mProgressUpdateListener == null) {
						mProgressUpdateListener = new ProgressUpateListenerWrapper(pb, percent, speed);
					}
					mProgressUpdateListener.setDownloadEntity(de);
					if (mLatestTask != null) {
						mLatestTask.addDownloadTaskProgressUpdateListener(mProgressUpdateListener);
					} 

				}
					
					mMonitorUrl = de.getUrl();
					
			}

		}
	}

	/**
	 * Ignored unless the app is the one currently displayed. Otherwise the bar is reset to 0 and
	 * the overlay is shown again.
	 */
	public void stopMonitor(AppEntity app) {
		if (app != null 
				&& !TextUtils.isEmpty(mMonitorUrl) 
				&& mMonitorUrl.equals(app.getDownloadPath())) {
			mProgressLay.setVisibility(View.INVISIBLE);
			final ProgressBar pb = (ProgressBar)mProgressLay.findViewById(R.id.progressbar);
			pb.setProgress(0);

			if (mOverLay != null) {
				mOverLay.setVisibility(View.VISIBLE);
			}

			if (mLatestTask != null) {
				mLatestTask.delDownloadTaskProgressUpdateListener(mProgressUpdateListener);
			}
		}
	}

	private class ProgressUpateListenerWrapper implements MarketProgressUpateListener {
		private ProgressBar mProgressBar;
		private TextView mPercent;
		private TextView mSpeed;
		private DownloadEntity mDownloadEntity;

		public ProgressUpateListenerWrapper(ProgressBar progressBar, TextView percent, TextView speed) {
			mProgressBar = progressBar;
			mPercent = percent;
			mSpeed = speed;
		}

		public void setDownloadEntity(DownloadEntity entity) {
			mDownloadEntity = entity;
		}

		@Override
		public boolean onProgressUpdate(int percentage, long bytePerSecond, long contentLength) {
			boolean ret = false;
			
			String myfileLength = DownloadTaskUtil.getFileLength(getContext(), mDownloadEntity);
			
			if (mDownloadEntity.getUrl().equals(mProgressBar.getTag())) {
				ret = true;
				mProgressBar.setProgress(percentage);
			}

			mDownloadEntity.setPercentage(percentage);
			if (mPercent != null && mDownloadEntity.getUrl().equals(mPercent.getTag())) {
				if (myfileLength != null) {
					try{
						long myContentLength = contentLength;
						// A content length of 0 or less falls back to the stored web length. A
						// positive one fills in the stored length when that is unknown. Example:
						// content length 0, stored length 10,485,760 bytes, 50 percent, which
						// gives 5,242,880 bytes downloaded.
						if (myContentLength <= 0) {
							myContentLength = mDownloadEntity.getWebFileLength();
						} else if (mDownloadEntity.getWebFileLength() <= 0) {
							mDownloadEntity.setWebFileLength(myContentLength);
						}
						String downloaded = Formatter.formatFileSize(getContext(), mDownloadEntity.getPercentage() * myContentLength / 100);
						mPercent.setText(downloaded + "/" + myfileLength);
					} catch (Exception e) {
					}
				} else {
					try {
						mPercent.setText(getContext().getString(R.string.str_unknown_size));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// The speed text is updated only while its tag matches, and the number is shown as
			// passed in, followed by the unit suffix.
			if (mSpeed != null && mDownloadEntity.getUrl().equals(mSpeed.getTag())) {
				mSpeed.setText(bytePerSecond + "KB/S");
			}

			return ret;
		}
	}
}
