/*
 * Shows a paged ranking of apps in a pull-to-refresh list, with a header built from the first
 * page, and keeps the action buttons of on-screen rows in step with login, install, uninstall and
 * download broadcasts. loadAppRanking fetches one page on a background Executable: onRun calls
 * AppFactory.getAppList and flags entries that can be upgraded locally, and postResult either
 * replaces the data (page 0) or appends it, then advances mCurrentPage. Pulling down reloads page
 * 0 and pulling up asks for mCurrentPage + 1. When the network returns while page 0 or no page is
 * the current one, page 0 is reloaded. Scroll callbacks post a delayed message whose handler
 * reports exposure for the items between the exposureLast watermark and the last visible item.
 * Receivers and listeners registered in onCreateView and onAttach are removed in onDestroyView and
 * onDetach.
 */
package com.lanveno.market.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanveno.market.R;
import com.lanveno.market.adapter.AppRankingAdapter;
import com.lanveno.market.control.AppRankingHeaderControl;
import com.lanveno.market.control.LocalAppsUpgradeControl;
import com.lanveno.market.control.ReportControl;
import com.lanveno.market.control.TipController;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.entity.ReportEntity;
import com.lanveno.market.factory.AppFactory;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.interfaces.ScrollingStateObserver;
import com.lanveno.market.receiver.NetworkStateReciver;
import com.lanveno.market.util.MarketConstants;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.ReportUtil;
import com.lanveno.market.util.Utilities;
import com.lanveno.market.util.threads.Executable;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melsarel.base.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppRankingFragment extends AbstractFragment
            implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener,
            										ScrollingStateObserver, AbsListView.OnScrollListener{

    private PullToRefreshListView mRefreshList;
    private AppRankingHeaderControl mHeaderControl;
    private TipController mTipControl;
    private AppRankingAdapter mAdapter;
    /**
     * Guards against overlapping loads. It is set before the background task starts and cleared in
     * postResult, and while it is true loadAppRanking does nothing.
     */
    private boolean mRankingLoading;
    /**
     * Page number of the last non-empty result. Pulling up requests one past it, and a null or
     * empty response leaves it unchanged.
     */
    private int mCurrentPage;
    /**
     * Mirrors the list's last scroll state from onScrollStateChanged; isScrolling reads it.
     */
    protected int scrollState = SCROLL_STATE_IDLE;
    /**
     * Becomes true after the first non-empty result. Until then, each time the page becomes
     * visible an automatic refresh is started.
     */
    private boolean mHasLoad;
    /**
     * Exclusive end index of the items already reported as exposed. It is reset to 0 on pull-down
     * so that the reloaded list is reported again from its start.
     */
    private int exposureLast = 0;
    /**
     * Latest page-0 result, used for the first-three exposure report. It stays null until page 0
     * loads, which keeps onScroll from reporting anything.
     */
    private List<AppEntity> mData = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_ranking_layout, container, false);
        mRefreshList = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mRefreshList.setOnRefreshListener(this);
        mRefreshList.setOnItemClickListener(this);
        // BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout ll;
        // The (true, false) proxy styles only the start loading layout; the (false, true) proxy
        // further down styles only the end one.
        ll = mRefreshList.getLoadingLayoutProxy(true, false);
        ll.setLoadingDrawable(getContext().getResources().getDrawable(
                R.drawable.loading));
        ll.setRefreshingLabel(getContext().getString(R.string.refresh));
        ll.setReleaseLabel(getContext().getString(R.string.pull_to_refresh));
        ll.setPullLabel(getContext().getString(R.string.pull_to_refresh));
        ll = mRefreshList.getLoadingLayoutProxy(false, true);
        ll.setLoadingDrawable(getContext().getResources().getDrawable(
                R.drawable.loading));
        ll.setRefreshingLabel(getContext().getString(R.string.loading));
        ll.setReleaseLabel(getContext().getString(R.string.pull_to_load_next));
        ll.setPullLabel(getContext().getString(R.string.pull_to_load_next));
        View header = inflater.inflate(R.layout.app_ranking_header_lay,
                mRefreshList.getRefreshableView(), false);
        // From here on, list positions include this header, so onItemClick and onScroll subtract
        // getHeaderViewsCount to get data indices.
        mRefreshList.getRefreshableView().addHeaderView(header);
        mHeaderControl = new AppRankingHeaderControl(getContext(),
                (ViewGroup) header);
        // The header control's receiver stays registered until onDestroyView unregisters it.
        mHeaderControl.registerBroadcastReceiver(getContext());
        mAdapter = new AppRankingAdapter(this, this);
        
        mRefreshList.setAdapter(mAdapter);
        mTipControl = new TipController(getContext());
        mTipControl.attachTo((ViewGroup) view);
        // Removed again in onDestroyView, so network changes reach this fragment only while its
        // view exists.
        NetworkStateReciver.addChangedCallback(mNetworkChanged);
        // 注册接收app安装卸载的broadcast
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI as their data. A filter with no data scheme only
        // matches intents without data, so without this line neither action would be delivered.
        intentFilter.addDataScheme("package");
        getContext().registerReceiver(mInstallAppReceiver, intentFilter);
        // 注册接收app下载状态的broadcast
        IntentFilter intentFilter1 = new IntentFilter("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE");
        getContext().registerReceiver(mDownloadAppReceiver, intentFilter1);
        mRefreshList.setOnScrollListener(this);
        return view;
    }

    
    @Override
    public void onAttach(Context context) {
    	super.onAttach(context);
    	// The login listener is registered for the attached lifetime and removed in onDetach
    	// before super.onDetach.
    	LoginFactory.addLoginListener(mLoginListener);
    }



	@Override
    public void onDetach() {
    	LoginFactory.removeLoginListener(mLoginListener);
    	super.onDetach();
    }



	/**
	 * Pushes the new login state only to rows currently attached to the ListView. Each child's tag
	 * is checked, so the header view and rows without a ViewHolder tag are skipped.
	 */
	private void onLoginStateChanged(boolean login, int userId) {
        ListView listView = mRefreshList.getRefreshableView();
        // Number of visible positions, for example first 3 and last 9 give 7. Child indices are
        // relative to the first visible one, so 0..6 are walked.
        int line = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
        // A logout always forwards userId -1, whatever id was received.
        if (!login) {
        	userId = -1;
        }
        for (int i = 0; i < line; i++) {
            View view = listView.getChildAt(i);
            if (view != null && view.getTag() instanceof AppRankingAdapter.ViewHolder) {
                AppRankingAdapter.ViewHolder vh = (AppRankingAdapter.ViewHolder) view.getTag();
                vh.actionBtnControl.onLoginStateChanged(login, userId);
            }
        }
        
    }

    /**
     * A failed login is ignored. A successful one reads the user id from MarketSharePrefs rather
     * than from the callback.
     */
    private LoginListener mLoginListener = new LoginListener() {

		@Override
		public void onLoginComplete(boolean success, int code, String msg) {
			if (success) {
				onLoginStateChanged(true,
						MarketSharePrefs.getUserId(getContext().getApplicationContext()));
			}
		}

		@Override
		public void onLogout(int userID) {
			onLoginStateChanged(false, userID);
		}
    	
    };
    
    @Override
    public void onDestroyView() {
        if (mHeaderControl != null) {
            mHeaderControl.unRegisterBroadcastReceiver(getContext());
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. It is swallowed so the rest of the teardown still runs.
        try {
            getContext().unregisterReceiver(mInstallAppReceiver);
        } catch (IllegalArgumentException e) {
        }
        try {
            getContext().unregisterReceiver(mDownloadAppReceiver);
        } catch (IllegalArgumentException e) {
        }
        NetworkStateReciver.removeChangedCallback(mNetworkChanged);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Title and colours are applied each time the page becomes visible. The delayed refresh
        // below is only scheduled while no non-empty result has arrived yet.
        if (isVisibleToUser) {
            Context context = getContext();
            setTitle(context.getString(R.string.app_ranking_title));
            setColorTheme(
                    context.getResources().getColor(R.color.app_ranking_tool_bar_color),
                    context.getResources().getColor(R.color.app_ranking_status_bar_color),
                    context.getResources().getColor(R.color.app_ranking_navigator_bar_color));
            if (!mHasLoad) {
                // After 500 ms the list enters its refreshing state, so data loads without a user
                // gesture.
                mRefreshList.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mRefreshList.setRefreshing(true);
                    }
                }, 500);
            }
        }
    }

    @Override
    public int getPageIconResId(int position) {
        return R.drawable.app_ranking_indicator;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 0 replaces the data and indices restart at 0, so the exposure watermark must
        // restart as well.
        exposureLast = 0;
        loadAppRanking(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    	// An empty adapter means no page is shown yet, so page 0 is loaded instead of skipping to
    	// mCurrentPage + 1.
    	if (mAdapter.getCount() > 0) {
    		loadAppRanking(mCurrentPage + 1);
    	}else {
    		loadAppRanking(0);
		}
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Converts the list position to a data index, for example one header and a click at
        // position 1 gives item 0.
        position -= mRefreshList.getRefreshableView().getHeaderViewsCount();
        AppEntity app = (AppEntity) mAdapter.getItem(position);
        Object object = getActivity();
        // Only inside an AbstractActivity is the click reported and the detail page opened with
        // the ranking's translucent status colour and the activity's navigator colour. Otherwise
        // it opens with defaults and nothing is reported.
        if(object instanceof AbstractActivity) {
        	ReportControl.reportClick(getContext(), app.getPackageName(), 2, 2, app.toReporEntity());
        	AbstractActivity activity = (AbstractActivity)object;
        	AppInfoActivity.start(activity, app, 
        			activity.getResources().getColor(R.color.app_ranking_status_bar_color_translu), 
        			activity.getNavigatorBackgrounColor());
        }else {        	
        	AppInfoActivity.start(getContext(), app);
        }
    }

    private BroadcastReceiver mInstallAppReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            	// getDataString returns something like "package:com.x"; removing the prefix leaves
            	// the bare package name that the row controls compare against.
            	String pkgName = intent.getDataString();
            	if (!TextUtils.isEmpty(pkgName)) {
            		pkgName = pkgName.replaceAll("package:", "");
				}
                ListView listView = mRefreshList.getRefreshableView();
                int line = listView.getLastVisiblePosition()
                        - listView.getFirstVisiblePosition() + 1;
                // The same visible-row walk as in onLoginStateChanged, forwarding the installed
                // package to each row's action control.
                for (int i = 0; i < line; i++) {
                    View view = listView.getChildAt(i);
                    if (view != null && view.getTag() instanceof AppRankingAdapter.ViewHolder) {
                        AppRankingAdapter.ViewHolder vh = (AppRankingAdapter.ViewHolder) view
                                .getTag();
                        vh.actionBtnControl.onAppInstalled(pkgName);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                    && !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
            	String pkgName = intent.getDataString();
            	if (!TextUtils.isEmpty(pkgName)) {
            		pkgName = pkgName.replaceAll("package:", "");
				}
                ListView listView = mRefreshList.getRefreshableView();
                int line = listView.getLastVisiblePosition()
                        - listView.getFirstVisiblePosition() + 1;
                for (int i = 0; i < line; i++) {
                    View view = listView.getChildAt(i);
                    if (view != null && view.getTag() instanceof AppRankingAdapter.ViewHolder) {
                        AppRankingAdapter.ViewHolder vh = (AppRankingAdapter.ViewHolder) view
                                .getTag();
                        vh.actionBtnControl.onAppUninstalled(pkgName);
                    }
                }
            }
        }
    };

    private BroadcastReceiver mDownloadAppReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE".equals(intent.getAction())) {
                String url = intent.getStringExtra("current_url");
                // current_type and user_id default to -1 when the extra is missing.
                int status = intent.getIntExtra("current_type", -1);
                int userId = intent.getIntExtra("user_id", -1);
                // Only download changes for the currently stored user id are forwarded to the
                // visible rows; others are dropped.
                if (userId== MarketSharePrefs.getUserId(getContext())) {
                    ListView listView = mRefreshList.getRefreshableView();
                    int line = listView.getLastVisiblePosition()
                            - listView.getFirstVisiblePosition() + 1;
                    for (int i = 0; i < line; i++) {
                        View view = listView.getChildAt(i);
                        if (view != null && view.getTag() instanceof AppRankingAdapter.ViewHolder) {
                            AppRankingAdapter.ViewHolder vh = (AppRankingAdapter.ViewHolder) view
                                    .getTag();
                            vh.actionBtnControl.onDownloadStatusChanged(url, status, userId);
                        }
                    }
                }
            }
        }
    };

    private NetworkStateReciver.NetworkStateChangedListener mNetworkChanged = new NetworkStateReciver.NetworkStateChangedListener () {

        @Override
        public void onNetworkStateChanged(boolean available) {
            if (available) {
                // When the network comes back on page 0, that page is reloaded after 500 ms and
                // replaces the data; later pages are already shown and are not fetched again.
                if (mCurrentPage <= 0) {
                    mRefreshList.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            loadAppRanking(0);
                        }
                    }, 500);
                }
            }
        }
    };

    /**
     * Returns immediately while a load is running. Offline, it only ends the refresh animation.
     * Online, it starts a task that fetches page pageNum and applies it on completion.
     */
    private void loadAppRanking(final int pageNum) {
        if (!mRankingLoading) {
            mTipControl.dismissAllTip();
            if (!NetWorkUtil.isNetworkAvailable(getContext())) {
                mRefreshList.onRefreshComplete();
                // The network tip is shown only when the list is empty, so content that is already
                // loaded stays visible offline.
                if (mAdapter.getCount() <= 0) {
                    mTipControl.showNetworkTip();
                }
                mRefreshList.onRefreshComplete();
            } else {
                // Set before the task starts, so further pulls are ignored until postResult clears
                // it.
                mRankingLoading = true;
                // The params are the application context and pageNum, read back as p[0] and p[1]
                // in onRun and as getParams()[1] in postResult.
                new Executable<List<AppEntity>>(getContext().getApplicationContext(), pageNum) {
                    @Override
                    public void postResult(List<AppEntity> t) {
                        int nPageNum = (Integer) getParams()[1];
                        // A null or empty result changes neither the data nor mCurrentPage, but
                        // the refresh is still completed and the loading flag cleared.
                        if (t != null && t.size() > 0) {
                            if (!mHasLoad) {
                                mHasLoad = true;
                            }
                            // Page 0 replaces the data in both the header and the adapter and
                            // becomes mData for exposure reports; later pages are appended to the
                            // adapter only.
                            if (nPageNum <= 0) {
                                mData = t;
                                mHeaderControl.bindData(t);
                                mAdapter.setData(t, 3);
                            } else {
                                mAdapter.addData(t);
                            }
                            // Advances only on a non-empty page, so a failed pull-up retries the
                            // same next page.
                            mCurrentPage = nPageNum;
                        }
                        mRefreshList.onRefreshComplete();
                        mRankingLoading = false;
                    }

                    @Override
                    public List<AppEntity> onRun(Object... p) {
                        List<AppEntity> result = null;
                        Context ctx = (Context) p[0];
                        int nPageNum = (Integer) p[1];
                        // The user id is read on the worker thread and passed with the page number
                        // and the configured page size to getAppList.
                        int userId = MarketSharePrefs.getUserId(ctx);
                        AppFactory factory = new AppFactory(ctx);
                        Map<String, Object> map = factory
                                .getAppList(
                                        userId,
                                        2,
                                        0,
                                        0,
                                        nPageNum,
                                        MarketConstants.getPageSize(ctx));
                        // The list is taken only when the map has a "ret" entry equal to Integer
                        // 0.
                        if (map != null && map.size() > 0&&Integer.valueOf(0).equals(map.get("ret"))) {
                            // The cast is unchecked. The list is used as returned, and its
                            // entities are marked in place.
                            result = (List<AppEntity>) map.get("list");
                            if (result != null && result.size() > 0) {
                                // Each entity is checked against the locally installed apps.
                                // Upgradable ones get isupdate set to 1, and the others are left
                                // as the server sent them.
                                for (AppEntity entity : result) {
                                    LocalAppsUpgradeControl control = new LocalAppsUpgradeControl();
                                    boolean isupdate = control
                                            .isUpdatable(AppRankingFragment.this.getActivity(),
                                                    entity.getPackageName());
                                    if (isupdate) {
                                        entity.setIsupdate(1);
                                    }
                                }
                            }
                        }
                        return result;
                    }
                }.start(null);
            }
        }
    }

    /**
     * Builds 20 entries named with their index and the page number, each with a random download
     * count from 0 to 999999 and a fixed size of "68M".
     */
    private List<AppEntity> testData(int page) {
        List<AppEntity> result = new ArrayList<AppEntity>();
        Random random = new Random();
        for (int i = 0; i < 20; i++) {
            AppEntity item = new AppEntity();
            item.setAppName("AppName" + i + " page " + page);
            item.setDesc("\u951f\u65a4\u62f7\u65af\u951f\u52ab\u51e4\u62f7\u951f\u89d2\u51e4\u62f7\u951f\u65a4\u62f7\u715e\u951f\u8f7f\u30ef\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u8ffd\u951f\ufffd \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5fae\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5168\u951f\u65a4\u62f7\u4f4d  \u4e5f\u951f\u776b\u51e4\u62f7\u4e3a\u951f\u65a4\u62f7\u8fdd\u951f\u65a4\u62f7\u672a\u951f\u65a4\u62f7\u8fdd\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4f4d\u951f\u65a4\u62f7\u6170\u951f\u65a4\u62f7\u8fdd\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u89d2\u5206\u9769\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u53bb\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4f4d\u951f\u65a4\u62f7\u951f\u9636\u5e2e\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e3a\u951f\u65a4\u62f7\u4e5f\u951f\u776b\u51e4\u62f7\u4e3a\u951f\u65a4\u62f7\u8fdd\u951f\u65a4\u62f7\u672a\u951f\u65a4\u62f7\u8fdd\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4f4d\u951f\u65a4\u62f7\u6170\u951f\u65a4\u62f7\u8fdd\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u89d2\u5206\u9769\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u53bb\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4f4d\u951f\u65a4\u62f7\u951f\u9636\u5e2e\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e3a\u951f\u65a4\u62f7\u4e5f\u951f\u776b\u51e4\u62f7\u4e3a\u951f\u65a4\u62f7\u8fdd\u951f\u65a4\u62f7\u672a\u951f\u65a4\u62f7\u8fdd\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4f4d\u951f\u65a4\u62f7\u6170\u951f\u65a4\u62f7\u8fdd\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u89d2\u5206\u9769\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u53bb\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4f4d\u951f\u65a4\u62f7\u951f\u9636\u5e2e\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e3a\u951f\u65a4\u62f7end");
            item.setDownloadHit(random.nextInt(1000000));
            item.setSize(String.valueOf(68) + "M");
            result.add(item);
        }
        return result;
    }

	@Override
	public boolean isScrolling() {
		// Only a fling counts as scrolling; touch scrolling and idle both return false.
		return scrollState == SCROLL_STATE_FLING;
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// Once scrolling stops, the adapter is notified so that the visible rows are bound again.
		if (this.scrollState == SCROLL_STATE_IDLE) {
			mAdapter.notifyDataSetChanged();
		} 
		
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Exposure is tracked only while the page is visible to the user and after page 0 has
		// loaded.
		if (getUserVisibleHint() && Utilities.isNotNull(mData)) {
			// While the watermark is 0, the first three items of page 0 (or fewer, if page 0 is
			// shorter) are reported on every scroll callback until the handler raises it.
			if(exposureLast == 0) {
				ReportEntity reportEntity = ReportUtil.getSpliceString(mData.subList(0, Math.min(3, mData.size())));
				ReportControl.reportExposure(getContext(), reportEntity.getPkg(), 2, reportEntity);
			}
			// Exclusive end index in the data, for example last visible position 10 with one
			// header gives 10, covering items 0..9.
			int last = view.getLastVisiblePosition()
					- mRefreshList.getRefreshableView().getHeaderViewsCount() + 1;
			// Clearing pending messages debounces the report. Only the position from the last
			// scroll callback, 1 s after scrolling pauses, reaches the handler.
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(last, 1000);
		}
		
	}

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message code carries the exclusive end index computed in onScroll.
			int last = msg.what;
			// The watermark only moves forward, so scrolling back up reports nothing. For example,
			// with 20 items, last 8 reports items 0..7, and a later last of 15 reports 8..14.
			if(last > exposureLast){
				// last is the exclusive end index in the adapter's data, capped at its size.
				last = Math.min(last, mAdapter.getData().size());
				List<AppEntity> mlist = mAdapter.getData().subList(exposureLast, last);
				exposureLast = last;
				ReportEntity reportEntity = ReportUtil.getSpliceString(mlist);
				// Nothing is sent when the spliced package string is empty.
				if (!reportEntity.getPkg().isEmpty()) {
					ReportControl.reportExposure(getContext(), reportEntity.getPkg(), 2, reportEntity);
				}
				
			}
		}
		
	};
}
