/*
 * Connects this app with a separate client app through broadcasts. queryLsswAccount sends the
 * request action. A reply with the response action reaches onReceive, which forwards its username
 * and device id extras to AsynAccountActivity. hasLsswClient treats any receiver registered for
 * the request action as an installed client. When no client is found but a user id with a bind id
 * is stored, it logs the user out through LoginControl.
 */
package com.lanveno.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lanveno.market.activity.AsynAccountActivity;
import com.lanveno.market.control.LoginControl;
import com.lanveno.market.util.MarketSharePrefs;

import java.util.List;

public class AccountAsynReceiver extends BroadcastReceiver {
	private static final String ACTION_MARKET_REQUEST = "com.appwoo.txtw.action.USER_INFO_REQUEST";
	public static final String ACTION_LSSW_SEND = "com.appwoo.txtw.action.USER_INFO_RESPONSE";
	private static final String EXTRA_DEVICE_ID = "device_id";
	private static final String EXTRA_ACCOUNT = "username";
	@Override
    public void onReceive(Context context, Intent intent) {
		// Only the response action is handled and any other action is ignored; missing extras
		// arrive as null and are passed on unchanged.
		if (ACTION_LSSW_SEND.equals(intent.getAction())) {
			String account = intent.getStringExtra(EXTRA_ACCOUNT);
			String deviceId = intent.getStringExtra(EXTRA_DEVICE_ID);
			AsynAccountActivity.start(context, account, deviceId);
		}
	}
	
	/**
	 * 检测是否有管家客户端程序
	 * @param context
	 * @return true 有, false 没有
	 */
	public static boolean hasLsswClient(Context context) {
		boolean result = false;
		
		Intent intent = new Intent(ACTION_MARKET_REQUEST);
		// A null result is treated like an empty list, so either one means no client.
		List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_RECEIVERS);
		if ((list == null ? 0 : list.size()) > 0) {
			result = true;
		}
		
		// 针对没有LSSW Client的情况，已经登录过，现在需要退出登录
		int userId = MarketSharePrefs.getUserId(context.getApplicationContext());
		// Logout needs all three conditions: a stored user id above zero, no client found, and a
		// bind id above zero for that user.
		if (userId > 0 && !result) {
			int bindId = MarketSharePrefs.getBindId(context, userId);
			if (bindId > 0) {
				new LoginControl().quit(context.getApplicationContext());
			}
		}
		
		return result;
	}

    /**
     * 查询管家客户端的登录用户信息广播
     * @param context
     */
    public static void queryLsswAccount(Context context) {
        Intent intent = new Intent(ACTION_MARKET_REQUEST);
        // The reply is not returned here; it arrives later in onReceive as the response action.
        context.sendBroadcast(intent);
    }
}
