package com.melsarel.base.utils.download.interfaces;

/**
 * Told about every chunk a download reads.
 */
public interface UpdateDownloadBytesInterface {
	/**
	 * len covers one chunk, not a running total.
	 */
	void updateBytes(int len);
}
