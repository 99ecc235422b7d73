/*
 * Shows the installed user apps that have upgrades available from the market server, one page at a
 * time, and keeps the rows current as downloads and installs change. A reset in initData or a
 * pull-down sets paging back to page 1 and clears collects and list, then
 * downloadAppMarketUpdateAppEntitys starts one Executable. Its onRun builds the installed-app list
 * and queries AppFactory. Its postResult appends the page to collects, which the adapter displays,
 * advances currentPage, switches between the list and the empty message, and reports the total to
 * PersonalCenterActivity. initView must run before any load, and the login listener lives from
 * onCreateView to onDestroyView.
 */
package com.lanveno.market.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.market.adapter.UpdateAdapter;
import com.lanveno.market.control.DownloadControl;
import com.lanveno.market.control.LocalAppsUpgradeControl;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.entity.AppBaseEntity;
import com.lanveno.market.entity.AppMarketInstalledAppEntity;
import com.lanveno.market.factory.AppFactory;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.MyPackageManagerUtils;
import com.lanveno.market.util.threads.Executable;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpdateFragment extends AbstractFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private UpdateAdapter adapter;
    private TextView no_message;
    private TextView find_app;
    private PullToRefreshListView listView;
    private Activity mActivity;
    /**
     * Holds the single running query; starting a new load or detaching cancels it.
     */
    private Executable<Map<String, Object>> mExecutable;
    /**
     * The adapter is given this same list object, which is only cleared and appended and never
     * reassigned, so notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private List<DownloadEntity> collects = new ArrayList<DownloadEntity>();;

    private CustomDialog mLoadingTip;

    /**
     * A 1-based page number sent to the server. A reset sets it back to 1, and it only goes up
     * after a page that returns rows.
     */
    private int currentPage = 1;
    private final int PAGESIZE = 10;
    /**
     * Becomes -1 after logout. A pull-down passes it to DownloadControl.initUpdatMap.
     */
    private int user_id;

    private boolean hasMore = true;

    private String TAG = UpdateFragment.class.getSimpleName();

    /**
     * Each reset replaces this with a fresh list instead of clearing it. A task that is still
     * running keeps adding to the list it captured and does not mix apps into the new one.
     */
    List<AppBaseEntity> list = new ArrayList<AppBaseEntity>();

    /**未卸载应用**/
    private Set<String> mInstallPackages = new HashSet<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initView must come before initData, because the load reads mActivity, listView and the
        // adapter that initView sets.
        View contextView = inflater.inflate(R.layout.update_tab, container, false);
        initView(contextView);
        initData();
        // Added here and removed in onDestroyView, so login changes only reload while this view
        // exists.
        LoginFactory.addLoginListener(mLoginListener);
        return contextView;
    }

    /**
     * Null is ignored, so the field is never null. initView hands the current set to the adapter.
     */
    public void setInstallPackages(Set<String> installPackages) {
        if (installPackages != null) {
            mInstallPackages = installPackages;
        }
    }

    @Override
    public void onDestroyView() {
        LoginFactory.removeLoginListener(mLoginListener);
        super.onDestroyView();
    }

    /**
     * The arguments are not used. Any install or uninstall reloads from page 1, but only after the
     * view has been created.
     */
    public void onAppInstalledChanged(String packageName, boolean add) {
        if (listView != null) {
            initData();
        }
    }

    /**
     * Only the rows now on screen are updated in place, without notifying the whole adapter. Views
     * whose tag is not a ViewHold are skipped by the instanceof check.
     */
    public void onDownloadStatusChanged(String url, int downloadStatus, int userId) {
        if (listView != null) {
            ListView listViewWrapper = listView.getRefreshableView();
            // Number of on-screen children. For example, with the first visible position at 3 and
            // the last at 8, len is 6, and getChildAt walks indexes 0 to 5, which are counted from
            // the first visible row.
            int len = listViewWrapper.getLastVisiblePosition() - listViewWrapper.getFirstVisiblePosition() + 1;
            View view;
            for (int i = 0; i < len; ++i) {
                view = listViewWrapper.getChildAt(i);
                if (view != null && view.getTag() instanceof UpdateAdapter.ViewHold) {
                    UpdateAdapter.ViewHold vh = (UpdateAdapter.ViewHold) view.getTag();
                    vh.actionBtnControl.onDownloadStatusChanged(url, downloadStatus, userId);
                    vh.onDownloadStateChanged(getContext(),url, downloadStatus, userId);
                }
            }
        }
    }

    private void initView(View contextView) {
        mActivity = getActivity();

        user_id = MarketSharePrefs.getUserId(mActivity);

        no_message = (TextView) contextView.findViewById(R.id.no_message);
        find_app = (TextView) contextView.findViewById(R.id.find_app);
        listView = (PullToRefreshListView) contextView.findViewById(R.id.list_view);

        // Only pull-down is enabled here. The two proxies below set the start (header) labels and
        // then the end (footer) labels.
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setOnRefreshListener(this);
        
        ILoadingLayout ll  = listView.getLoadingLayoutProxy(true, false);
        ll.setLoadingDrawable(getContext().getResources().getDrawable(R.drawable.loading));
        ll.setRefreshingLabel(getContext().getString(R.string.refresh));
        ll.setReleaseLabel(getContext().getString(R.string.pull_to_refresh));
        ll.setPullLabel(getContext().getString(R.string.pull_to_refresh));
        
        ll  = listView.getLoadingLayoutProxy(false, true);
        ll.setLoadingDrawable(getContext().getResources().getDrawable(R.drawable.loading));
        ll.setRefreshingLabel(getContext().getString(R.string.loading));
        ll.setReleaseLabel(getContext().getString(R.string.pull_to_load_next));
        ll.setPullLabel(getContext().getString(R.string.pull_to_load_next));

        // The host activity is cast to PersonalCenterActivity, so this fragment must be hosted by
        // that activity or the cast throws.
        adapter = new UpdateAdapter(this.mActivity, this.collects,this,(PersonalCenterActivity) this.mActivity);
        adapter.setInstalledPackages(mInstallPackages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position includes the pull-to-refresh header
                DownloadEntity download = (DownloadEntity) UpdateFragment.this.adapter.getItem(position - 1);
                // Skips a position that has no item.
                if (download != null) {
                    Activity activity = UpdateFragment.this.getActivity();
                    // Hosts that extend AbstractActivity pass a translucent status-bar colour and
                    // their navigator background to the detail page. Other hosts use the default
                    // start.
                    if (activity instanceof AbstractActivity) {
                        AppInfoActivity.start(parent.getContext(), download.toAppEntity(), activity.getResources().getColor(R.color.app_recommend_status_bar_color_translu), ((AbstractActivity) activity).getNavigatorBackgrounColor());
                    } else {
                        AppInfoActivity.start(parent.getContext(), download.toAppEntity());
                    }
                }
            }
        });
    }

    private LoginListener mLoginListener = new LoginListener() {

        @Override
        public void onLogout(int oldUserId) {
            // -1 marks the logged-out state before the list is rebuilt.
            user_id = -1;
            initData();
        }

        @Override
        public void onLoginComplete(boolean success, int errorCode, String errorMsg) {
            if (success) {
                // A failed login leaves user_id and the list unchanged.
                user_id = MarketSharePrefs.getUserId(getContext().getApplicationContext());
                initData();
            }
        }
    };

    /**
     * Full reset with the loading dialog. Unlike a pull-down, it does not refresh
     * DownloadControl's update map.
     */
    public void initData() {
        currentPage = 1;
        hasMore = true;
        collects.clear();
        list = new ArrayList<AppBaseEntity>();
        downloadAppMarketUpdateAppEntitys(mActivity, true);
    }

    @Override
    public void onDetach() {
        // Cancelling stops postResult from touching views after the fragment leaves its activity.
        // Dismissing keeps the dialog from outliving the fragment.
        if (mExecutable != null) {
            mExecutable.cancel();
        }
        if (mLoadingTip != null) {
            mLoadingTip.dismiss();
        }
        super.onDetach();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The update map is rebuilt for the current user first, then paging is reset as in
        // initData. No dialog is shown because the pull header already shows progress.
        DownloadControl control = new DownloadControl();
        control.initUpdatMap(mActivity, user_id);
        currentPage = 1;
        hasMore = true;
        this.collects.clear();
        list = new ArrayList<AppBaseEntity>();
        downloadAppMarketUpdateAppEntitys(mActivity, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Continues from currentPage with the existing collects and list. Nothing is reset.
        downloadAppMarketUpdateAppEntitys(mActivity, false);
    }

    public void downloadAppMarketUpdateAppEntitys(final Activity activity, boolean showLoading) {
        // When offline, a toast is shown and the refresh animation is ended so the list does not
        // stay in the refreshing state. No task starts and the current rows stay.
        if (!NetWorkUtil.isNetworkAvailable(mActivity)) {
            ToastUtil.ToastLengthShort(mActivity, this.getString(R.string.check_network));
            listView.onRefreshComplete();
            return;
        } else {
            if (showLoading) {
                // The dialog is created once and reused on later loads.
                if (mLoadingTip == null) {
                    mLoadingTip = DialogFactory.showLoginWaitingDialog(mActivity);
                } else {
                    mLoadingTip.show();
                }
            }
            // Only the newest request may deliver a result.
            if (mExecutable != null) {
                mExecutable.cancel();
            }
            // Captured now, so onRun fills and sends the list that was current when this load
            // began.
            final List<AppBaseEntity> appList = list;
            mExecutable = new Executable<Map<String, Object>>() {

                @Override
                public void postResult(Map<String, Object> result) {
                    // Stays 0 when the request fails or has no count, so the upgrade tip is set to
                    // 0 in those cases.
                    int notifyTotalCount = 0;
                    // The dialog is dismissed before the isFinishing check, so it closes even when
                    // the activity is finishing.
                    DialogUtil.dismissProgressDialog(mActivity, mLoadingTip);
                    if (!mActivity.isFinishing()) {
                        if (result != null && result.containsKey("ret")) {
                            // A ret of 0 means success. Any other value shows the server's msg
                            // text.
                            if (Integer.valueOf(0).equals(result.get("ret"))) {
                                if (result.containsKey("count")) {
                                    notifyTotalCount = (Integer) result.get("count");
                                }
                                // This local list hides the field of the same name.
                                ArrayList<AppMarketInstalledAppEntity> list = (ArrayList<AppMarketInstalledAppEntity>) result.get("list");

                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); ++i) {
                                        collects.add(list.get(i).toDownloadEntity());
                                    }

                                    // An empty page does not advance the page number, so the next
                                    // pull-up asks for the same page again.
                                    currentPage++;
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.ToastLengthShort(mActivity, result.get("msg").toString());
                            }
                        }
                        // The check uses all accumulated rows, not just this page. An empty first
                        // page hides the list and shows no_message.
                        if (collects.size() == 0) {
                            listView.setVisibility(View.GONE);
                            no_message.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            no_message.setVisibility(View.GONE);
                        }
                        listView.onRefreshComplete();
                        // Passes the server's total count, not the number of rows loaded so far.
                        if (getActivity() instanceof PersonalCenterActivity) {
                            ((PersonalCenterActivity) getActivity()).setUpgradeTip(notifyTotalCount);
                        }
                    }
                }

                @Override
                public Map<String, Object> onRun(Object... arg0) {
                    // The installed-app list is rebuilt only for the first page or when it is
                    // empty. Later pages reuse the same list, so paging asks the server about the
                    // same set of apps. Note that this reads the list captured when the task was
                    // created, not the local list in postResult.
                    if (currentPage == 1 || appList.size() <= 0) {
                        // Keeps only non-system packages that MyPackageManagerUtils does not mark
                        // as forbidden.
                        PackageManager pm = activity.getPackageManager();
                        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
                        List<PackageInfo> packagesList = new ArrayList<PackageInfo>();
                        for (PackageInfo packageInfo : packageInfos) {
                            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !MyPackageManagerUtils.isForbidenApp(activity, packageInfo.packageName)) {
                                packagesList.add(packageInfo);
                            }
                        }
                        // With no user apps the task returns null. postResult then skips the ret
                        // handling, shows the empty message and reports 0.
                        if (packagesList.size() < 1) {
                            return null;
                        }
                        List<AppMarketInstalledAppEntity> appEntitys = new ArrayList<AppMarketInstalledAppEntity>();
                        for (PackageInfo packageInfo : packagesList) {
                            // Packages with no versionName are left out of the query.
                            if (TextUtils.isEmpty(packageInfo.versionName)) {
                                continue;
                            }
                            AppMarketInstalledAppEntity app2 = new AppMarketInstalledAppEntity();
                            app2.setTitle(packageInfo.applicationInfo.loadLabel(
                                    activity.getPackageManager()).toString());
                            app2.setPackage_name(packageInfo.packageName);
                            app2.setIcon(packageInfo.applicationInfo
                                    .loadIcon(activity.getPackageManager()));
                            app2.setCurrentVersionCode(packageInfo.versionName);
                            // The integer versionCode is sent as a string.
                            String code = String.valueOf(packageInfo.versionCode);
                            if (code.contains(".")) {
                                code = code.replaceAll(".", "");
                            }
                            app2.setVersion_code(code);
                            appEntitys.add(app2);
                        }

                        // Copies each entity into the AppBaseEntity form that AppFactory takes.
                        // These are appended to appList, which is why the list is rebuilt only
                        // from fresh state.
                        int len = appEntitys.size();
                        for (int i = 0; i < len; i++) {
                            AppBaseEntity apps = new AppBaseEntity();
                            apps.setPackageName(appEntitys.get(i).getPackage_name());
                            apps.setTitle(appEntitys.get(i).getTitle());
                            apps.setVersion(appEntitys.get(i).getCurrentVersionCode());
                            apps.setVcode(appEntitys.get(i).getVersion_code());
                            appList.add(apps);
                        }
                    }
                    // The query sends the page number, the size of the whole app list and the list
                    // itself.
                    Map<String, Object> params = new AppFactory(activity).downloadAppMarketUpdateApp(currentPage, appList.size(),appList);
                    // Successful results are also cached through LocalAppsUpgradeControl from this
                    // background thread, before postResult runs.
                    if (params != null && params.containsKey("ret") && params.get("ret").equals(0)) {
                        ArrayList<AppMarketInstalledAppEntity> entityList = (ArrayList<AppMarketInstalledAppEntity>) params.get("list");
                        new LocalAppsUpgradeControl().cacheApps(mActivity, entityList);
                    }
                    return params;
                }
            };

            mExecutable.start(null);
        }
    }

    /**
     * The finished download is recorded in the task manager first, then every row is redrawn. The
     * redraw is skipped if the view has not been created yet.
     */
    public void onCompleteBroadCastReceiver(DownloadEntity download) {
        DownloadTaskManager.getInstance(mActivity).updatefinish(download);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
