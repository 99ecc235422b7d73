/*
 * Loads app images for the market screens and owns the shared image loader and bitmap file cache
 * that subclasses use. The first loadImage overload hands a valid image URL straight to Glide for
 * an ImageView. The second fetches through ImageLoader, saves the bitmap to the file cache and
 * reports to a listener. destroy releases the loader and calls the unRegisterBroadcastReceiver
 * hook, which is empty here and filled in by subclasses.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanveno.market.entity.ScaleEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.util.ImageFileCacheMarket;
import com.lanveno.market.util.ImageLoader;
import com.lanveno.market.util.UrlUtil;
import com.melsarel.base.utils.NetWorkUtil;

public class AbstractControl implements IImageLoader {

    private Context mContext;
    /**
     * Created per instance and released in destroy; the second loadImage overload is its only user
     * here.
     */
    private ImageLoader mImageLoader;
    /**
     * Receives bitmaps from the second loadImage overload, keyed by URL and image type.
     */
    private ImageFileCacheMarket mFileCache;

    public AbstractControl(Context context) {
        mContext = context;
        mImageLoader = new ImageLoader();
        mFileCache = new ImageFileCacheMarket();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Runs destroy when the garbage collector finalizes the object, so destroy can run twice if a
     * caller also invoked it explicitly.
     */
    @Override
    protected void finalize() throws Throwable {
        destroy();
        super.finalize();
    }

    public void destroy() {
        mImageLoader.destroy();
        unRegisterBroadcastReceiver(getContext());
    }

    /**
     * Empty hook; subclasses override it to register their receivers and listeners.
     */
    public void registerBroadcastReceiver(Context context) {

    }

    public void unRegisterBroadcastReceiver(Context context) {

    }

    /**
     * Only a non-empty file that UrlUtil accepts as an image goes to Glide, with defaultResId
     * shown as the placeholder; anything else shows the default resource at once.
     */
    @Override
    public void loadImage(ImageView view, String file, int defaultResId,
                          final String imageType, boolean isRound, ScaleEntity scale) {
        if (!TextUtils.isEmpty(file) && UrlUtil.isImage(file)) {
            Glide.with(mContext)
                    .load(file)
                    .placeholder(defaultResId)
                    .into(view);
        } else {
            view.setImageResource(defaultResId);
        }
    }

    /**
     * An empty or non-image file does nothing and never calls the listener. When offline, the
     * listener gets onError with a null view and resId -1 instead of a load attempt.
     */
    @Override
    public void loadImage(final Context context, final String file, final OnImageLoadListener listener, final String imageType, ScaleEntity scale) {
        if (!TextUtils.isEmpty(file) && UrlUtil.isImage(file)) {
            if (NetWorkUtil.isNetworkAvailable(context)) {
                mImageLoader.loadImage(context, null, -1, file, new IImageLoader.OnImageLoadListener() {
                    @Override
                    public void onImageLoad(ImageView view, String url, Integer resId, Drawable drawable) {
                        // Only BitmapDrawable results are written to the file cache; other
                        // drawable types still reach the listener but are not cached.
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            mFileCache.saveBitmap(bitmap, url, imageType);
                        }
                        if (listener != null) {
                            listener.onImageLoad(view, url, resId, drawable);
                        }
                        // Detaches the drawable from its callback after the listener has used it.
                        drawable.setCallback(null);
                    }

                    @Override
                    public void onError(ImageView view, String url, Integer resId) {
                        if (listener != null) {
                            listener.onError(view, url, resId);
                        }
                    }
                }, scale);
            } else {
                if (listener != null) {
                    listener.onError(null, file, -1);
                }
            }
        }
    }


}
