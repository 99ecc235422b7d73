package com.melsarel.base.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsarel.base.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Disk cache of bitmaps in getDirectory(); each url plus postfix has its own file.
 */
public abstract class ImageFileCache {

	public abstract String getDirectory();

	/**
	 * MD5 of the url, then "_" and the postfix when there is one.
	 */
	protected String convertUrlToFileName(String url, String postfix) {
		// A null url becomes "null", so every null url maps to the same file.
		String name = StringUtil.MD5Encode(String.valueOf(url));
		if (!StringUtil.isEmpty(postfix)) {
			// For example, postfix "thumb" gives "<md5>_thumb". An empty or null postfix gives the
			// bare hash, which is the same file as no postfix.
			name += "_" + postfix;
		}
		return name;
	}

	/**
	 * The cached bitmap, or null when it is not cached or can't be decoded.
	 */
	public Bitmap getImage(String url, BitmapFactory.Options opts, String postfix) {
		File file = new File(getDirectory(), convertUrlToFileName(url, postfix));
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}

	/**
	 * Stores the bitmap as PNG; false when it can't be written.
	 */
	public boolean saveBitmap(Bitmap bitmap, String url, String postfix) {
		if (bitmap == null) {
			return false;
		}
		File dir = new File(getDirectory());
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, convertUrlToFileName(url, postfix)));
			// PNG is lossless, so the quality argument 100 has no effect here.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
