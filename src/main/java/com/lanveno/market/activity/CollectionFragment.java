/*
 * Shows the signed-in user's favourited apps in a pull-to-refresh list, loaded from the server ten
 * at a time, and lets the user remove one through a small popup dialog. Startup, login changes and
 * pulls all go through getCollection, whose Executable fetches a page through CollectionFactory
 * and then, in postResult, replaces or extends the adapter's data, toggles the empty view and
 * chooses the pull mode. Removal goes through delCollection, which deletes on the server and in
 * AppFavoriteDao, then reloads page one. The login listener and the broadcast receiver are
 * registered in onCreateView and onAttach, and removed in onDestroyView and onDetach.
 */
package com.lanveno.market.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.market.R;
import com.lanveno.market.adapter.CollectionAdapter;
import com.lanveno.market.dao.AppFavoriteDao;
import com.lanveno.market.entity.CollectionEntity;
import com.lanveno.market.factory.CollectionFactory;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionFragment extends AbstractFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>
{
	private int user_id;
	private PullToRefreshListView listView;
	private LinearLayout lly_no_info;
	private TextView find_app;
	private CollectionAdapter adapter;
	/**
	 * Last page that loaded successfully; it stays -1 until the first page arrives, and the next
	 * pull-up asks for currentPage + 1.
	 */
	private int currentPage = -1;
	private final int	PAGESIZE = 10;
	private TextView delete_collect;
	private CustomDialog mLoadingTip;
	private CustomDialog mDialog;
	/**
	 * The adapter receives this set once, in initView, so a set passed to setInstallPackages only
	 * reaches the adapter if it is passed before the view is created.
	 */
	private Set<String> mInstalledPackages = new HashSet<String>();
	/**
	 * The running fetch and delete tasks are kept in these fields so that onDetach can cancel
	 * them.
	 */
	private Executable<Map<String,Object>> mExecutableGet;
	private Executable<Boolean> mExecutableDel;
	private Activity mActivity;
	/**
	 * The entry whose delete button last opened mDialog; the dialog's delete action removes this
	 * entry.
	 */
	private CollectionEntity cancelCollection;
	/**
	 * 外面传过来已安装的包
	 */
	public void setInstallPackages(Set<String> pacages){
		// A null argument is ignored, so the field keeps its previous set, which starts out empty.
		if(pacages !=null){
			mInstalledPackages = pacages;
		}
	}
	public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) 
	{
		final View contextView = inflater.inflate(R.layout.collection_tab, container, false);
		initView(contextView);
		// Paired with removeLoginListener in onDestroyView.
		LoginFactory.addLoginListener(mLoginListener);
		return contextView;
	}
	
	private void initView(View contextView) {
		mActivity = getActivity();
		// Read once here; after that, only the login listener updates user_id.
		user_id = MarketSharePrefs.getUserId(getActivity());
		
		find_app = (TextView) contextView.findViewById(R.id.find_app);
		
		listView = (PullToRefreshListView) contextView.findViewById(R.id.list_view);
		// BOTH lets a pull down reload page one and a pull up load the next page; postResult
		// narrows this to PULL_FROM_START once every item is loaded.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		
		ILoadingLayout ll = listView.getLoadingLayoutProxy(true, false);
		ll.setLoadingDrawable(getContext().getResources().getDrawable(R.drawable.loading));
		ll.setRefreshingLabel(getContext().getString(R.string.refresh));
		ll.setReleaseLabel(getContext().getString(R.string.pull_to_refresh));
		ll.setPullLabel(getContext().getString(R.string.pull_to_refresh));
		ll = listView.getLoadingLayoutProxy(false, true);
		ll.setLoadingDrawable(getContext().getResources().getDrawable(R.drawable.loading));
		ll.setRefreshingLabel(getContext().getString(R.string.loading));
		ll.setReleaseLabel(getContext().getString(R.string.pull_to_load_next));
		ll.setPullLabel(getContext().getString(R.string.pull_to_load_next));
		lly_no_info = (LinearLayout) contextView.findViewById(R.id.lly_no_info);
		
		// The host activity is cast to IImageLoader, so an activity that does not implement it
		// throws ClassCastException here.
		adapter = new CollectionAdapter(getActivity(), (IImageLoader)getActivity(), new myBtnClick());
		adapter.setInstalledPackages(mInstalledPackages);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is reduced by one to get the adapter index, so a click at
				// position 0 asks the adapter for index -1.
				CollectionEntity data = (CollectionEntity) adapter.getItem(position-1);
				if(data != null)
				{
					final Activity activity = CollectionFragment.this.getActivity();
					// Hosts that are an AbstractActivity also pass the status bar colour and their
					// navigator colour to the detail screen.
					if (activity instanceof AbstractActivity) {
						AppInfoActivity.start(mActivity,
								data.toAppEntity(),
								activity.getResources().getColor(R.color.app_recommend_status_bar_color_translu),
								((AbstractActivity) activity).getNavigatorBackgrounColor());
					}
					else{
						AppInfoActivity.start(mActivity,
								data.toAppEntity());
					}
					
				}
			}
		});	
		
		find_app.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(mActivity, MarketActivity.class);
				startActivity(intent);
			}
		});
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.BOTTOM;
		
		View wxView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_collection_cancel, null);
		
		// One dialog is built here and reused for every delete request; myBtnClick moves it next
		// to the tapped row each time it is shown.
		mDialog = new CustomDialog(mActivity, R.style.DelCollectionDialogTheme,CustomDialog.WidthType.WRAP_CONTENT);
		mDialog.setContentView(wxView, lp);
		
		delete_collect = (TextView)wxView.findViewById(R.id.delete_collect);
		delete_collect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Deletes the entry that myBtnClick stored when it opened this dialog.
				delCollection(cancelCollection);
				mDialog.dismiss();
			}
		});
	}
	private LoginListener mLoginListener = new LoginListener()
	{
		@Override
		public void onLogout(int oldUserId) 
		{
			// initData checks the id stored in MarketSharePrefs rather than this field, so after a
			// logout it shows the empty view if the stored id is no longer positive.
			user_id = -1;
			initData();
			
		}
		
		@Override
		public void onLoginComplete(boolean sucess, int errorCode,String sucMsg) 
		{
			if(sucess)
			{
				// After a successful login, the id is read again and page one is reloaded with the
				// loading dialog shown.
				user_id = MarketSharePrefs.getUserId(getContext().getApplicationContext());
				initData();
			}
		}
	};
	// 当软件安装或卸载更新下载状态
		public void onAppInstalledChanged(String packageName, boolean isInstall)
		{
			if (listView != null) {
				ListView listViewWrapper = (ListView) listView
						.getRefreshableView();
				// Only the rows on screen are updated: for example, if rows 3 to 7 are visible,
				// count is 5 and child views 0 to 4 are checked. Children whose tag is not a
				// ViewHold are skipped.
				int count = listViewWrapper.getLastVisiblePosition()
						- listViewWrapper.getFirstVisiblePosition() + 1;
				View view = null;
				for (int i = 0; i < count; i++) 
				{
					view = (View) listViewWrapper.getChildAt(i);
					if (view != null) 
					{
						if (view.getTag() instanceof CollectionAdapter.ViewHold) 
						{
							CollectionAdapter.ViewHold vh = (CollectionAdapter.ViewHold) view.getTag();
							if(isInstall)
							{
								vh.actionBtnControl.onAppInstalled(packageName);
							}
							else
							{
								vh.actionBtnControl.onAppUninstalled(packageName);
							}
						}
					}
				}
			}
		}
		private BroadcastReceiver mOfflineReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// When this broadcast carries an app id that matches a listed entry, the entry is
				// removed by the same path the dialog uses. A missing extra gives -1, and an id
				// with no match does nothing.
				if ("com.lanveno.market.action.APP_INFO_COLLECT_ERROR"
						.equals(intent.getAction())) {
					
					if(adapter == null)
					{
						return;
					}
					int appId = intent.getIntExtra("ACTION_APP_OFFLINE_EXTRA", -1);
					CollectionEntity offline = adapter.findItem(appId);
					if (offline != null) {
						delCollection(offline);
						// Closes the delete dialog in case it is open.
						mDialog.dismiss();
					}
				}
			}
		};

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		IntentFilter itf = new IntentFilter("com.lanveno.market.action.APP_INFO_COLLECT_ERROR");
		// Registered on the context when the fragment attaches; onDetach unregisters it.
		getContext().registerReceiver(mOfflineReceiver, itf);
	}
	public void onDownloadStatusChanged(String url, int status, int userId) {
		if (listView != null) {
			ListView listViewWrapper = (ListView) listView
					.getRefreshableView();
			int count = listViewWrapper.getLastVisiblePosition()
					- listViewWrapper.getFirstVisiblePosition() + 1;
			View view = null;
			for (int i = 0; i < count; i++) {
				view = (View) listViewWrapper.getChildAt(i);
				if (view != null) {

					if (view.getTag() instanceof CollectionAdapter.ViewHold) {
						CollectionAdapter.ViewHold vh = (CollectionAdapter.ViewHold) view.getTag();
						// Both the row's button controller and the row holder itself are told
						// about the new download status.
						vh.actionBtnControl.onDownloadStatusChanged(url, status, userId);
						vh.onDownloadStateChanged(getContext(), url, status, userId);
					}

				}
			}

		}
		
	}
	@Override
	public void onDestroyView()
	{
		LoginFactory.removeLoginListener(mLoginListener);
		super.onDestroyView();
	}
	@Override
	public void onDetach() {
		getContext().unregisterReceiver(mOfflineReceiver);
		// Any fetch or delete task still held in these fields is cancelled as the fragment
		// detaches.
		if(mExecutableGet != null){
			mExecutableGet.cancel();
		}
		if(mExecutableDel != null){
			mExecutableDel.cancel();
		}
		super.onDetach();
	}
	public void initData() {
		// A positive stored id loads page one with the loading dialog shown; otherwise no request
		// is made and the empty view replaces the list.
		if (MarketSharePrefs.getUserId(mActivity) > 0) {
			getCollection(1, true);
		} else {
			listView.setVisibility(View.GONE);
			lly_no_info.setVisibility(View.VISIBLE);
		}
	}
	
	private void delCollection(final CollectionEntity collection)
	{
		// The code reads the constructor arguments back by index: 0 is the context, 1 is the entry
		// and 2 is the user id.
		mExecutableDel = new Executable<Boolean>(getContext().getApplicationContext(),collection,MarketSharePrefs.getUserId(getContext().getApplicationContext()))
		{
			@Override
			public void postResult(Boolean data) 
			{
				Context context = (Context)getParams()[0];
				// A null or false result shows the failure toast. A true result is returned only
				// after the server succeeded and the local row was deleted.
				if(data != null && data )
				{
					CollectionEntity collection = (CollectionEntity)getParams()[1];
					adapter.removeData(collection);
					// After the removal, page one is reloaded without the loading dialog, which
					// also resets the paging and the pull mode.
					getCollection(1, false);
				}
				else
				{
					ToastUtil.ToastLengthShort(context, context.getString(R.string.cancel_collection_fail));
				}
			}
			
			@Override
			public Boolean onRun(Object... params) 
			{
				Context context = (Context)params[0];
				CollectionEntity collection = (CollectionEntity)params[1];
				int userId = (Integer)params[2];
				
				// Without a positive user id, no request is sent and the result is false.
				if(userId > 0)
				{
					Map<String,Object> map = new CollectionFactory().delCollection(context,userId, collection.getSoft_id());
					// The local favourite row is deleted only after the server confirms, so the
					// local table is left unchanged when the server call fails.
					if(RetStatus.isAccessServiceSucess(map))
					{
						AppFavoriteDao dao = new AppFavoriteDao(context);
						dao.delFavoriteApp(collection.getSoft_id(), userId);
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
				
			}
		};
		mExecutableDel.start(null);
	}
	
	private void getCollection(final int page,final boolean showLoadingTip) 
	{
		try
		{
			// With no network, a toast is shown and the refresh spinner stops; no request is made
			// and the list stays as it was.
			if(!NetWorkUtil.isNetworkAvailable(mActivity))
			{
				ToastUtil.ToastLengthShort(mActivity, getString(R.string.check_network));
				listView.onRefreshComplete();
				return;
			}
			if(showLoadingTip)
			{
				// The loading dialog is created the first time it is needed and shown again on
				// later calls.
				if(mLoadingTip == null)
				{
					mLoadingTip = DialogFactory.showLoginWaitingDialog(mActivity);
				}
				else
				{
					mLoadingTip.show();
				}
			}
			
			// Only one fetch is tracked, so the earlier task is cancelled before its reference is
			// overwritten; this keeps onDetach able to cancel the newest one.
			if(mExecutableGet != null){
				mExecutableGet.cancel();
			}
			mExecutableGet = new Executable<Map<String,Object>>()
			{
				@Override
				public void postResult(Map<String,Object> result) 
				{
					// If the activity is finishing, the result is dropped without touching any
					// views.
					if(mActivity.isFinishing())
					{
						return ;
					}
				    List<CollectionEntity> data = null;
					int totalNum = 0;
					if(RetStatus.isAccessServiceSucess(result))
					{
						data = (List)result.get("list");
						if(result.containsKey("total"))
						{
							totalNum = ((Integer)result.get("total"));
						}
						
						if(data != null)
						{
							// Page one replaces the list and later pages are appended. currentPage
							// advances only when a list actually came back.
							if(page == 1)
							{
								adapter.setCollectionList(data);
							}
							else
							{
								adapter.addData(data);
							}
							currentPage = page;
						}
					}
					else
					{
						// On failure, the server's message is shown as a toast and the items
						// already loaded are kept.
						String message = RetStatus.getServiceMessage(result);
						ToastUtil.ToastLengthShort(mActivity, message);
					}
					if(adapter.getCount() == 0)
					{
						listView.setVisibility(View.GONE);
						lly_no_info.setVisibility(View.VISIBLE);
					}
					else
					{
						listView.setVisibility(View.VISIBLE);
						lly_no_info.setVisibility(View.GONE);
					}
					DialogUtil.dismissProgressDialog(mActivity, mLoadingTip);
					listView.onRefreshComplete();
					// For example, with a total of 23, pages one and two give 20 items, which is
					// fewer than 23, so BOTH is kept; page three brings the count to 23, so only
					// pull-down remains.
					if(adapter.getCount() >= totalNum)
					{
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					else
					{
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					
				}
				
				@Override
				public Map<String,Object> onRun(Object... params) 
				{
					return new CollectionFactory().getCollectionList(mActivity, user_id, PAGESIZE, page);
				}
			};
			mExecutableGet.start(null);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		getCollection(1, false);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// With an empty adapter, page one is requested instead of currentPage + 1, which would be
		// 0 while currentPage is still -1.
		if(adapter.getCount() > 0)
		{
			getCollection(currentPage + 1, false);
		}
		else
		{
			getCollection(1, false);
		}
	}
	
	/**
	 * Places the shared delete dialog near the tapped row's button and records which entry it is
	 * for.
	 */
	private class myBtnClick implements CollectionAdapter.BtnClick {
		@Override
		public void onClick(View v,CollectionEntity config) {
			Window win=mDialog.getWindow();
			WindowManager.LayoutParams lp=win.getAttributes();
			int location[] = new int[2];
			int location2[] = new int[2];
			v.getLocationInWindow(location);
			lly_no_info.getLocationInWindow(location2);
			// The dialog's offset is the button's window position minus that of lly_no_info,
			// adjusted by dimension resources. For example, a button at x 600, a layout at x 0 and
			// a left offset of 40 give an x of 560.
			lp.x=location[0]-location2[0]-v.getResources().getDimensionPixelSize(R.dimen.collection_delete_offset_left);
			lp.y=location[1]-location2[1]+v.getResources().getDimensionPixelSize(R.dimen.collection_delete_offset_top);
			win.setAttributes(lp);
			
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.show();
			// Set on each click; the dialog's delete action reads it only when the user confirms.
			cancelCollection = config;
		}
	}
}
