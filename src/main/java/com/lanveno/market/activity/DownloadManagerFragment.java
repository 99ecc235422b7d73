/*
 * Base fragment for a download-task list with a delete bar, a select-all checkbox and an empty
 * view. onCreateView finds the views and wires clicks, then hands loading to the subclass through
 * setValue, which must also create the adapter. Loaded entities land in mPageEntity through
 * onLoadComplete. Selection lives both in each entity's checked mark and in checkedCount, which
 * the delete label, the select-all checkbox, the back key and the deletion callbacks all read and
 * reset. Deletion goes from a DownloadControl dialog to confirmDeleteDownloadTask and then
 * deleteDownloadTaskComplete.
 */
package com.lanveno.market.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanveno.market.adapter.DownloadManagerAdapter;
import com.lanveno.market.control.DownloadControl;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.entity.PageEntity;
import com.lanveno.market.util.MarketSharePrefs;
import com.melsarel.base.utils.download.interfaces.DownloadDataChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must assign adapter in setValue, since the click handlers, the back key and the
 * deletion callback all dereference it.
 */
public abstract class DownloadManagerFragment extends AbstractFragment{
	
	public static final int DOWNLOADING_TYPE = 1;
	
	public ListView				mListView;
	public Button				btnDelete;
	public CheckBox				mCheckBox;
	public RelativeLayout		rlyDelete;
	public DownloadManagerAdapter adapter;
	
	/**
	 * Number of entities currently marked checked. It is kept in step by hand with the marks, so
	 * every path that changes marks also adjusts it.
	 */
	public int					checkedCount;
	
	public LinearLayout			emptyView;
	
