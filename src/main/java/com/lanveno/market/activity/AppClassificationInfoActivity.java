/*
 * Shows a paged list of apps for one category, whose id and name come from the launching intent's
 * extras, loaded in the chosen sort order. Pulling down loads page 0 and replaces the list;
 * pulling up appends the next page. All loads go through loadAppList, and the mLoading flag keeps
 * only one running at a time. Each result updates mCurrentPage and mTotalCount, which decide
 * between the empty, failure and network tips. Package install and removal broadcasts, download
 * changes and login events are passed to the visible rows' action buttons instead of reloading.
 * Scroll events are debounced through a Handler to report exposure of rows not yet reported, and
 * the receivers and listeners are released in onDestroy.
 */
package com.lanveno.market.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanveno.market.R;
import com.lanveno.market.adapter.ClassAppAdapter;
import com.lanveno.market.control.LocalAppsUpgradeControl;
import com.lanveno.market.control.ReportControl;
import com.lanveno.market.control.StatusAndToolbarControl;
import com.lanveno.market.control.TipController;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.entity.ReportEntity;
import com.lanveno.market.entity.ScaleEntity;
import com.lanveno.market.factory.AppFactory;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.interfaces.ScrollingStateObserver;
import com.lanveno.market.receiver.NetworkStateReciver;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketConstants;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.ReportUtil;
import com.lanveno.market.util.threads.Executable;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;

import java.util.List;
import java.util.Map;

/**
 * The implemented callbacks are wired in initView and onCreate: refresh and item clicks to the
 * list, menu clicks to the toolbar, and scroll events to the list.
 */
public class AppClassificationInfoActivity extends AbstractActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, Toolbar.OnMenuItemClickListener, ScrollingStateObserver, AbsListView.OnScrollListener {

    /**
     * Runs in both pull modes: pulling down reloads from page 0, and pulling up requests
     * mCurrentPage + 1.
     */
    private PullToRefreshListView mRefreshList;

    private ClassAppAdapter mAdapter;
    private TipController mTipControl;

    private Dialog mWaitDialog;

    /**
     * Set in onRun only when the response carries "total". Otherwise it keeps its previous value.
     * postResult reads it to tell an empty category from a failed load.
     */
    private int mTotalCount;
    /**
     * The sort values are passed unchanged to getAppList and are switched from the toolbar menu.
     */
    private static final int SORT_TYPE_LATEST = 1;
    private static final int SORT_TYPE_DOWNLOAD = 2;
    /**
     * Number of leading data items already reported as exposed. It is reset to 0 only on pull
     * down.
     */
    private int exposureLast = 0;

