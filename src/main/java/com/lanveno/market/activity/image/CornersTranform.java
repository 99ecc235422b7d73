/*
 * Rounds a bitmap's corners for Glide: transform passes the source to cornersCrop, which paints it
 * into a new ARGB_8888 bitmap of the same size through a bitmap shader, shaped as a rounded
 * rectangle of the stored radius.
 */
package com.lanveno.market.activity.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 边角裁剪
 */
public class CornersTranform extends BitmapTransformation {

    /**
     * Corner radius in pixels, used for both axes; ImageLoaderUtil passes its int cornersSize
     * here.
     */
    private float radius;

    public CornersTranform(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight go unused, so a 400x300 source stays 400x300 whatever size the
        // view asks for.
        return cornersCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }


    private Bitmap cornersCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // the pooled bitmap is discarded and a fresh one is always drawn into
        if (result != null && !result.isRecycled()) {
            result.recycle();
            result = null;
        }
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        // The drawn rectangle equals the source bounds, so CLAMP never stretches edge pixels into
        // view.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        // With radius 10 each corner becomes a 10 px arc, and only that rounded shape receives
        // source pixels.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
