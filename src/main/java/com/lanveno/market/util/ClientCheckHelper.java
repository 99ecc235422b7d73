/*
 * Checks whether any installed app has a receiver for a fixed broadcast action, and combines that
 * with the stored user and bind ids.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ClientCheckHelper {
	private static final String LSSW_MARKET_USER_RECEIVER_ACTION = "com.appwoo.txtw.action.USER_INFO_REQUEST";
	public static final int EXIST_LSSW_CLIENT = 1;

	public static int hasLSSWClient(Context context) {

		Intent i = new Intent(LSSW_MARKET_USER_RECEIVER_ACTION);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfos = packageManager
				.queryBroadcastReceivers(i, PackageManager.GET_RECEIVERS);

		// Returns EXIST_LSSW_CLIENT (1) when at least one receiver matches, else 0.
		return resolveInfos.size() > 0 ? EXIST_LSSW_CLIENT : 0;
	}

	public static boolean isLSSWClientNLogin(Context context) {

		boolean isHasLSSWClient = hasLSSWClient(context) == EXIST_LSSW_CLIENT;

		int userId = MarketSharePrefs.getUserId(context
				.getApplicationContext());
		int bindId = MarketSharePrefs.getBindId(context, userId);

		// All three must hold: a receiver exists, userId > 0, and the bind id stored for that user
		// is > 0.
		return isHasLSSWClient && userId > 0 && bindId > 0 ? true : false;
	}
}