	/**
	 * onLoadComplete clears and refills this object rather than replacing it.
	 */
	public PageEntity<DownloadEntity>				mPageEntity = new PageEntity<DownloadEntity>();
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.downloading_fragment, container, false);
		
		// setView must run before setListener, which attaches listeners to the views it finds;
		// setValue runs last so a subclass can use the views and replace the listeners set here.
		setView(rootView);
		
		setListener();
		
		setValue();
		
		return rootView;
	}
	
	private void setView(View rootView){
		mListView = (ListView)rootView.findViewById(R.id.listview);
		btnDelete = (Button)rootView.findViewById(R.id.btn_delete);
		mCheckBox = (CheckBox)rootView.findViewById(R.id.checkbox);
		rlyDelete = (RelativeLayout)rootView.findViewById(R.id.rly_delete);
		emptyView = (LinearLayout)rootView.findViewById(R.id.lly_no_info);
	}
	
	private void setListener(){
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long click, so no further long-click handling
				// follows.
				return true;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				handleItemOnClickListener(parent, view, position);
				
			}
		});
		
		WidgetOnClickListener mWidgetOnClickListener = new WidgetOnClickListener();
		
		btnDelete.setOnClickListener(mWidgetOnClickListener);
		mCheckBox.setOnClickListener(mWidgetOnClickListener);
	}
	
	
	
	
	public void onLoadComplete(List<DownloadEntity> list){

		Activity activity = (Activity)getActivity();
		// Only a finishing activity stops the update; a null activity still lets the list refill.
		if (activity != null && activity.isFinishing()) {
			return;
		}
		// A null list leaves the page emptied, and the adapter is notified only when a list was
		// given.
		mPageEntity.clearDatas();
		if(list != null){
			mPageEntity.addAllEntitys(list);
			mPageEntity.setCount(list.size());
			adapter.notifyDataSetChanged();
		}
	    // Setting the empty view each time lets the list show lly_no_info whenever the adapter has
	    // no items.
	    mListView.setEmptyView(emptyView);
	}
	
	
	private class WidgetOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (v == btnDelete) {
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				DownloadControl downloadControl = new DownloadControl();
				ArrayList<DownloadEntity> deleteTaskList = downloadControl.getCheckedDownloadTask(mPageEntity.getEntitys());
				// With nothing checked, no dialog is shown.
				if(deleteTaskList.isEmpty()){
					return;
				}
				// Unfinished tasks among them get the dialog that warns of it, as a row's delete does.
				boolean unfinished = false;
				for (DownloadEntity entity : deleteTaskList) {
					// A single status other than 2 is enough: statuses [2, 1] give true, [2, 2]
					// give false.
					unfinished |= entity.getStatus() != 2;
				}
				if (unfinished) {
					downloadControl.showUnfinishDeleteConfirmDialog(DownloadManagerFragment.this, deleteTaskList);
				} else {
					downloadControl.showDeleteConfirmDialog(DownloadManagerFragment.this, deleteTaskList);
				}
			}else if(v == mCheckBox){
				// Select-all marks every entity and sets the count to the list size, so 5 entities
				// make the label show 5; unchecking clears every mark and resets the count to 0.
				if(mCheckBox.isChecked()){
					DownloadControl downloadControl = new DownloadControl();
					downloadControl.addDownloadEntitysCheckedMark(mPageEntity.getEntitys());
					checkedCount = mPageEntity.getEntitys().size();
					btnDelete.setText(getString(R.string.str_delete_with_count, String.valueOf(checkedCount)));
				}else{
					DownloadControl downloadControl = new DownloadControl();
					downloadControl.deleteDownloadEntitysCheckedMark(mPageEntity.getEntitys());
					checkedCount = 0;
					btnDelete.setText(getString(R.string.str_delete_with_count, String.valueOf(checkedCount)));
				}
				// Redraws the rows so their checkboxes match the new marks.
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * Leaves delete mode on back key down only when the adapter is in delete mode and no deletion
	 * is running. It clears the marks, hides the bar and resets the count, then returns true;
	 * otherwise it returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// back
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				if(adapter != null && adapter.getIsDel() && !DownloadControl.isDeleteing){
					adapter.setIsDel(false);
					DownloadControl downloadControl = new DownloadControl();
					downloadControl.deleteDownloadEntitysCheckedMark(mPageEntity.getEntitys());
					rlyDelete.setVisibility(View.GONE);
					checkedCount = 0;
					btnDelete.setText(getString(R.string.str_delete_with_count, String.valueOf(checkedCount)));
					handled = true;
				}
			}
		}
		return handled;
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Activity activity = getActivity();
		if (activity != null) {
			super.onCreate(savedInstanceState);
		}
	}
	
	
	/**
	 * Completion broadcasts are forwarded to the subclass through dataChanged.
	 */
	public void onCompleteBroadCastReceiver(DownloadEntity downloadEntity) {
		dataChanged(downloadEntity);
	}
	
	public void confirmDeleteDownloadTask(List<DownloadEntity> deleteTaskList, boolean ifdeleapk){
		DownloadControl downloadControl = new DownloadControl();
		// The user id is read from MarketSharePrefs at confirm time and passed along with this
		// fragment and the adapter.
		downloadControl.deleteCheckedDownloadTask(this, deleteTaskList, adapter , ifdeleapk, MarketSharePrefs.getUserId(getContext().getApplicationContext()));
	}
	
	/**
	 * Delete downloads tasks completed callback.
	 * @param deletedCount How many download tasks were deleted.
	 */
	public void deleteDownloadTaskComplete(int deletedCount) {
		// Once the list is empty the delete bar is hidden and DownloadDataChangeListener is told
		// with false.
		if(adapter.getCount() == 0){
			// hide the delete bar
			rlyDelete.setVisibility(View.GONE);
			
			DownloadDataChangeListener.downloadManageDataChanged(false);
		}
		
		// For example, 3 checked and 3 deleted leaves the label showing 0.
		checkedCount -= deletedCount;
		btnDelete.setText(getString(R.string.str_delete_with_count, String.valueOf(checkedCount)));
	}

	/**  
	 * Download data has changed. The sub-classes need to handle it.
	 */
	public abstract void dataChanged(DownloadEntity downloadEntity);
	
	/**
	 * The item was clicked. The sub-classes need to handle it.
	 * @param parent this ListView object which you got a item.
	 * @param view item view.
	 * @param position item position.
	 */
	public abstract void handleItemOnClickListener(AdapterView<?> parent, View view, int position);
	
	/**
	 * Show data.
	 */
	public abstract void setValue();
}
