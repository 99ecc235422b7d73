/*
 * Extracts an APK file name from a download URL and logs the result.
 */
package com.lanveno.market.util;

import android.text.TextUtils;

import com.melsarel.base.utils.Log;

public class DownloadUrlUtil {

	public static String parseFileName(String path) {
		String result = null;

		if (TextUtils.isEmpty(path)) {
			return result;
		} else {
			try {
				String str_prefix = "fsname=";
				String str_sufix = ".apk";
				int index1 = path.lastIndexOf(str_prefix);
				int index2 = path.lastIndexOf(str_sufix);
				// With fsname= past index 0, ...?fsname=game.apk gives game.apk; otherwise the
				// name runs from the last / to the first .apk.
				if (index1 > 0) {
					result = path.substring(index1 + str_prefix.length(),
							index2 + str_sufix.length());
				} else {
					int index3 = path.lastIndexOf("/");
					int index4 = path.indexOf(str_sufix);
					result = path.substring(index3 + 1,
							index4 + str_sufix.length());
				}
				if (TextUtils.isEmpty(result)) {
					result = path;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = path;
			}
		}
		Log.e("DownloadUtil", "解析文件名:" + result);
		return result;
	}

}
