/*
 * Base RecyclerView holder that routes item clicks to a listener and offers two image-loading
 * paths. The constructor installs a click handler that reads mItemClick at click time, so
 * setOnItemClickListener may be called after construction. Subclasses override onBind and the
 * attach and detach hooks, which do nothing here. One loadImage shows a URL in an ImageView
 * through Glide; the other fetches through ImageLoader, saves bitmaps to ImageFileCacheMarket and
 * forwards the result to the caller's listener.
 */
package com.lanveno.market.components;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanveno.market.adapter.BaseRecyclerViewAdapter;
import com.lanveno.market.entity.ScaleEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.util.ImageFileCacheMarket;
import com.lanveno.market.util.ImageLoader;
import com.lanveno.market.util.UrlUtil;
import com.melsarel.base.utils.NetWorkUtil;

/**
 * @Title: AbstractViewHolder.java 
 * @Package com.lanveno.market.components 
 * @Description: 抽象的ViewHolder类
 */
public abstract class AbstractViewHolder extends RecyclerView.ViewHolder implements IImageLoader
{
	/**
	 * 图片加载器
	 */
	private ImageLoader mImageLoader = new ImageLoader();
	/**
	 * 图片缓存
	 */
	private ImageFileCacheMarket mFileCache = new ImageFileCacheMarket();
	/**
	 * 点击事件处理监听器
	 */
	private BaseRecyclerViewAdapter.OnItemClickListener mItemClick;
	
	public AbstractViewHolder( View itemView )
	{
		super( itemView );
		itemView.setLongClickable( false );
		itemView.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				if ( null != mItemClick )
				{
					mItemClick.onItemClick( AbstractViewHolder.this, v );
				}
			}
		} );
	}
	
	public void onBind( Object object )
	{
		
	}
	
	/**
	 * 设置Item部分控件的点击监听器
	 * setOnItemClickListener
	 *
	 * @param itemClick
	 */
	public void setOnItemClickListener( BaseRecyclerViewAdapter.OnItemClickListener itemClick )
	{
		this.mItemClick = itemClick;
	}

	/**
	 * 返回上下文
	 * getContext
	 *
	 * @return
	 */
	public Context getContext()
	{
		return itemView == null ? null : itemView.getContext();
	}
	
	/**
	 * 当View附加到屏幕窗口时触发
	 * onViewAttachedToWindow()
	 */
	public void onViewAttachedToWindow()
	{
		
	}

	/**
	 * 当View从屏幕窗口中detach时触发
	 * onViewDetachedFromWindow()
	 */
	public void onViewDetachedFromWindow()
	{
		
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		// The holder's ImageLoader is destroyed only here, when the garbage collector finalizes
		// the holder.
		mImageLoader.destroy();
		super.finalize();
	}
	
	/**
	 * @TODO: 加载网络图片
	 * @param imageView     显示图片的imageView
	 * @param imgUrl        图片的URL
	 * @param defImg        默认图片
	 *
	 * loadImage
	 */
	@Override
	public void loadImage( ImageView imageView, String imgUrl, int defImg, String sign, boolean isCut, ScaleEntity se )
	{
        // Glide ties the request to the item view's context and shows defImg while the image
        // loads.
        Glide.with( getContext() )
                .load( imgUrl )
                .placeholder(defImg)
                .into(imageView);

	}
	
	/**
	 * 
	 * 加载网络图片并缓存
	 *
	 * @param context
	 * @param imgUrl   网络图片的路径
	 * @param listener 图片加载监听器
	 */
	@Override
	public void loadImage( Context context, String imgUrl, OnImageLoadListener listener, String sign, ScaleEntity se )
	{
		// Empty URLs and URLs that UrlUtil.isImage rejects end the call without invoking either
		// listener method.
		if ( TextUtils.isEmpty( imgUrl ) || !UrlUtil.isImage( imgUrl ) )
		{
			return;
		}
		
		if ( NetWorkUtil.isNetworkAvailable( context ) )
		{
			// No ImageView is given and the position is -1; the result comes back through the
			// wrapper listener below, which caches it and then forwards it.
			mImageLoader.loadImage( context, null, -1, imgUrl, new OnImageLoadListener()
			{
				
				@Override
				public void onImageLoad( ImageView imageView, String url, Integer position, Drawable drawable )
				{
					if ( drawable instanceof BitmapDrawable )
					{
						// Only bitmap-backed drawables are written to the file cache, passed along
						// with the URL and the caller's sign value.
						mFileCache.saveBitmap( ( ( BitmapDrawable ) drawable ).getBitmap(), url, sign );
					}
					if ( null != listener )
					{
						listener.onImageLoad( imageView, url, position, drawable );
					}
					drawable.setCallback( null );
				}
				
				@Override
				public void onError( ImageView imageView, String url, Integer position )
				{
					if ( null != listener )
					{
						listener.onError( imageView, url, position );
					}
				}
			}, se );
		}
		else
		{
			if ( null != listener )
			{
				// Without a network the caller hears of the failure at once, with a null view and
				// position -1, the same values used on the network path.
				listener.onError( null, imgUrl, -1 );
			}
		}
	}
}
