/*
 * Contract for building a tip string from a context, a download state code and the download
 * entity.
 */
package com.lanveno.market.downmanager;

import android.content.Context;

public interface DownloadTipInterface {
	public String getDownloadTip(Context context, int state, DownloadEntity download);
}
