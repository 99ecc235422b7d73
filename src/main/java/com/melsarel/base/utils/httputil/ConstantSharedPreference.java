package com.melsarel.base.utils.httputil;

import android.content.Context;
import android.os.Build;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * Values the requests carry: the session token and the key sent at connect.
 */
public class ConstantSharedPreference {

	private static final String TOKEN = "token";
	private static final String PASSWORD_CRYPTKEY = "password_cryptkey";

	public static String getTokenStringValue(Context ctx) {
		// "" when never set, so a missing token and an empty one look alike.
		return SharedPreferenceUtil.getString(ctx, TOKEN, "");
	}

	public static void setTokenStringValue(Context ctx, String token) {
		SharedPreferenceUtil.setStringValue(ctx, TOKEN, token);
	}

	public static String getPasswordCryptkey(Context ctx) {
		return SharedPreferenceUtil.getString(ctx, PASSWORD_CRYPTKEY, "");
	}

	public static void setPasswordCryptkey(Context ctx, String key) {
		SharedPreferenceUtil.setStringValue(ctx, PASSWORD_CRYPTKEY, key);
	}

	/**
	 * Serial number of the device.
	 */
	@SuppressWarnings("deprecation")
	public static String getSnAndroid(Context ctx) {
		// Deprecated; on recent Android versions this reads Build.UNKNOWN rather than the real
		// serial.
		return Build.SERIAL;
	}
}
