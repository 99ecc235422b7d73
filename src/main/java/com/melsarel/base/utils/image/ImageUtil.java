package com.melsarel.base.utils.image;

import android.graphics.Bitmap;

import com.melsarel.base.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {

	/**
	 * Writes the bitmap to relPath under the storage root, as PNG for a .png name and JPEG
	 * otherwise; false without storage or on a write error.
	 */
	public static boolean saveBitmapToSD(Bitmap bitmap, String relPath) {
		File root = FileUtil.getSdCardPath();
		if (bitmap == null || root == null) {
			return false;
		}
		File file = new File(root, relPath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			return false;
		}
		// The extension is compared without case, so "a.PNG" is stored as PNG. Any other
		// extension, or none, is stored as JPEG.
		Bitmap.CompressFormat format = "png".equalsIgnoreCase(FileUtil.getExtensionName(file.getName()))
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG keeps no alpha channel, so transparent pixels don't survive a non-.png name.
			return bitmap.compress(format, 100, out);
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
