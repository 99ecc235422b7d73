package com.melsarel.base.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {

	public static int getScreenWidth(Context ctx) {
		// Physical pixels, not dp. Width and height swap when the device rotates.
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Large or extra-large screens count as tablets.
	 */
	public static boolean isTablet(Context ctx) {
		// screenLayout packs other bits too, so only the size bits may be compared.
		int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
