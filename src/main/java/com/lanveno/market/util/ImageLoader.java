/*
 * Loads images for ImageViews on background threads, keeps each result as a soft reference keyed
 * by URL, and hands it to a listener on the main thread. The public loadImage starts one thread
 * per request. That thread waits on a shared monitor while lock() has paused loading, until
 * unlock() wakes it. It then uses the firstLoad flag, or the position t checked against the load
 * limits, to decide whether to fetch. The private loadImage reads the cache and, on a miss,
 * downloads and optionally scales the image. It stores non-null results and posts success or
 * error.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lanveno.market.entity.ScaleEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.image.ImageDownloadFromHttp;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ImageLoader
{
    // 加锁，某些情况停止加载图片
    private Object lock = new Object();

    /**
     * Read by worker threads and by main-thread callbacks, hence volatile; false makes new workers
     * wait and makes most posted callbacks drop their result.
     */
    private volatile boolean mAllowLoad = true;

    /**
     * While true, every request loads whatever its position; unlock() leaves it false, so after a
     * lock/unlock cycle only positions inside the limits load until restore() runs.
     */
    private boolean firstLoad = true;

    /**
     * Inclusive bounds on position t, used once firstLoad is false; both start at 0, so only t ==
     * 0 passes until setLoadLimit is called.
     */
    private int mStartLoadLimit = 0;

    private int mStopLoadLimit = 0;

    /**
     * Bound to the main looper so listener callbacks, which touch the ImageView, run on the UI
     * thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Guarded by its own monitor; entries are soft, so the VM can reclaim drawables under memory
     * pressure, after which the URL is downloaded again.
     */
    private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

    public void setLoadLimit(int startLoadLimit, int stopLoadLimit)
    {
        // A reversed range is ignored and the previous limits stay, e.g. (8, 3) leaves an earlier
        // (3, 8) in force.
        if (startLoadLimit > stopLoadLimit)
        {
            return;
        }
        mStartLoadLimit = startLoadLimit;
        mStopLoadLimit = stopLoadLimit;
    }

    public void restore()
    {
        mAllowLoad = true;
        firstLoad = true;
    }

    /**
     * Pauses loading and also clears firstLoad, so later requests are filtered by the load limits.
     */
    public void lock()
    {
        mAllowLoad = false;
        firstLoad = false;
    }

    public void unlock()
    {
        // Set before notifyAll so that woken workers find loading allowed when they test the flag.
        mAllowLoad = true;
        synchronized (lock)
        {
            lock.notifyAll();
        }
    }

    public void destroy()
    {
        synchronized (imageCache)
        {
            imageCache.clear();
        }
    }

    public void loadImage(final Context context, final ImageView imageView, final Integer t,
            final String imageUrl, final IImageLoader.OnImageLoadListener listener, final ScaleEntity scale)
    {
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                synchronized (lock)
                {
                    // Checked once rather than in a loop; on interrupt the stack trace is printed
                    // and the thread goes on to the flag checks below.
                    if (!mAllowLoad)
                    {
                        try
                        {
                            lock.wait();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                if (mAllowLoad && firstLoad)
                {
                    loadImage(context, imageUrl, imageView, t, listener, scale);
                }

                // With limits (3, 8) after a lock/unlock, t = 5 passes this check while t = 10
                // passes neither check, so its thread ends without loading.
                if (mAllowLoad && t <= mStopLoadLimit && t >= mStartLoadLimit)
                {
                    loadImage(context, imageUrl, imageView, t, listener, scale);
                }
            }
        }).start();
    }

    private void loadImage(Context context, final String mImageUrl, final ImageView imageView, final Integer t,
            final IImageLoader.OnImageLoadListener mListener, ScaleEntity scale)
    {
        SoftReference<Drawable> softReference;
        synchronized (imageCache)
        {
            softReference = imageCache.get(mImageUrl);
        }
        // A cleared soft reference yields null and falls through to a fresh download.
        if (softReference != null)
        {
            final Drawable d = softReference.get();
            if (d != null)
            {
                handler.post(new Runnable() {
                    public void run()
                    {
                        // Tested on the main thread when the runnable runs, so a lock() made after
                        // posting suppresses the callback.
                        if (mAllowLoad)
                        {
                            mListener.onImageLoad(imageView, mImageUrl, t, d);
                        }
                    }
                });
                return;
            }
        }
        try
        {
            Drawable d = loadImageFromUrl(context, mImageUrl);

            if (scale != null && scale.needScale)
            {
                d = BitmapUtil.zoomDrawable(d, scale.width, scale.height, scale.maxSize);
            }

            // Null results are not cached, so a failed URL is fetched again on its next request.
            if (d != null)
            {
                synchronized (imageCache)
                {
                    imageCache.put(mImageUrl, new SoftReference<Drawable>(d));
                }
            }
            final Drawable scaleDrawable = d;

            handler.post(new Runnable() {
                public void run()
                {
                    if (mAllowLoad)
                    {
                        if (scaleDrawable == null)
                        {
                            mListener.onError(imageView, mImageUrl, t);
                        }
                        else
                        {
                            mListener.onImageLoad(imageView, mImageUrl, t, scaleDrawable);
                        }
                    }
                }
            });

        }
        catch (IOException e)
        {
            // Unlike the success path, this error callback is posted whatever the mAllowLoad
            // state.
            handler.post(new Runnable() {
                public void run()
                {
                    mListener.onError(imageView, mImageUrl, t);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the download gives no bitmap or runs out of memory; catching the
     * OutOfMemoryError lets the caller report an error instead of the thread dying.
     */
    public static Drawable loadImageFromUrl(Context context, String url) throws IOException
    {
        try
        {
            Bitmap miniThumb = new ImageDownloadFromHttp(context).downloadBitmap(url);
            if (miniThumb != null)
                return BitmapUtils.getBitmapToDrawable(context, miniThumb);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
