/*
 * Shows the signed-in user's messages in a pull-to-refresh list, fetched from the server ten per
 * page. A pull-down, a login or a logout reloads page 1, and a pull-up asks for the next page.
 * Each response replaces or extends the adapter data and decides whether pull-up stays enabled.
 * Tapping a message marks it read, both locally and on the server, and fetches app details to open
 * an info screen; a long press asks for confirmation and then deletes the message. Server calls
 * run in background tasks whose callbacks update the views.
 */
package com.lanveno.market.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.market.adapter.MessageAdapter;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.entity.MessageEntity;
import com.lanveno.market.factory.AppFactory;
import com.lanveno.market.factory.GetMessageFactory;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.factory.SetMessageReadFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.json.GetMessagesJson;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends AbstractFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Page size sent with every message request; together with totalNum it decides when pull-up is
	 * switched off.
	 */
	private final int PAGESIZE = 10;
	private PullToRefreshListView listView;
	private MessageAdapter adapter;
	private Activity mActivity;
	/**
	 * Read from preferences in initView and refreshed by the login listener; it becomes -1 after a
	 * logout.
	 */
	private int user_id;
	/**
	 * Created once on the first loading request and then reused with show() instead of being
	 * created again.
	 */
	private CustomDialog mLoadingTip;
	/**
	 * Holds only the latest message request, so getMessages and onDetach can call cancel on it.
	 */
	private Executable<Map<String, Object>> mExecutable;
	/**
	 * Scratch list refilled from each non-empty response, so it holds one page at a time, not the
	 * whole list.
	 */
	private List<MessageEntity> collects = new ArrayList<MessageEntity>();
	private TextView no_message,find_app;

	/**
	 * Last page that returned messages; pull-up asks for currentPage + 1.
	 */
	private int currentPage = 1;
	private boolean hasMore = true;
	private String TAG = MessageFragment.class.getSimpleName();
	/**
	 * Registered in onCreateView and removed in onDestroyView, so it only reloads while the view
	 * exists.
	 */
	private LoginListener mLoginListener = new LoginListener() {
		@Override
		public void onLogout(int oldUserId) {
			user_id = -1;
			// initData checks the user id in preferences, not this field, when it decides between
			// loading and showing the empty view.
			initData();
		}

		@Override
		public void onLoginComplete(boolean success, int errorCode, String errorMsg) {
			if (success) {
				user_id = MarketSharePrefs.getUserId(getContext().getApplicationContext());
				initData();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contextView = inflater.inflate(R.layout.message_tab, container,
				false);
		initView(contextView);
		// The view is inflated and wired before the listener is added, so a login event never
		// finds listView or no_message missing.
		LoginFactory.addLoginListener(mLoginListener);
		return contextView;
	}

	@Override
	public void onDestroyView() {
		LoginFactory.removeLoginListener(mLoginListener);
		super.onDestroyView();
	}

	private void initView(View contextView) {
		mActivity = getActivity();
		user_id = MarketSharePrefs.getUserId(mActivity);

		no_message = (TextView) contextView.findViewById(R.id.no_message);
        find_app = (TextView)contextView.findViewById(R.id.find_app);
		
		listView = (PullToRefreshListView) contextView.findViewById(R.id.list_view);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);

        // The first proxy styles only the pull-down header and the second only the pull-up footer,
        // so each gets its own labels.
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
        adapter = new MessageAdapter(mActivity);
        listView.setAdapter(adapter);
		
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracting one turns the list position into an adapter index; tapping position
				// 1 opens item 0.
				MessageEntity entity = (MessageEntity)adapter.getItem(position-1);
				// The row is marked read and redrawn at once, before the server has confirmed it.
				entity.setIs_read(1);
				adapter.notifyDataSetChanged();
				requestAppInfo(entity.getSoft_id(),entity.getPackageName());
				setMessageRead(mActivity, entity.getId());
			}
		});
        
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				
				DialogFactory.showDialog(mActivity, getString(R.string.default_dialog_title),getString(R.string.del_message),  getString(R.string.sure), getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is captured as final so the confirm button can look up the same
						// row once the dialog closes.
						MessageEntity entity = (MessageEntity)adapter.getItem(position-1);
						deleteMessage(mActivity, entity);
					}
				}, null);
				return true;
			}
		});
	}
	

	/**
	 * Fire-and-forget: the tapped row already shows as read, and a server failure is only written
	 * to the log.
	 */
	public void setMessageRead(final Context context,final int msg_id){
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new SetMessageReadFactory().setMessageRead(context, user_id, msg_id);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			
			@Override
			public void handle(Map<String, Object> result) {
				if(!RetStatus.isAccessServiceSucess(result)){
					int ret = RetStatus.getServiceCode(result);
					String message = RetStatus.getServiceMessage(result);
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG,"设置消息已读失败 ret " + ret + " message " + message, true);
				}
			}
		}, null);
	}
	
	/**
	 * Runs only when a network is available; the row leaves the adapter only after the server
	 * reports success, and the waiting dialog is dismissed either way.
	 */
	public void deleteMessage(final Context context,final MessageEntity entity){
		try {
			if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.ToastLengthShort(mActivity,getString(R.string.check_network));
			} else{
				final CustomDialog dialog = DialogFactory.showLoginWaitingDialog(mActivity);
				AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
					
					@Override
					public Void call() {
						return null;
					}
				}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

					@Override
					public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
						return new SetMessageReadFactory().deleteMessage(context, user_id, entity.getId());
					}
				}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
					
					@Override
					public void handle(Map<String, Object> result) {
						if(RetStatus.isAccessServiceSucess(result)){
							adapter.removeMessage(entity);
							ToastUtil.ToastLengthShort(mActivity, getString(R.string.del_msg_sucess));
						}else{
							int ret = RetStatus.getServiceCode(result);
							String message = RetStatus.getServiceMessage(result);
							FileUtil.FileLogUtil.writeLogtoSdcard(TAG,"删除失败 ret " + ret + " message " + message, true);
						}
						DialogUtil.dismissProgressDialog(mActivity, dialog);
					}
				}, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initData() {
		// Resets paging and reloads page 1 with the loading dialog when a positive user id is
		// stored, otherwise shows the empty view.
		if (MarketSharePrefs.getUserId(mActivity) > 0) {
			currentPage = 1;
			hasMore = true;
			
			collects.clear();
			getMessages(mActivity, user_id, 1, true);
		} else {
			listView.setVisibility(View.GONE);
			no_message.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDetach() {
		if (mExecutable != null) {
			mExecutable.cancel();
		}
		super.onDetach();
	}

	private void requestAppInfo(final int appId,final String pkgName) {
		if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
			ToastUtil.ToastLengthShort(mActivity, getString(R.string.check_network));
		} else {
			final CustomDialog dialog = DialogFactory.showLoginWaitingDialog(mActivity);
			// The constructor arguments come back as params in onRun and through getParams() in
			// postResult: index 0 context, 1 appId, 2 package name.
			Executable<Object> exec = new Executable<Object>(mActivity.getApplicationContext(),appId,pkgName) {

				@Override
				public void postResult(Object data) {
					// When the activity is finishing nothing is shown and the dialog is not
					// dismissed here.
					if(!mActivity.isFinishing()){
						int appId = (Integer) getParams()[1];
						// onRun returns an AppEntity, 63, 62 or null; any other value is ignored
						// apart from closing the dialog.
						if (data != null) {
							if (data instanceof AppEntity){
								AppEntity  app = (AppEntity) data;
								app.setAppId(appId);
								if(mActivity instanceof AbstractActivity){
									AppInfoActivity.start(mActivity,app,mActivity.getResources().getColor(R.color.app_recommend_status_bar_color_translu),((AbstractActivity)mActivity).getNavigatorBackgrounColor());
								}else{
									AppInfoActivity.start(mActivity,app);
								}
							}else if(data instanceof Integer && (Integer)data == 63){
								ToastUtil.ToastLengthShort(getContext().getApplicationContext(), getContext().getString(R.string.app_off_line_tip));
							}else if(data instanceof Integer && (Integer)data == 62){
								ToastUtil.ToastLengthShort(getContext().getApplicationContext(), getContext().getString(R.string.app_no_exist_tip));
							}
						} else {
							ToastUtil.ToastLengthShort(getContext().getApplicationContext(), getContext().getString(R.string.str_operate_fail));
						}
						dialog.dismiss();
					}
				}

				@Override
				public Object onRun(Object... params) {
					Context context = (Context) params[0];
					int appId = (Integer)params[1];
					String pkgName =  (String)params[2]; 
					// Math.max turns the logged-out id -1 into 0 before the request.
					Map<String,Object> map = new AppFactory(context).getAppInfo(appId,Math.max(0, user_id),pkgName,1);
					// An app-info result is returned only when ret is 0 and "appInfo" is present;
					// with ret 0 and no appInfo, null is returned and the generic failure toast is
					// shown.
					if (map != null && map.size() > 0) {
						// A map without "ret" is not treated as a success.
						if (Integer.valueOf(0).equals(map.get("ret"))) {
							if (map.containsKey("appInfo")) {
								return (AppEntity) map.get("appInfo");
							}
						} else {
							// Only 63 and 62 are passed back as codes; any other nonzero ret ends
							// up as null.
							if (map.get("ret").equals(63)) {
								return 63;
							}else if(map.get("ret").equals(62)){
								return 62;
							}
						}
					}

					return null;
				}
			};
			exec.start(null);
		}
	}

	private void getMessages(final Context context,final int user_id, final int page, boolean showLoading) {

		if (!NetWorkUtil.isNetworkAvailable(mActivity)) {

			ToastUtil.ToastLengthShort(mActivity, getString(R.string.check_network));

		} else {
			// Pull gestures pass false, because the list already shows its own refreshing header
			// or footer.
			if (showLoading) {//show loading
				if (mLoadingTip == null) {
					mLoadingTip = DialogFactory.showLoginWaitingDialog(context);
				} else {
					mLoadingTip.show();
				}
			}
			// The earlier request is cancelled before the field is replaced, so only the newest
			// page should reach postResult.
			if (mExecutable != null) {
				mExecutable.cancel();
			}
			mExecutable = new Executable<Map<String, Object>>() {

				@Override
				public void postResult(Map<String, Object> result) {
					// Stays 0 when TOTAL_NUM is missing, and then pull-up is always switched off
					// below.
					int totalNum = 0;
					if (!mActivity.isFinishing()) {
						if (RetStatus.isAccessServiceSucess(result)) {
							if (result.containsKey(GetMessagesJson.TOTAL_NUM)) {
								totalNum = (Integer) result.get(GetMessagesJson.TOTAL_NUM);
							}
							try {
								JSONArray jsonAges = (JSONArray) result.get(GetMessagesJson.MESSAGE_LIST);
								// An empty or missing list leaves collects and currentPage
								// unchanged, so a later pull-up asks for the same page again.
								if (jsonAges != null && jsonAges.length() > 0) {
									collects.clear();
									for (int i = 0; i < jsonAges.length(); i++) {
										JSONObject object = (JSONObject) jsonAges.getJSONObject(i);
										MessageEntity messageEntity = new MessageEntity();
										messageEntity.setId(object.getInt("id"));
										messageEntity.setContent(object.getString("content"));
										messageEntity.setMessage_time(object.getString("create_time"));
										messageEntity.setIs_read(object.getInt("is_read"));
										messageEntity.setSoft_id(object.getInt("soft_id"));
										messageEntity.setType_id(object.getInt("type_id"));
										messageEntity.setPackageName(object.getString("packageName"));
										collects.add(messageEntity);
									}

									// Page 1 replaces the adapter contents and later pages are
									// added to them, with the page number passed along.
									if (page == 1){
										adapter.setData(collects);
									}else{
										adapter.addMessage(collects, page);
									}
									currentPage = page;
								}
								FileUtil.FileLogUtil.writeLogtoSdcard(TAG,getString(R.string.getmessage_success), true);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} 	else {
							int ret = RetStatus.getServiceCode(result);
							String message = RetStatus.getServiceMessage(result);
							ToastUtil.ToastLengthShort(mActivity, message);
							FileUtil.FileLogUtil.writeLogtoSdcard(TAG,"获取消息列表失败 ret " + ret + " message " + message,true);
						}

						if (adapter.getCount() == 0) {
							listView.setVisibility(View.GONE);
							no_message.setVisibility(View.VISIBLE);
							
						} else {
							listView.setVisibility(View.VISIBLE);
							no_message.setVisibility(View.GONE);
						}
						DialogUtil.dismissProgressDialog(mActivity, mLoadingTip);
                        listView.onRefreshComplete();
                        // Example: totalNum 25 and pages 1–2 loaded gives 20 < 25, so both pulls
                        // stay enabled; after page 3 the count is 25 and only pull-down remains.
                        if (adapter.getCount() >= totalNum) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
					}
				}

				@Override
				public Map<String, Object> onRun(Object... params) {
					// page and user_id are the final parameters captured by this call, not the
					// fields as they are when the task runs.
					return new GetMessageFactory().getMessages(mActivity,user_id, PAGESIZE, page);
				}
			};

			mExecutable.start(null);
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Same reset as initData, but without the loading dialog and without the stored
			// user-id check.
			currentPage = 1;
			hasMore = true;
			collects.clear();
			getMessages(mActivity, user_id, 1, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With a count of 0 or 1 there is nothing to page from, so page 1 is reloaded instead
			// of currentPage + 1.
			if (adapter.getCount() > 1) {
				getMessages(mActivity, user_id, currentPage+1, false);				
			}else{
				getMessages(mActivity, user_id, 1, false);
			}
		}
}
