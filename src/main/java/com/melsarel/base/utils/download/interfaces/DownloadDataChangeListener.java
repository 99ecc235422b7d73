package com.melsarel.base.utils.download.interfaces;

import com.melsarel.base.utils.Log;

/**
 * Notice that the download list changed: true when a task was queued, false when none is left.
 * Nothing listens for it in this app, so the notice is only logged.
 */
public abstract class DownloadDataChangeListener {

	public static void downloadManageDataChanged(boolean hasDownloads) {
		// Written only while Log.DEBUG is true; otherwise the notice leaves no trace.
		Log.d("DownloadDataChangeListener", "downloadManageDataChanged " + hasDownloads);
	}
}
