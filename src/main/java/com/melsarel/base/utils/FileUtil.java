package com.melsarel.base.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

	/**
	 * Text after the last dot; a name without one (or ending in a dot) comes back unchanged.
	 */
	public static String getExtensionName(String filename) {
		if (filename != null && filename.length() > 0) {
			int dot = filename.lastIndexOf('.');
			// "a.tar.gz" gives "gz". "name." and "readme" come back unchanged. Null and "" are
			// returned as they are.
			if (dot > -1 && dot < filename.length() - 1) {
				return filename.substring(dot + 1);
			}
		}
		return filename;
	}

	/**
	 * Root of the external storage, or null when it is not mounted.
	 */
	public static File getSdCardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	/**
	 * Folder relPath under the storage root, created when missing; null without storage or
	 * when it cannot be created.
	 */
	public static File getRootFolder(String relPath) {
		File root = getSdCardPath();
		if (root == null) {
			return null;
		}
		File folder = new File(root, relPath);
		// An existing folder is used as it is. Null is returned when mkdirs fails.
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		return folder;
	}

	public static boolean isHashFile(String path) {
		// True only when something exists at the path. Null gives false.
		return path != null && new File(path).exists();
	}

	/**
	 * Appends time-stamped lines to a daily log file in /txtw/log on the storage.
	 */
	public static class FileLogUtil {

		/**
		 * The leading slash still places this under the storage root, because File(parent, child)
		 * joins the two.
		 */
		private static final String LOG_FOLDER = "/txtw/log";

		public static void writeLogtoSdcard(String tag, String msg) {
			writeLogtoSdcard(tag, msg, true);
		}

		/**
		 * append false starts the day's file afresh.
		 */
		public static synchronized void writeLogtoSdcard(String tag, String msg, boolean append) {
			FileWriter writer = null;
			try {
				File folder = getRootFolder(LOG_FOLDER);
				if (folder == null) {
					return;
				}
				Date now = new Date();
				// There is one file per day, named log_ plus yyyyMMdd. Locale.US keeps the digits
				// ASCII.
				String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
				writer = new FileWriter(new File(folder, "log_" + day + ".txt"), append);
				writer.write(time + " " + tag + ": " + msg + "\n");
			} catch (Exception e) {
				// A failure is only logged, so the caller never sees an exception.
				Log.d("FileLogUtil", e.toString());
			} finally {
				if (writer != null) {
					try {
						// A failure to close is ignored.
						writer.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
