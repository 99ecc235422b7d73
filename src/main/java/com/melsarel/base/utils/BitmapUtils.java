/*
 * Wraps a bitmap in a BitmapDrawable built with the context's resources, which set its display
 * density.
 */
package com.melsarel.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

	public static Drawable getBitmapToDrawable(Context ctx, Bitmap bitmap) {
		return new BitmapDrawable(ctx.getResources(), bitmap);
	}
}
