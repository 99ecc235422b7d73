/*
 * Renders a drawable into a new ARGB bitmap, then either box-blurs it or returns it redrawn at a
 * clamped size. blurBitmap shrinks the drawable first, blurs the pixel array along rows and then
 * along columns, and writes the array back into the bitmap.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Blurred and scaled copies of drawables.
 */
public class BitmapUtil {

    /**
     * Box blur of the drawable shrunk by scale (0.5 = half size); null when there is nothing to draw.
     */
    public static Drawable blurBitmap(Context context, Drawable drawable, float radius, float scale) {
        // A drawable without an intrinsic size, such as a plain colour, yields null instead of a
        // zero-size bitmap.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        // Rounds and floors at 1 pixel: a 200x100 drawable at scale 0.5 gives 100x50, and at scale
        // 0.001 it gives 1x1.
        int width = Math.max(1, Math.round(drawable.getIntrinsicWidth() * scale));
        int height = Math.max(1, Math.round(drawable.getIntrinsicHeight() * scale));
        Bitmap bitmap = toBitmap(drawable, width, height);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Radius 2.4 becomes 2, and any radius below 1.5 becomes 1, so the window is always at
        // least 3 pixels wide.
        int r = Math.max(1, Math.round(radius));
        // The row pass followed by the column pass gives a square box blur over (2r+1) x (2r+1)
        // pixels.
        blur(pixels, width, height, r, true);
        blur(pixels, width, height, r, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Copy of the drawable drawn at width x height, each side at most maxSize.
     */
    public static Drawable zoomDrawable(Drawable drawable, int width, int height, int maxSize) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = toBitmap(drawable, Math.max(1, Math.min(width, maxSize)), Math.max(1, Math.min(height, maxSize)));
        return new BitmapDrawable(bitmap);
    }

    /**
     * Leaves the passed drawable's bounds set to the new width and height.
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // one pass of a box blur along rows or columns
    private static void blur(int[] pixels, int width, int height, int radius, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                // Copying the line first lets each result be written back into pixels while the
                // averages still read unblurred neighbours.
                line[i] = pixels[rows ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is cut off at the ends, so n is smaller there: with radius 2, pixel 0
                // averages pixels 0 to 2 (n = 3).
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    red += c >> 16 & 0xff;
                    g += c >> 8 & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[rows ? l * width + i : i * width + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
