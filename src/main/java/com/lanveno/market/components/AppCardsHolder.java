/*
 * Holder for an app card that inflates the card layout and builds an action-button control and a
 * download-progress control from its sub-layouts. onBind starts progress monitoring, binds the
 * button with that same progress control and the current user ID, then sets the icon, name,
 * download count, size, description and official badge. The button control's broadcast receiver is
 * registered in the attach hook and unregistered in the detach hook.
 */
package com.lanveno.market.components;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.adapter.BaseRecyclerViewAdapter;
import com.lanveno.market.control.AppCardActionBtnControl;
import com.lanveno.market.control.AppCardDownloadProgressControl;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.entity.Models;
import com.lanveno.market.util.BitmapUtil;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.StringUtil;

/**
 * @Title: AppCardsHolder.java
 * @Package com.lanveno.market.components
 * @Description: app卡片Holder
 */
public class AppCardsHolder extends AbstractViewHolder
{
	private static final String Tag = AppCardsHolder.class.getSimpleName();
	
	/**
	 * 卡片下载进度监听器
	 */
	private AppCardDownloadProgressControl mProgressControl;
	/**
	 * 按钮响应控制器
	 */
	private AppCardActionBtnControl mActionBtnControl;

	public AppCardsHolder( ViewGroup parent )
	{
		this( LayoutInflater.from( parent.getContext() ).inflate( R.layout.app_card_layout, parent, false ) );
		// GP-51 机型上不回收复用
		if ( Models.isModel( "GP-51" ) )
		{
			// Such holders are kept out of RecyclerView's reuse pool, so each card on that model
			// gets a holder of its own.
			setIsRecyclable( false );
		}
	}
	
	public AppCardsHolder( ViewGroup parent, BaseRecyclerViewAdapter.OnItemClickListener itemClick )
	{
		// Delegating to the ViewGroup constructor keeps the inflation and the model check, then
		// adds the click listener.
		this( parent );
		setOnItemClickListener( itemClick );
	}

	public AppCardsHolder( View itemView )
	{
		super( itemView );
		// getContext works here because super has already stored itemView; both controls are built
		// from child layouts of the card.
		mActionBtnControl = new AppCardActionBtnControl( getContext(), itemView.findViewById( R.id.action_btn_lay ) );
		mProgressControl = new AppCardDownloadProgressControl( getContext(), itemView.findViewById( R.id.progress_lay ) );
	}

	@Override
	public void onViewAttachedToWindow()
	{
		if ( null != mActionBtnControl )
		{
			mActionBtnControl.registerBroadcastReceiver( getContext() );
		}
	}

	@Override
	public void onViewDetachedFromWindow()
	{
		if ( null != mActionBtnControl )
		{
			mActionBtnControl.unRegisterBroadcastReceiver( getContext() );
		}
	}
	
	public void setGaussBackground( ImageView viewById )
	{
		ImageView appIcon = ( ImageView ) itemView.findViewById( R.id.app_icon );
		Drawable blurBitmap = null;
		// Above API level 16 the blurBitmap overload taking 5f is called, otherwise the one taking
		// int 5; both blur whatever drawable the icon view holds at call time, which may still be
		// the placeholder while Glide loads.
		if ( Build.VERSION.SDK_INT > 16 )
		{
			blurBitmap = BitmapUtil.blurBitmap( getContext(), appIcon.getDrawable(), 5f, 0.5f );
		}
		else
		{
			blurBitmap = BitmapUtil.blurBitmap( getContext(), appIcon.getDrawable(), 5, 0.5f );
		}
		// A null blur result leaves the target view's current image in place.
		if ( null != blurBitmap )
		{
			viewById.setImageDrawable( blurBitmap );
		}
	}
	
	@Override
	public void onBind( Object object )
	{
		AppEntity app = ( AppEntity )object;
		// Both controls receive the entity and the user ID before the null check below, and the
		// button control is also handed the progress control.
		mProgressControl.startMonitor( app ,MarketSharePrefs.getUserId( getContext().getApplicationContext() ) );
		mActionBtnControl.bindApp( app, mProgressControl ,MarketSharePrefs.getUserId( getContext().getApplicationContext() ) );
		
		if ( null != app )
		{
			ImageView appIcon = ( ImageView ) itemView.findViewById( R.id.app_icon );
			// The app ID string goes in as the sign and isCut is true; the launcher icon shows
			// while the image loads.
			loadImage( appIcon, app.getIconUrl(), R.mipmap.ic_launcher, String.valueOf( app.getAppId() ), true, null );
			
			TextView appName = ( TextView ) itemView.findViewById( R.id.app_name );
			appName.setText( app.getAppName() );
			
			TextView totalDownload = ( TextView ) itemView.findViewById( R.id.total_download );
			totalDownload.setText( StringUtil.transCount( getContext(), app.getDownloadHit(), getContext().getString( R.string.download_suffix ) ) );
			
			TextView appSize = ( TextView ) itemView.findViewById( R.id.app_size );
			appSize.setText( app.getSize() );

			TextView appDesc = ( TextView ) itemView.findViewById( R.id.app_desc );
			appDesc.setText( app.getDesc() );
			
			// Visibility is set in both branches so that a reused card does not keep the badge
			// state of the app it showed before.
			itemView.findViewById( R.id.official ).setVisibility( ( app.getIsOffical() ) ? View.VISIBLE : View.GONE );
		}
	}
}