    private int mSortType = SORT_TYPE_LATEST;
    /**
     * Last page that returned a non-empty list. An empty page leaves it unchanged, so pulling up
     * again asks for the same page.
     */
    private int mCurrentPage;
    /**
     * Set before the task starts and cleared in postResult on every outcome. While it is true,
     * loadAppList returns at once.
     */
    private boolean mLoading;
    /**
     * Read from the "id" extra in initView. It is sent with every list request.
     */
    private int app_class_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_classification_info);
        initView();
        // The first load waits for the list's first layout. The listener removes itself so it
        // fires only once, then refreshing starts 500 ms later, which runs the page-0 load through
        // the refresh listener.
        mRefreshList.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16; older devices need the
                        // earlier method name.
                        if (Build.VERSION.SDK_INT >= 16) {
                            mRefreshList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mRefreshList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        mRefreshList.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mRefreshList.setRefreshing(true);
                            }
                        }, 500);
                    }
                });

        // Removed again in onDestroy, together with the receivers and the network callback.
        LoginFactory.addLoginListener(mLoginListener);
        mRefreshList.setOnScrollListener(this);
    }

    /**
     * 重新加载列表
     *
     * @param page
     */
    private void loadAppList(final int page) {
        // A request made during a running load is dropped, not queued. This includes page 0 after
        // a sort change.
        if (mLoading) {
            return;
        }
        // Offline: the wait dialog is closed and the refresh animation is ended so the header does
        // not keep spinning. The network tip appears only when no rows are shown yet.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            if (mWaitDialog != null) {
                mWaitDialog.dismiss();
            }
            if (mAdapter.getCount() <= 0) {
                mTipControl.showNetworkTip();
            }
            mRefreshList.onRefreshComplete();
            return;
        }
        mLoading = true;
        // The application context and the page travel as Executable params. postResult reads them
        // back through getParams in the same order.
        new Executable<Map<String, Object>>(getApplicationContext(),page) {

            @SuppressWarnings("unchecked")
            @Override
            public Map<String, Object> onRun(Object... params) {
                Context context = (Context) params[0];
                int page = (Integer) params[1];
                int userId = MarketSharePrefs.getUserId(context);
                AppFactory appFactory = new AppFactory(context);
                // The request carries the user id, the fixed value 3, the category id, the sort
                // type, the page and the configured page size.
                Map<String, Object> map = appFactory.getAppList(userId, 3, app_class_id, mSortType, page, MarketConstants.getPageSize(context));

                // A response counts as successful only if the map is non-null, non-empty and its
                // "ret" equals Integer 0. Comparing from Integer.valueOf(0) gives false, not an
                // exception, when "ret" is missing.
                if (map != null && map.size() > 0 && Integer.valueOf(0).equals(map.get("ret"))) {
                    if (map.containsKey("total")) {
                        mTotalCount = (Integer) map.get("total");
                        if (map.containsKey("list")) {
                            List<AppEntity> list = (List<AppEntity>) map.get("list");
                            if (list != null && list.size() > 0) {
                                // Each entity is checked against installed packages. Updatable
                                // apps get isupdate set to 1; the others keep the value they were
                                // parsed with.
                                for (AppEntity appEntity : list) {
                                    LocalAppsUpgradeControl upgradeControl = new LocalAppsUpgradeControl();
                                    boolean isupdate = upgradeControl.isUpdatable(AppClassificationInfoActivity.this,appEntity.getPackageName());
                                    if(isupdate){
                                        appEntity.setIsupdate(1);
                                    }
                                }
                            }
                        }
                    }
                }

                return map;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void postResult(Map<String, Object> map) {
                mTipControl.dismissAllTip();
                // Index 0 is the context and index 1 the page, matching the constructor arguments.
                Context context = (Context) this.getParams()[0];
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
                int page = (Integer) this.getParams()[1];
                // Same success test as in onRun, repeated here because postResult only receives
                // the map.
                boolean success = (map != null && map.size() > 0 && Integer.valueOf(0).equals(map.get("ret")));
                if (success) {
                    if (map.containsKey("list")) {
                        List<AppEntity> list = (List<AppEntity>) map.get("list");
                        if (list != null && list.size() > 0) {
                            // Page 0 replaces the data and scrolls to the top; later pages append.
                            // An empty or missing list changes neither the adapter nor
                            // mCurrentPage.
                            if (page == 0) {
                                mAdapter.setData(list);
                                ((ListView) mRefreshList.getRefreshableView()).setSelection(0);
                            } else {
                                mAdapter.addData(list);
                            }
                            mCurrentPage = page;
                        }
                    }
                }
                // Reached on success and failure alike, so the refresh header always finishes and
                // the next load is allowed.
                mRefreshList.onRefreshComplete();
                mLoading = false;
                // Tips appear only when the list is empty. A successful load with total 0 or less
                // shows the empty tip. A failure, or a success with a positive total but no rows,
                // shows the failure tip, whose click starts a refresh again.
                if (mAdapter.getCount() <= 0) {
                    if (success && mTotalCount <= 0) {
                        mTipControl.showEmptyTip(context.getString(R.string.app_empty_tip));
                    } else {
                        mTipControl.showLoadDataFailTip(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mRefreshList.setRefreshing(true);
                            }
                        });
                    }
                }
            }
        }.start(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mTipControl.dismissAllTip();
        // Reset so the rows of the reloaded list are reported as exposed again from the first
        // item.
        exposureLast = 0;
        loadAppList(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With rows shown, the next page is fetched; for example, after page 2 it asks for page 3.
        // An empty list falls back to page 0.
        if (mAdapter.getCount() > 0) {
            loadAppList(mCurrentPage + 1);
        } else {
            loadAppList(0);
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        StatusAndToolbarControl toolbarControl = new StatusAndToolbarControl(this, toolbar);
        toolbarControl.setToolMenu(R.menu.classification_menu);
        setStatusBarBackground(getResources().getColor(R.color.app_classification_status_bar_color));
        toolbarControl.setOnMenuItemClickListener(this);
        // The launching intent must carry extras, or getExtras() returns null here. A missing "id"
        // reads as 0.
        app_class_id=this.getIntent().getExtras().getInt("id");
        String app_class_name=this.getIntent().getExtras().getString("name");
        // String concatenation makes a missing name show as the text "null" rather than throwing.
        toolbarControl.setTitle(""+app_class_name);
        toolbarControl.setToolBackground(getResources().getColor(R.color.app_classification_tool_bar_color));
        toolbarControl.setNavigationUp(R.drawable.ico_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshList = (PullToRefreshListView) this.findViewById(R.id.list_view);
        // Icons are square, one sixth of the screen width; a 1080 px wide screen gives 180 px.
        int imgWidth = ScreenUtil.getScreenWidth(this) / 6;
        ScaleEntity scaleEntity = new ScaleEntity(true, imgWidth, imgWidth, 200);
        mAdapter = new ClassAppAdapter(this, this, scaleEntity);
        mRefreshList.setAdapter(mAdapter);
        mRefreshList.setOnRefreshListener(this);
        mRefreshList.setOnItemClickListener(this);
        // BOTH turns on the pull-down header and the pull-up footer; each gets its own labels
        // below.
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy (true, false) affects only the header labels, and (false, true) only the
        // footer labels.
        ILoadingLayout startLabels = mRefreshList.getLoadingLayoutProxy(true, false);
        startLabels.setLoadingDrawable(getResources().getDrawable(R.drawable.loading));
        startLabels.setRefreshingLabel(getString(R.string.refresh));
        startLabels.setReleaseLabel(getString(R.string.pull_to_refresh));
        startLabels.setPullLabel(getString(R.string.pull_to_refresh));
        ILoadingLayout endLabels = mRefreshList.getLoadingLayoutProxy(false, true);
        endLabels.setLoadingDrawable(getResources().getDrawable(R.drawable.loading));
        endLabels.setRefreshingLabel(getString(R.string.loading));
        endLabels.setReleaseLabel(getString(R.string.pull_to_load_next));
        endLabels.setPullLabel(getString(R.string.pull_to_load_next));

        mTipControl = new TipController(this);
        mTipControl.attachTo((ViewGroup) this.findViewById(R.id.app_class_info_main_ll));

        NetworkStateReciver.addChangedCallback(mNetworkChanged);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, so the filter must declare that scheme
        // to match them.
        intentFilter.addDataScheme("package");
        this.registerReceiver(mInstallAppReceiver, intentFilter);

        // Uses the same action string that mDownloadAppReceiver checks before reading the extras.
        IntentFilter downloadFilter=new IntentFilter("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE");
        this.registerReceiver(mDownloadAppReceiver, downloadFilter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Unknown menu ids return false, so the click is reported as not handled.
        boolean success = true;
        switch (item.getItemId()) {
            case R.id.sort_latest:
                mSortType = SORT_TYPE_LATEST;
                item.setChecked(true);
                // The wait dialog is created on the first sort change and reused afterwards.
                // loadAppList dismisses it when offline, and postResult dismisses it after a load.
                if (mWaitDialog == null) {
                    mWaitDialog = DialogFactory.showWaitingDialog(this, getString(R.string.login_wait));
                } else {
                    mWaitDialog.show();
                }
                // A sort change reloads from page 0 but keeps exposureLast, unlike pull down.
                loadAppList(0);
                break;
            case R.id.sort_download:
                mSortType = SORT_TYPE_DOWNLOAD;
                item.setChecked(true);
                if (mWaitDialog == null) {
                    mWaitDialog = DialogFactory.showWaitingDialog(this, getString(R.string.login_wait));
                } else {
                    mWaitDialog.show();
                }
                loadAppList(0);
                break;
            default:
                success = false;
                break;
        }
        return success;
    }

    /**
     * 响应用户登录、退出事件
     *
     * @param login
     */
    private void onLoginStateChanged(boolean login, int userId) {
        ListView listView = (ListView) mRefreshList.getRefreshableView();
        // Counts the rows on screen; for example, first 3 and last 9 give 7. getChildAt indexes
        // only the visible children from 0, and header or footer children fail the ViewHolder tag
        // check.
        int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
        if (!login) {
            // After logout the rows receive -1 instead of the old user id.
            userId = -1;
        }
        for (int i = 0; i < count; i++) {
            View view = listView.getChildAt(i);
            if (view != null && view.getTag() instanceof ClassAppAdapter.ViewHolder) {
                ClassAppAdapter.ViewHolder viewHoder = (ClassAppAdapter.ViewHolder) view.getTag();
                viewHoder.actionBtnControl.onLoginStateChanged(login, userId);
            }
        }
    }
    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and that case is ignored here.
        try {
            unregisterReceiver(mInstallAppReceiver);
        } catch (IllegalArgumentException e) {

        }

        try {
            unregisterReceiver(mDownloadAppReceiver);
        } catch (IllegalArgumentException e) {

        }

        // Both callbacks are registered through static methods, so they are removed here to stop
        // events reaching this destroyed activity.
        NetworkStateReciver.removeChangedCallback(mNetworkChanged);
        LoginFactory.removeLoginListener(mLoginListener);
        super.onDestroy();
    }

    private BroadcastReceiver mDownloadAppReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE".equals(intent.getAction())) {
                String url = intent.getStringExtra("current_url");
                int status = intent.getIntExtra("current_type", -1);
                int userId = intent.getIntExtra("user_id", -1);
                // Only events for the logged-in user are applied. The -1 default for a missing
                // "user_id" fails the positive check.
                if (userId > 0 && userId == MarketSharePrefs.getUserId(getApplicationContext())) {
                    ListView listView = (ListView) mRefreshList.getRefreshableView();
                    int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
                    for (int i = 0; i < count; i++) {
                        View view = listView.getChildAt(i);
                        if (view != null && view.getTag() instanceof ClassAppAdapter.ViewHolder) {
                            ClassAppAdapter.ViewHolder viewHolder = (ClassAppAdapter.ViewHolder) view.getTag();
                            viewHolder.actionBtnControl.onDownloadStatusChanged(url, status, userId);
                        }
                    }
                }
            }
        }
    };
    private NetworkStateReciver.NetworkStateChangedListener mNetworkChanged = new NetworkStateReciver.NetworkStateChangedListener() {

        @Override
        public void onNetworkStateChanged(boolean available) {
            if (available) {
                mRefreshList.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Once the network returns on page 0, that page is reloaded after a short
                        // delay and replaces the data; later pages are already shown and are not
                        // fetched again. If a load is already running, the mLoading guard drops
                        // this call.
                        if (mCurrentPage <= 0) {
                            loadAppList(0);
                        }
                    }
                }, 500);
            }
        }
    };
    private BroadcastReceiver mInstallAppReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                // getDataString returns "package:<name>", and the prefix is stripped so rows get
                // the bare package name.
                String pkg = intent.getDataString();
                if (!TextUtils.isEmpty(pkg)) {
                    pkg = pkg.replaceAll("package:", "");
                }
                ListView listView = (ListView) mRefreshList.getRefreshableView();
                int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
                for (int i = 0; i < count; i++) {
                    View view = listView.getChildAt(i);
                    if (view != null && view.getTag() instanceof ClassAppAdapter.ViewHolder) {
                        ClassAppAdapter.ViewHolder viewHoder = (ClassAppAdapter.ViewHolder) view.getTag();
                        viewHoder.actionBtnControl.onAppInstalled(pkg);
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // A removal marked as replacing is part of an app update and is followed by an add
                // broadcast, so the rows are left as they are.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                String pkg = intent.getDataString();
                if (!TextUtils.isEmpty(pkg)) {
                    pkg = pkg.replaceAll("package:", "");
                }
                ListView listView = (ListView) mRefreshList.getRefreshableView();
                int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
                for (int i = 0; i < count; i++) {
                    View view = listView.getChildAt(i);
                    if (view != null && view.getTag() instanceof ClassAppAdapter.ViewHolder) {
                        ClassAppAdapter.ViewHolder viewHoder = (ClassAppAdapter.ViewHolder) view.getTag();
                        viewHoder.actionBtnControl.onAppUninstalled(pkg);
                    }
                }
            }
        }

    };
    private LoginListener mLoginListener = new LoginListener() {

        @Override
        public void onLogout(int oldUserId) {
            // The old id is passed, but onLoginStateChanged replaces it with -1 when login is
            // false.
            onLoginStateChanged(false, oldUserId);
        }

        @Override
        public void onLoginComplete(boolean success, int resultCode, String resultMsg) {
            // Failed logins leave the rows unchanged.
            if (success) {
                onLoginStateChanged(true, MarketSharePrefs.getUserId(getApplicationContext()));
            }
        }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts header views, which are subtracted to get the adapter index;
        // with one header, position 1 is item 0.
        int pos = position - mRefreshList.getRefreshableView().getHeaderViewsCount();
        AppEntity app = (AppEntity) mAdapter.getItem(pos);
        //上报点击事件
        ReportControl.reportClick(AppClassificationInfoActivity.this,app.getPackageName(), 3, 2,app.toReporEntity());
        AppInfoActivity.start(AppClassificationInfoActivity.this, app,
                getResources().getColor(R.color.app_classification_status_bar_color_translu), getNavigatorBackgrounColor());
    }

    /**
     * Last state reported by onScrollStateChanged. isScrolling is true only while the list is
     * flinging.
     */
    private int scrollState;
    @Override
    public boolean isScrolling() {
        return scrollState == SCROLL_STATE_FLING;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int newState) {
        scrollState = newState;
        // Once scrolling stops, the adapter rebinds the visible rows.
        if (scrollState == SCROLL_STATE_IDLE) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each message's what field holds the last visible position captured in onScroll.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int current = msg.what;
            // The end of the range is one past the last visible position, capped at the data size.
            // For example, position 12 with 10 items gives 10.
            int count = Math.min(current+1, mAdapter.getData().size());

            if(count>exposureLast){
                // Reports exposure only for rows not yet reported: the range runs from
                // exposureLast up to the settled last visible position, inclusive. For example,
                // exposureLast 0 and a last visible position of 7 report items 0 to 7, and the
                // next report starts at 8. The end index is clamped to the data size, so header
                // rows or the footer cannot push it past the end of the list.
                List<AppEntity> mMList = (List<AppEntity>) mAdapter.getData().subList(exposureLast,count);
                exposureLast = count;
                // The report is sent only when the combined package string built from the new rows
                // is non-empty.
                ReportEntity entity = ReportUtil.getSpliceString(mMList);
                if(!entity.getPkg().isEmpty()){
                    ReportControl.reportExposure(AppClassificationInfoActivity.this, entity.getPkg(), 3, entity);
                }
            }
        }
    };

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisible = absListView.getLastVisiblePosition();
        // Each scroll event cancels the pending message and schedules a new one for 1 second
        // later. Exposure is therefore reported only after scrolling has paused for a second,
        // using the final position.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(lastVisible,1000);
    }
}
