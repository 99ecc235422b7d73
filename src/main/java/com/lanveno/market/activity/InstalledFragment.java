/*
 * Shows the user's installed non-system apps in a pull-to-refresh list, ten at a time. One list,
 * mDatalist, holds every matching package. updateInstalledApp starts an Executable whose onRun
 * either rescans the package manager or prunes uninstalled entries, then returns a prefix of that
 * list. Its postResult hands the prefix to the adapter and switches the list between two-way and
 * pull-down-only mode. Creating the view, pulling down and package add or remove broadcasts all
 * reload the first page, while pulling up widens the prefix by one page.
 */
package com.lanveno.market.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanveno.market.R;
import com.lanveno.market.adapter.InstalledAppAdapter;
import com.lanveno.market.entity.InstalledAppEntity;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.threads.Executable;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.DialogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InstalledFragment extends AbstractFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String INSTALLED_APP_ENTITY = "intalledAppEntity";
    public static String isDesk = "isDesk";
    public static int desk = 1;
    public static int notDesk = 0;
    public static int isExitDesk = 0;

    private InstalledAppAdapter adapter;
    private Executable<List<InstalledAppEntity>> mExecutable;
    private CustomDialog mLoadingTip;
    private PullToRefreshListView mPageListView;
    private Activity myActivity;
    private final int PAGESIZE = 10;
    /**
     * Full filtered list. The adapter only ever gets a prefix of it. It is built by a full scan
     * while empty or after a package is added; otherwise it is only pruned.
     */
    private List<InstalledAppEntity> mDatalist = new LinkedList<>();
    /**
     * Set by the install receiver and cleared at the start of the next full scan; volatile so that
     * onRun sees a write made from the receiver.
     */
    private volatile boolean mRescanNeeded;
    /**
     * Rebuilt at the start of every onRun, so it only holds this app's own package and the two
     * fixed names added there.
     */
    private ArrayList<String> ignoreList = new ArrayList<>();

    /**
     * fragment创建
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contextView = inflater.inflate(R.layout.app_market_app_installed_activity,container,false);
        setView(contextView);
        registerInstallBroadCastReceive();
        // setView must run first, because it assigns myActivity, which both the receiver
        // registration and this first load use.
        updateInstalledApp(myActivity, 0, true);

        return contextView;
    }

    @Override
    public void onDetach() {
        // Cancels any load still pending and closes the loading dialog when the fragment leaves
        // its activity.
        if (mExecutable!=null) {
            mExecutable.cancel();
        }

        if (mLoadingTip!=null) {
            mLoadingTip.dismiss();
        }

        super.onDetach();
    }

    /**
     * 当fragment销毁时, 取消注册receiver
     */
    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each created view registers the receiver
        // once and its destruction removes it.
        myActivity.unregisterReceiver(installReceiver);
        super.onDestroyView();
    }

    private void setView(View contextView){
        myActivity = getActivity();

        mPageListView = (PullToRefreshListView) contextView.findViewById(R.id.pagelistview_menu_installed);
        // Starts in two-way mode; postResult drops to pull-down-only once every entry is shown.
        mPageListView.setMode(PullToRefreshBase.Mode.BOTH);

        mPageListView.setOnRefreshListener(this);
        // getLoadingLayoutProxy(true, false) gives the header used by pull-down and (false, true)
        // gives the footer used by pull-up, so each direction gets its own labels.
        ILoadingLayout ll = mPageListView.getLoadingLayoutProxy(true, false);
        ll.setLoadingDrawable(this.getContext().getResources().getDrawable(R.drawable.loading));
        ll.setRefreshingLabel(this.getContext().getString(R.string.refresh));
        ll.setReleaseLabel(this.getContext().getString(R.string.pull_to_refresh));
        ll.setPullLabel(this.getContext().getString(R.string.pull_to_refresh));

        ll = mPageListView.getLoadingLayoutProxy(false, true);
        ll.setLoadingDrawable(this.getContext().getResources().getDrawable(R.drawable.loading));
        ll.setRefreshingLabel(this.getContext().getString(R.string.loading));
        ll.setReleaseLabel(this.getContext().getString(R.string.pull_to_load_next));
        ll.setPullLabel(this.getContext().getString(R.string.pull_to_load_next));

        adapter = new InstalledAppAdapter(myActivity);
        mPageListView.setAdapter(adapter);
    }

    /**
     * 注册Install监听
     */
    private void registerInstallBroadCastReceive() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        myActivity.registerReceiver(installReceiver, filter);
    }

    //广播监听程序的安装，卸载与升级
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An added package sets the rescan flag because pruning can only drop entries. A
            // removed package needs no flag, since the prune path in onRun drops any entry whose
            // package is gone.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                //安装
                mRescanNeeded = true;
                updateInstalledApp(myActivity, 0, true);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                //删除
                updateInstalledApp(myActivity, 0, true);
            }
        }
    };

    /**
     * type 0 reloads the first page; any other value grows the shown prefix by PAGESIZE without
     * querying the package manager. showProgress shows the loading dialog and creates it on first
     * use.
     */
    public void updateInstalledApp(final Activity activity, final int type, boolean showProgress){
        try {
            if (showProgress) {
                if (mLoadingTip == null) {
                    mLoadingTip = DialogFactory.showLoginWaitingDialog(myActivity);
                } else {
                    mLoadingTip.show();
                }
            }

            // Cancels any earlier load before starting a new one, so a new refresh replaces a load
            // still in progress.
            if (mExecutable != null) {
                mExecutable.cancel();
            }

            mExecutable = new Executable<List<InstalledAppEntity>>() {
                @Override
                public void postResult(List<InstalledAppEntity> data) {
                    // Results that arrive after the activity has started finishing are dropped.
                    if (!myActivity.isFinishing()) {
                        adapter.setInstalledList(data);
                        mPageListView.onRefreshComplete();
                        DialogUtil.dismissProgressDialog(myActivity, mLoadingTip);

                        // When the adapter already shows the whole list, pull-up is switched off.
                        // Example: with 25 entries and 20 shown, the mode is BOTH. After the next
                        // pull-up all 25 are shown and only pull-down remains.
                        if (adapter.getCount() >= mDatalist.size()) {
                            mPageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPageListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }

                @Override
                public List<InstalledAppEntity> onRun(Object... params) {

                    List<InstalledAppEntity> result;

                    // Rebuilt on every run: this app's own package and two fixed package names are
                    // kept out of the list.
                    ignoreList.clear();
                    ignoreList.add(activity.getPackageName());
                    ignoreList.add("com.lanveno.lssw.child");
                    ignoreList.add("com.appwoo.txtw.activity");

                    if (type==0) {//获取已安装应用信息列表
                        try {
                            // A full scan happens when the list is empty or a package was added.
                            // Otherwise entries are only removed when their package is no longer installed.
                            if (mDatalist.size() == 0 || mRescanNeeded) {
                                // The flag is cleared before scanning, so an add that arrives
                                // during the scan sets it again and forces another full scan on
                                // the next load.
                                mRescanNeeded = false;
                                mDatalist.clear();
                                List<PackageInfo> packageInfos = activity.getPackageManager().getInstalledPackages(0);
                                for (PackageInfo packageInfo : packageInfos) {

                                    // Keeps a package only when
                                    // ApplicationManageUtil.isSystemAppOrUpdate returns false for
                                    // its ApplicationInfo and the package is not in the ignore
                                    // list.
                                    if (!ApplicationManageUtil.isSystemAppOrUpdate(ApplicationManageUtil.getApplicationInfo(activity, packageInfo.packageName)) && !ignoreList.contains(packageInfo.packageName)) {
                                        InstalledAppEntity entity = new InstalledAppEntity();
                                        entity.setTitle(packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
                                        entity.setPackageName(packageInfo.packageName);
                                        entity.setIcon(packageInfo.applicationInfo.loadIcon(activity.getPackageManager()));
                                        entity.setCurrentVersionCode(packageInfo.versionName);
                                        mDatalist.add(entity);
                                    }
                                }
                            } else {
                                //如果app在别处被卸载掉, 则需要刷新本地app列表
                                List<InstalledAppEntity> needRemoveApps = new ArrayList<>();
                                // Stale entries are collected first and removed after the loop,
                                // because removing from mDatalist while iterating over it would
                                // throw ConcurrentModificationException.
                                for (InstalledAppEntity item: mDatalist) {
                                    boolean isInstalled = ApplicationManageUtil.checkIsIntalledByPkgName(activity, item.getPackageName());
                                    if (!isInstalled) {
                                        needRemoveApps.add(item);
                                    }
                                }

                                mDatalist.removeAll(needRemoveApps);
                            }
                        } catch (Exception e) {
                            // A failure mid-scan is only logged. mDatalist keeps whatever entries
                            // were added before it, and the first page is still taken from them.
                            e.printStackTrace();
                        }

                        // A type 0 load always resets to the first page: at most 10 entries, or
                        // fewer when the list is shorter.
                        result = mDatalist.subList(0, Math.min(PAGESIZE, mDatalist.size()));
                    } else { //分页
                        // Grows the shown prefix by one page, capped at the list size. Example:
                        // with 25 entries and 10 shown it returns entries 0 to 19; with 20 shown
                        // it returns all 25.
                        result = mDatalist.subList(0, Math.min(mDatalist.size(), adapter.getCount() + PAGESIZE));
                    }

                    return result;
                }
            };
            mExecutable.start(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads without the dialog, since the list header already shows progress.
        updateInstalledApp(myActivity, 0, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the next page with type 1, also without the dialog.
        updateInstalledApp(myActivity, 1, false);
    }
}
