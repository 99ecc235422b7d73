/*
 * Rounds a bitmap's corners with a fixed radius, then paints the corners flagged by
 * setExceptCorner back as squares. Glide calls transform, which passes the source to cornersCrop;
 * the result keeps the source's size. equals, hashCode and updateDiskCacheKey all read the radius
 * and the packed flags, so instances with the same settings share cache entries. Set the flags
 * before the instance is used in a load.
 */
package com.lanveno.market.activity.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 指定边角裁剪: rounds the corners, except those set square with setExceptCorner.
 */
public class AssignCornersTranform extends BitmapTransformation {

    private static final String ID = "com.lanveno.market.activity.image.AssignCornersTranform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Corner radius in source-bitmap pixels, as in CornersTranform.
     */
    private float radius;
    // true = that corner stays square
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    /**
     * The context is not needed by Glide 4's BitmapTransformation; it may be null.
     */
    public AssignCornersTranform(Context context, int radius) {
        // The int radius is kept as a float; the context argument is never read.
        this.radius = radius;
    }

    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; a non-null result has the source's width and height.
        return cornersCrop(pool, toTransform);
    }

    /**
     * Returns a bitmap the size of the source with the chosen corners rounded.
     */
    private Bitmap cornersCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // No local matrix is set, so each canvas point paints the source pixel at the same
        // coordinates; that is why the square patches below match the image exactly.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // paint the excepted corners back as squares
        if (exceptLeftTop) {
            // Each patch is a radius-by-radius square over one corner, drawn with the same shader,
            // so it refills what the round rect cut away. Example: a 200x100 source with radius 20
            // and right-top excepted gets a patch spanning x 180..200, y 0..20.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    private int flags() {
        // Packs the four flags into bits 1, 2, 4 and 8, so each setting gives its own value from 0
        // to 15; left-top plus right-bottom gives 1|8 = 9.
        return (exceptLeftTop ? 1 : 0) | (exceptRightTop ? 2 : 0) | (exceptLeftBottom ? 4 : 0) | (exceptRightBottom ? 8 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AssignCornersTranform) {
            AssignCornersTranform other = (AssignCornersTranform) o;
            return radius == other.radius && flags() == other.flags();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (Float.floatToIntBits(radius) + 31 * flags());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes: the radius as a 4-byte float, then the flags as a 4-byte int, the same two
        // values equals compares.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(flags()).array());
    }
}
