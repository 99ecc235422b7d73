package com.melsarel.base.utils.download.interfaces;

/**
 * Called once a download knows its start percentage and the size of the remote file.
 */
public interface PrepareListener {
	void onPreExecute(int prePercentage, long webFileLength);
}
