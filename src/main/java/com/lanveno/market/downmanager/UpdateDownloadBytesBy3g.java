/*
 * Keeps a monthly running total of bytes downloaded while the network type is 2, stored through
 * MarketSharePrefs. Each updateBytes call adds its length, and when the stored month differs from
 * the current one the total is reset first.
 */
package com.lanveno.market.downmanager;

import android.content.Context;

import com.lanveno.market.util.MarketSharePrefs;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;

public class UpdateDownloadBytesBy3g implements UpdateDownloadBytesInterface {
	private Context mContext;
	public UpdateDownloadBytesBy3g(Context context){
		mContext = context;
	}

	
	/**
	 * Synchronized so that concurrent calls on this instance do not lose counts between reading
	 * and writing the stored total.
	 */
	@Override
	public synchronized void updateBytes(int len) {
		
		if(NetWorkUtil.getNetType(mContext)==2){
			int downloadBytesBy3g = MarketSharePrefs.getDownBy3GBytes(mContext);
			int downloadBytesBy3gMonth = MarketSharePrefs.getDownBy3gMonth(mContext);
			if (downloadBytesBy3gMonth==DateTimeUtil.getThisMonth()){
				downloadBytesBy3g += len;
				Log.d("DownloadRunnable","sharedPreference len=="+len);
				Log.d("DownloadRunnable","sharedPreference downloadBytesBy3g=="+downloadBytesBy3g);
				MarketSharePrefs.setDownBy3GBytes(mContext, downloadBytesBy3g);
				MarketSharePrefs.setDownedby3gMonth(mContext, DateTimeUtil.getThisMonth());
			}
			else{
				// Example: stored month differs, stored total 5000, len 1024: the stored total
				// becomes 1024 and the month becomes the current one.
				downloadBytesBy3g = 0;
				downloadBytesBy3g += len;
				MarketSharePrefs.setDownBy3GBytes(mContext, downloadBytesBy3g);
				MarketSharePrefs.setDownedby3gMonth(mContext, DateTimeUtil.getThisMonth());
			}
		}
	}

}
