package com.melsarel.base.utils;

import android.util.Base64;

public class Base64Helper {

	/**
	 * flags as in android.util.Base64 (0 is DEFAULT).
	 */
	public static String encodeToString(byte[] input, int flags) {
		// With DEFAULT the output holds line breaks. NO_WRAP leaves them out.
		return Base64.encodeToString(input, flags);
	}
}
