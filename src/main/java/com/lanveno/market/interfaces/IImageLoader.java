/*
 * Declares an image loader: one loadImage reports to an OnImageLoadListener, the other targets a
 * given ImageView; both take a nullable ScaleEntity.
 */
package com.lanveno.market.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.lanveno.market.entity.ScaleEntity;

/** 
 * Desc: 图片加载自定义接口
 */
public interface IImageLoader {

    void loadImage(Context context, String url, OnImageLoadListener listener, String url2, @Nullable ScaleEntity scaleType);
    void loadImage(ImageView imageView, String url, int id, String url2, boolean flag, @Nullable ScaleEntity scaleType);
    /**
     * Callbacks for the listener overload; onError gets the same arguments as onImageLoad minus
     * the Drawable.
     */
    public static interface OnImageLoadListener{
        void onImageLoad(ImageView imageView, String s, Integer integer, Drawable d);
        void onError(ImageView imageView, String s, Integer integer);
    }
}
