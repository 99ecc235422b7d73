/*
 * Shows in-progress downloads. setValue builds a DownloadingAdapter over the base entity list,
 * replaces the item click handler and asks DownloadControl for tasks of DOWNLOADING_TYPE for the
 * current user; results return through onLoadComplete. A download-change broadcast, login or
 * logout, app install changes and dataChanged all trigger a reload. The receiver and the login
 * listener are added in onCreateView and removed in onDestroyView, and mDownloadControl is
 * destroyed in onDetach. Scroll state is tracked so isScrolling reports flinging and the list
 * redraws when scrolling stops.
 */
package com.lanveno.market.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;

import com.lanveno.market.adapter.DownloadingAdapter;
import com.lanveno.market.control.DownloadControl;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.interfaces.ScrollingStateObserver;
import com.lanveno.market.util.MarketSharePrefs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadingFragment extends DownloadManagerFragment implements ScrollingStateObserver, OnScrollListener{
	
	/**
	 * Installed package names, given to the adapter and to every load request; setInstallPackages
	 * replaces the set only with a non-null one.
	 */
	protected Set<String>			mInstallPackages = new HashSet<String>();
	private DownloadControl mDownloadControl;
	/**
	 * Last state from onScrollStateChanged; it starts at 0, which is SCROLL_STATE_IDLE.
	 */
	private int						scrollState;
	
	private BroadcastReceiver mDownloadAppReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE"
					.equals(intent.getAction())) {
				// The -1 defaults make a missing user_id fail the positive check below, so such
				// broadcasts are ignored.
				int status = intent.getIntExtra("current_type", -1);
				int userId = intent.getIntExtra("user_id", -1);
				// Only broadcasts for the user stored in MarketSharePrefs are handled. The list
				// reloads only when current_type equals DOWNLOADING_TYPE, but the rows are redrawn
				// for any such broadcast.
				if (userId>0&&userId==MarketSharePrefs.getUserId(getContext().getApplicationContext())) {
					if (status == DOWNLOADING_TYPE) {
						mDownloadControl.getDownloadTaskListByType(DownloadingFragment.this, DOWNLOADING_TYPE, MarketSharePrefs.getUserId(getActivity().getApplicationContext()), mInstallPackages);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
		
	};
	
	private LoginListener mLoginListener = new LoginListener() {
		
		@Override
		public void onLogout(int oldUserId) {
			// Reloads for whatever user id is stored after logout.
			new DownloadControl().getDownloadTaskListByType(DownloadingFragment.this, DOWNLOADING_TYPE, MarketSharePrefs.getUserId(getActivity().getApplicationContext()), mInstallPackages);
		}
		
		@Override
		public void onLoginComplete(boolean success ,int code, String message) {
			// A failed login leaves the list as it is.
			if(success){
				// 显示正在下载
				new DownloadControl().getDownloadTaskListByType(DownloadingFragment.this, DOWNLOADING_TYPE, MarketSharePrefs.getUserId(getActivity().getApplicationContext()), mInstallPackages);
			}
		}
	};

	@Override
	public void setValue() {
		Activity activity = getActivity();
		if (activity != null) {
			// The host activity must be a PersonalCenterActivity, or this cast throws
			// ClassCastException.
			adapter = new DownloadingAdapter(activity, mPageEntity.getEntitys(), this, (PersonalCenterActivity)activity, this);
	    	((DownloadingAdapter)adapter).setInstalledApp(mInstallPackages);
			mListView.setAdapter(adapter);
			// Replaces the base click listener set in setListener, so handleItemOnClickListener is
			// reached through list clicks only in delete mode.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// In delete mode a tap toggles the row's selection instead of opening details.
					if (adapter.getIsDel()) {
						handleItemOnClickListener(parent, view, position);
						return;
					}
					DownloadEntity downloadEntity = (DownloadEntity) adapter.getItem(position);
					if (downloadEntity != null) {
						Activity activity = getActivity();
						if(activity instanceof AbstractActivity){
							// Hosts that are an AbstractActivity also get the translucent
							// status-bar color and their navigator background color passed to the
							// details screen.
							AppInfoActivity.start(parent.getContext(), downloadEntity.toAppEntity(), 
									activity.getResources().getColor(R.color.app_recommend_status_bar_color_translu), ((AbstractActivity)activity).getNavigatorBackgrounColor());
						}else{
							AppInfoActivity.start(parent.getContext(), downloadEntity.toAppEntity());
						}
					}
				}
			});
			
			// A single control is created and reused across setValue calls until onDetach destroys
			// it.
			if (mDownloadControl == null) {
				mDownloadControl = new DownloadControl();
			}
			
			mDownloadControl.getDownloadTaskListByType(this, DOWNLOADING_TYPE, MarketSharePrefs.getUserId(activity.getApplicationContext()), mInstallPackages);
		}
		
		// These run even when there is no activity and setValue skipped the adapter.
		mListView.setOnScrollListener(this);
		setListener(mFragmentListener);
	}
	
	public void setInstallPackages(Set<String> installs){
		if(installs != null){
			mInstallPackages = installs;
		}
	}

	@Override
	public void onDetach() {
		if (mDownloadControl != null) {
			mDownloadControl.destroy();
		}
		super.onDetach();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Registration follows super so the views and adapter exist before a broadcast or login
		// callback can use them.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		LoginFactory.addLoginListener(mLoginListener);
		IntentFilter parmIntentFilter = new IntentFilter("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE");
		getContext().registerReceiver(this.mDownloadAppReceiver, parmIntentFilter);
		return view;
	}
	
	@Override
	public void onDestroyView() {
		LoginFactory.removeLoginListener(mLoginListener);
		try {
			getContext().unregisterReceiver(mDownloadAppReceiver);
		} catch (Exception e) {
			// receiver was not registered
		}
		super.onDestroyView();
	}
	
	/**
	 * The package name and the install flag are ignored; any change reloads the whole list, but
	 * only once the view exists.
	 */
	public void onAppInstallChanged(String packagename , boolean isInstall) {
		if(mListView != null){
			new DownloadControl().getDownloadTaskListByType(this, DOWNLOADING_TYPE, MarketSharePrefs.getUserId(getActivity().getApplicationContext()), mInstallPackages);
		}
	}
	
	@Override
	public void onLoadComplete(List<DownloadEntity> list) {
		Activity activity = getActivity();
		if (activity != null && activity.isFinishing()) {
			return;
		}
		super.onLoadComplete(list);
		if (activity instanceof PersonalCenterActivity) {
			// The PersonalCenterActivity tip shows the size of DownloadTaskManager's downloading
			// list for the user, with null counted as 0.
			List<DownloadEntity> downloadingDataList =  DownloadTaskManager.getInstance(getContext()).getDownloadingTaskList(getContext(), MarketSharePrefs.getUserId(getContext()));
			((PersonalCenterActivity)activity).setDownloadingTip(downloadingDataList == null ? 0 : downloadingDataList.size());
		}
	}
	
	@Override
	public void handleItemOnClickListener(AdapterView<?> parent, View view, int position) {
		// Outside delete mode a tap does nothing here.
		if(adapter.getIsDel()){
            DownloadEntity downloadEntity = (DownloadEntity) parent.getAdapter().getItem(position);
            
            DownloadingAdapter.ViewHold viewHold = (DownloadingAdapter.ViewHold)view.getTag();
            // Toggles the entity's mark and adjusts checkedCount to match.
            boolean isChecked = downloadEntity.isChecked();
            if(isChecked){
            	checkedCount--;
            	isChecked = false;
            }else{
            	checkedCount++;
            	isChecked = true;
            }
            
			// For example, with 4 rows and 3 checked, checking the last row makes the count 4 and
			// sets select-all; any other count clears it.
			if(checkedCount == parent.getAdapter().getCount()){
				mCheckBox.setChecked(true);
				
			}else{
				mCheckBox.setChecked(false);
				
			}
			
            downloadEntity.setChecked(isChecked);
            // The row's own checkbox is updated through its view holder instead of redrawing the
            // list.
            viewHold.checkBox.setChecked(isChecked);
            btnDelete.setText(getString(R.string.str_delete_with_count, String.valueOf(checkedCount)));
            
		}
	}
	
	/**
	 * Ignored when the entity is null or no adapter exists yet.
	 */
	public void dataChanged(DownloadEntity downloadEntity) {
		if (downloadEntity != null) {
			if (adapter != null) {
				new DownloadControl().getDownloadTaskListByType(this, DOWNLOADING_TYPE, MarketSharePrefs.getUserId(getContext().getApplicationContext()), mInstallPackages);
				// In delete mode the label and select-all are synced to checkedCount against the
				// adapter's current count.
				if(adapter.getIsDel()){
					btnDelete.setText(getString(R.string.str_delete_with_count, String.valueOf(checkedCount)));
					if(checkedCount == adapter.getCount()){
						mCheckBox.setChecked(true);
					}else{
						mCheckBox.setChecked(false);
					}
				}
			}
		}
	}
	
	
	
	/**
	 * onVisibleHint is empty, so visibility changes trigger no reload.
	 */
	private IFragment mFragmentListener = new IFragment() {
		
		@Override
		public void onVisibleHint(AbstractFragment fragment, boolean isVisibleToUser) {

		}
	};

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Becoming idle redraws every row.
		this.scrollState = scrollState;
		if(this.scrollState == SCROLL_STATE_IDLE){
			adapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public boolean isScrolling() {
		// Only flinging counts as scrolling; touch scrolling and idle return false.
		if(scrollState == SCROLL_STATE_FLING){
			return true;
		}
		return false;
	}

}
