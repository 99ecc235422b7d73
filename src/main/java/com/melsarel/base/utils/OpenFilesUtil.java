package com.melsarel.base.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Intents that open a file in the app that handles its type.
 */
public class OpenFilesUtil {

	public static Intent getApkFileIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Without NEW_TASK the intent could not be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		return intent;
	}

	/**
	 * The type comes from the file extension; unknown extensions open as any type.
	 */
	public static Intent openFile(String path) {
		File file = new File(path);
		String extension = FileUtil.getExtensionName(file.getName());
		// Archives get the package-archive type directly, before any extension lookup.
		if ("apk".equalsIgnoreCase(extension)) {
			return getApkFileIntent(file);
		}
		// The extension may be null. The lookup is done lower-cased, so "PDF" and "pdf" give the
		// same type.
		String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		return intent;
	}
}
