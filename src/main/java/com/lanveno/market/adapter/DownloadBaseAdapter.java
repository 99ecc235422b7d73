/*
 * Hands out rising even numbers from one static counter, restarting above 100000.
 */
package com.lanveno.market.adapter;

import android.widget.BaseAdapter;

public abstract class DownloadBaseAdapter extends BaseAdapter{
	private static int flag = 0;
	public int getFlag() {
		if (flag > 100000) {
			flag = 0;
		}
		flag = flag + 2;
		return flag;
	}
}
