/*
 * Base fragment for pager pages, with the same two image loading paths as the base activity. Its
 * ImageLoader and file cache are built in the constructor, so they exist before the fragment is
 * attached, and the loader is destroyed in onDestroy. A host may supply an IStatusToolbar for
 * title and color changes and an IFragment listener for visibility changes. Each call to them is
 * skipped while it is unset.
 */
package com.lanveno.market.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanveno.market.entity.ScaleEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.interfaces.IStatusToolbar;
import com.lanveno.market.util.ImageFileCacheMarket;
import com.lanveno.market.util.ImageLoader;
import com.lanveno.market.util.UrlUtil;
import com.lanveno.market.view.PagerSlidingTabStrip;
import com.melsarel.base.utils.NetWorkUtil;

public class AbstractFragment extends Fragment implements PagerSlidingTabStrip.IconTabProvider, IImageLoader
{
	public interface IFragment
	{
		void onVisibleHint(AbstractFragment fragment, boolean isVisible);
	}
	
	private IStatusToolbar mToolbar;
	private ImageLoader mImageLoader;
	private ImageFileCacheMarket mFileCache;
	private IFragment mListener;
	
	public AbstractFragment() 
	{
		super();
		
		mImageLoader = new ImageLoader();
		mFileCache = new ImageFileCacheMarket();
	}
	
	public void setToolbarControl(IStatusToolbar toolbar)
	{
		mToolbar = toolbar;
	}
	
	@Override
	public void onDestroy()
	{
		mImageLoader.destroy();
		
		super.onDestroy();
	}
	
	/**
	 * Does nothing until setToolbarControl has supplied a toolbar.
	 */
	protected void setTitle(String title)
	{
		if (mToolbar != null)
		{
			mToolbar.setTitle(title);
		}
	}
	
	public void setListener(IFragment listener)
	{
		this.mListener = listener;
	}
	
	/**
	 * Applies the three colors in order: toolbar, then status bar, then navigator. Without a
	 * toolbar, none of them is applied.
	 */
	protected void setColorTheme(int toolbarBgc, int statusbarBgc, int navigatorBgc)
	{
		if (mToolbar != null)
		{
			mToolbar.setToolBackground(toolbarBgc);
			mToolbar.setStatusBarBackground(statusbarBgc);
			mToolbar.setNavigatorBackground(navigatorBgc);
		}
	}
	
	/**
	 * The superclass stores the hint first, so a listener that calls getUserVisibleHint sees the
	 * new value.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		super.setUserVisibleHint(isVisibleToUser);
		
		if (mListener != null)
		{
			mListener.onVisibleHint(this, isVisibleToUser);
		}
	}
	
	@Override
	public int getPageIconResId(int position) 
	{
		return 0;
	}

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
				if (NetWorkUtil.isNetworkAvailable(getContext()))
				{
					Glide.with(getContext())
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
