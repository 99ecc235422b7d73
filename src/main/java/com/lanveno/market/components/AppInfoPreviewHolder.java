/*
 * Holder whose whole item view is an ImageView showing one preview image from a URL string, with
 * optional click forwarding.
 */
package com.lanveno.market.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lanveno.market.activity.R;
import com.lanveno.market.adapter.BaseRecyclerViewAdapter;

/**
 *
 *
 * @Title: AppInfoPreviewHolder.java 
 * @Package com.lanveno.market.components 
 * @Description: 预览Holder
 */
public class AppInfoPreviewHolder extends AbstractViewHolder
{
	
	public AppInfoPreviewHolder( View itemView )
	{
		super( itemView );
	}
	
	public AppInfoPreviewHolder( View itemView, BaseRecyclerViewAdapter.OnItemClickListener onItemClick )
	{
		super( itemView );
		setOnItemClickListener( onItemClick );
	}

	@Override
	public void onBind( Object object )
	{
		super.onBind( object );
		// Anything but a non-empty String is ignored, leaving the view's previous image; the cast
		// below requires the item view to be an ImageView.
		if ( null != object && object instanceof String )
		{
			String url = ( String ) object;
			if ( !TextUtils.isEmpty( url ) )
			{
				loadImage( ( ImageView ) itemView, url, R.drawable.default_preview, "", true, null );
			}
		}
	}
}
