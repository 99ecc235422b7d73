/*
 * Shows the top three ranked apps in a fixed header, with slot index 0 for first place used across
 * every view array and mApps. The constructor looks up each view and builds one action-button
 * control and one download-progress control per slot. bindData hides all slots and refills as many
 * as the list holds, up to three. A click on a slot root reports it and opens the detail screen
 * for the app stored in that slot. Broadcast registration is passed on to the three action
 * controls, so register and unregister calls must come in pairs.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.AbstractActivity;
import com.lanveno.market.activity.AppInfoActivity;
import com.lanveno.market.activity.R;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.StringUtil;

import java.util.List;

public class AppRankingHeaderControl extends AbstractControl implements View.OnClickListener{
	
	/**
	 * 头部布局
	 */
	private ViewGroup mHeaderLay = null;
	
	/**
	 * These arrays run in parallel: index i is rank i+1 in each of them.
	 */
	private ImageView[] mAppIcons = null;
	private TextView[] mCrowns = null;
	private TextView[] mAppNames = null;
	private TextView[] mAppInstalleds = null;
	private AppCardActionBtnControl[] mAppActions = null;
	private AppCardDownloadProgressControl[] mDownloadProgress = null;
	private View[] mDownloadLays = null;
	/**
	 * hideAllCrownPanel does not clear this, so a slot that is not rebound keeps the app from an
	 * earlier bind.
	 */
	private AppEntity[] mApps = new AppEntity[3];
	
	/**
	 * 排行榜头部初始化
	 * @param context
	 */
	public AppRankingHeaderControl(final Context context,ViewGroup headerLay){
		super(context);
		
		mHeaderLay = headerLay;
		
		mHeaderLay.findViewById(R.id.first_root).setOnClickListener(this);
		mHeaderLay.findViewById(R.id.second_root).setOnClickListener(this);
		mHeaderLay.findViewById(R.id.third_root).setOnClickListener(this);
		
		mCrowns = new TextView[]{
				(TextView)mHeaderLay.findViewById(R.id.rank_first)
				,(TextView)mHeaderLay.findViewById(R.id.rank_second)
				,(TextView)mHeaderLay.findViewById(R.id.rank_third)
		};
		
		mAppIcons = new ImageView[]{
				(ImageView)mHeaderLay.findViewById(R.id.app_first_icon)
				,(ImageView)mHeaderLay.findViewById(R.id.app_second_icon)
				,(ImageView)mHeaderLay.findViewById(R.id.app_third_icon)
		};
		
		mAppNames = new TextView[]{
				(TextView)mHeaderLay.findViewById(R.id.app_first_name)
				,(TextView)mHeaderLay.findViewById(R.id.app_second_name)
				,(TextView)mHeaderLay.findViewById(R.id.app_third_name)
		};
		
		mAppInstalleds = new TextView[]{
				(TextView)mHeaderLay.findViewById(R.id.app_first_installed_num)
				,(TextView)mHeaderLay.findViewById(R.id.app_second_installed_num)
				,(TextView)mHeaderLay.findViewById(R.id.app_third_installed_num)
		};
		
		// Each action control is later given the progress control of the same slot in
		// bindCrownPanel.
		mAppActions = new AppCardActionBtnControl[]{
				new AppCardActionBtnControl(getContext(), mHeaderLay.findViewById(R.id.first_action_btn_lay))
				,new AppCardActionBtnControl(getContext(), mHeaderLay.findViewById(R.id.second_action_btn_lay))
				,new AppCardActionBtnControl(getContext(), mHeaderLay.findViewById(R.id.third_action_btn_lay))
		};
		
		
		mDownloadProgress =  new AppCardDownloadProgressControl[]{
				new AppCardDownloadProgressControl(getContext(), mHeaderLay.findViewById(R.id.first_progress_lay))
				,new AppCardDownloadProgressControl(getContext(), mHeaderLay.findViewById(R.id.second_progress_lay))
				,new AppCardDownloadProgressControl(getContext(), mHeaderLay.findViewById(R.id.third_progress_lay))
		};
		
		mDownloadLays = new View[]{
				mHeaderLay.findViewById(R.id.first_download_lay)
				,mHeaderLay.findViewById(R.id.second_download_lay)
				,mHeaderLay.findViewById(R.id.third_download_lay)
		};
	}
	
	@Override
	public void registerBroadcastReceiver(Context context) {
		super.registerBroadcastReceiver(context);
		for (AppCardActionBtnControl control : mAppActions) {
			control.registerBroadcastReceiver(context);
		}
	}
	
	@Override
	public void unRegisterBroadcastReceiver(Context context) {
		super.unRegisterBroadcastReceiver(context);
		for (AppCardActionBtnControl control : mAppActions) {
			control.unRegisterBroadcastReceiver(context);
		}
	}
	
	/**
	 * 绑定前三名应用数据
	 * @param data
	 */
	public void bindData(List<AppEntity> data){
		// A null list leaves the header as it was. An empty list hides all three slots. Two apps
		// fill slots 0 and 1 and leave slot 2 hidden.
		if(null != data){
			//隐藏皇冠位置
			hideAllCrownPanel();
			
			int count = Math.min(3, data.size());
			
			for (int i = 0; i < count; i++) {
				bindCrownPanel(i, data.get(i));
			}
		}
	}
	
	/**
	 * 
	 * icon
		name
		downhit
	 * @param data
	 */
	private void bindCrownPanel(int index,AppEntity data){
		mApps[index] = data;
		mCrowns[index].setVisibility(View.VISIBLE);
		mAppIcons[index].setVisibility(View.VISIBLE);
		this.loadImage(mAppIcons[index], data.getIconUrl(), R.drawable.default_app_icon, String.valueOf(data.getAppId()), true, null);
		mAppNames[index].setVisibility(View.VISIBLE);
		mAppNames[index].setText(data.getAppName());
		mAppInstalleds[index].setVisibility(View.VISIBLE);
		// The download count is formatted by StringUtil.transCount with the download suffix
		// appended.
		mAppInstalleds[index].setText(StringUtil.transCount(getContext(), data.getDownloadHit(), getContext().getString(R.string.download_suffix)));
		mDownloadLays[index].setVisibility(View.VISIBLE);
		
		// The user id is read from preferences on each bind, and the same app and id go to both
		// the button and the progress monitor.
		mAppActions[index].bindApp(data,mDownloadProgress[index],MarketSharePrefs.getUserId(getContext().getApplicationContext()));
		mDownloadProgress[index].startMonitor(data,MarketSharePrefs.getUserId(getContext().getApplicationContext()));
	}
	
	/**
	 * Hides the five content views of each slot; the root views stay as they are.
	 */
	private void hideAllCrownPanel(){
		for (int i = 0; i < 3; i++) {
			mCrowns[i].setVisibility(View.GONE);
			mAppIcons[i].setVisibility(View.GONE);
			mAppNames[i].setVisibility(View.GONE);
			mAppInstalleds[i].setVisibility(View.GONE);
			mDownloadLays[i].setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		
		AppEntity data = null;
		
		// Maps the clicked root to its slot, and any other id leaves data null, so nothing
		// happens.
		switch (v.getId()) {
		case R.id.second_root:
			data = mApps[1];
			break;
		case R.id.first_root:
			data = mApps[0];
			break;
		case R.id.third_root:
			data = mApps[2];
			break;
		default:
			break;
		}
		
		if(null != data){
			// The click is reported before navigation, so it is sent even when the start call
			// fails.
			ReportControl.reportClick(getContext(), data.getPackageName(), 2, 2, data.toReporEntity());
			
			// An AbstractActivity host also passes the ranking status-bar color and its navigator
			// color to the detail screen.
			if(getContext() instanceof AbstractActivity){
				AbstractActivity activity = (AbstractActivity)getContext();
				AppInfoActivity.start(activity, data, activity.getResources().getColor(R.color.app_ranking_status_bar_color_translu), activity.getNavigatorBackgrounColor());
			}else{
				AppInfoActivity.start(v.getContext(), data);
			}
		}
	}

}
