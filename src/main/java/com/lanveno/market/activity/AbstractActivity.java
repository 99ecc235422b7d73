/*
 * Base activity that gives each screen two image loading paths and status bar tinting. onCreate
 * builds the ImageLoader and file cache that both loadImage methods rely on, so subclasses must
 * call super.onCreate before loading images. onDestroy destroys that loader. Resume and pause are
 * reported to UMengUtil before the superclass runs. The status and navigator colors are stored in
 * fields so that other code can read back what was set.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanveno.market.entity.ScaleEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.util.ImageFileCacheMarket;
import com.lanveno.market.util.ImageLoader;
import com.lanveno.market.util.SystemBarTintManager;
import com.lanveno.market.util.UrlUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.UMengUtil;

/**
 * 基类Activity
 */
public class AbstractActivity extends ActionBarActivity implements IImageLoader
{	
	private ImageLoader mImageLoader;
	private ImageFileCacheMarket mFileCache;
	
	private SystemBarTintManager mTintManager;
	private int mStatusColor;
	private int mNavigatorColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		mImageLoader = new ImageLoader();
		mFileCache = new ImageFileCacheMarket();
		
		Log.e(getClass().getSimpleName(), "onCreate");
	}
	
	@Override
	protected void onResume() 
	{
		UMengUtil.onResume(this);
		
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		UMengUtil.onPause(this);
		
		super.onPause();
	}	
	
	@Override
	protected void onDestroy()
	{
		Log.e(getClass().getSimpleName(), "onDestroy");
		
		mImageLoader.destroy();
		
		super.onDestroy();
	}
	
	/**
	 * Stores the color before applying it, so the getter returns it even if applying throws. Any
	 * exception is caught and dropped.
	 */
	public void setStatusBarBackground(int color)
	{
		try
		{
			mStatusColor = color;
			// From Lollipop on, the window paints the status bar itself, and setStatusBarColor
			// needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. Older versions make the bar translucent and
			// draw a tinted view under it through one SystemBarTintManager, created on first use
			// and reused.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
	        {
	            Window window = getWindow();
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            window.setStatusBarColor(color);
	        }
	        else
	        {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, 
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
				 
				if (mTintManager == null) 
				{  
					mTintManager = new SystemBarTintManager(this);
				}
				
				mTintManager.setStatusBarTintEnabled(true);
				mTintManager.setStatusBarTintColor(color);
				mTintManager.setTintColorFixLayout();
	        }
		}
		catch(Exception e)
		{
			
		}
	}
	
	public int getStatusBarBackgrounColor()
	{
		return mStatusColor;
	}
	
	public int getNavigatorBackgrounColor()
	{
		return mNavigatorColor;
	}
	
	/**
	 * Only stores the color for getNavigatorBackgrounColor; the window is not changed.
	 */
	public void setNavigatorBackground(int color)
	{
		mNavigatorColor = color;
	}

	/**
	 * Fills the view in this order: a cached bitmap; if there is none and the network is up, a
	 * Glide download with defaultResId as placeholder; otherwise defaultResId alone. An empty or
	 * non-image URL goes straight to the default.
	 */
	@Override
	public void loadImage(ImageView imageView, String url, int defaultResId, String id, boolean loadFromCache, ScaleEntity scale) 
	{		
		if (!TextUtils.isEmpty(url) && UrlUtil.isImage(url))
		{
			Bitmap result = mFileCache.getImage(url, null, id);
			if (result != null)
			{		
				BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), result);
				imageView.setImageDrawable(bitmapDrawable);
			}
			else
			{
				if (NetWorkUtil.isNetworkAvailable(this))
				{
					// Glide keeps its request in the view's tag, so any tag left from earlier use
					// is cleared before Glide targets the view.
					imageView.setTag(null);
					
					Glide.with(this)
						 .load(url)
						 .placeholder(defaultResId)
						 .into(imageView);
				}
				else
				{					
					imageView.setImageResource(defaultResId);
				}
			}
		}
		else
		{
			imageView.setImageResource(defaultResId);
		}
	}

	/**
	 * Fetches the bitmap with no target view (null view, tag -1). An empty or non-image URL
	 * returns with no callback at all. When offline, the listener gets onError with a null view
	 * and tag -1.
	 */
	@Override
	public void loadImage(Context context, String url, final OnImageLoadListener listener, final String id, ScaleEntity scale) 
	{
		if (!TextUtils.isEmpty(url) && UrlUtil.isImage(url))
		{
			if (NetWorkUtil.isNetworkAvailable(context))
			{
				mImageLoader.loadImage(context, null, -1, url, new OnImageLoadListener()
				{					
					@Override
					public void onImageLoad(final ImageView imageView, final String url, final Integer tag, final Drawable drawable) 
					{
						// Only bitmap drawables can be written to the file cache, keyed by url and
						// id. The listener still receives any drawable.
						if (drawable instanceof BitmapDrawable)
						{
							 mFileCache.saveBitmap(((BitmapDrawable) drawable).getBitmap(), url, id);							 
						}
						
						if (listener != null)
						{
							listener.onImageLoad(imageView, url, tag, drawable);
						}
						
						drawable.setCallback(null);
					}
					
					@Override
					public void onError(final ImageView imageView, final String url, Integer tag) 
					{
						if (listener != null)
						{
							listener.onError(imageView, url, tag);
						}
					}
				}, scale);	
			}
			else
			{
				if (listener != null)
				{
					listener.onError(null, url, -1);
				}
			}
		}
	}
}
