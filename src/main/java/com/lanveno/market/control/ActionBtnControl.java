/*
 * Keeps one app's row of seven mutually exclusive action buttons in step with its install and
 * download state, and carries out the button clicks. bindApp stores the app, user id and progress
 * control, then bindBtn picks the visible button. It decides from the stored download record, the
 * installed-package set and the update flag. Clicks start, pause, install or open the app. Package
 * broadcasts, a download-change broadcast, login events and a completion listener on the latest
 * DownloadTask then redraw the buttons. registerBroadcastReceiver must be called after
 * construction, and destroy undoes it through unRegisterBroadcastReceiver.
 */
package com.lanveno.market.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;

import com.lanveno.market.activity.R;
import com.lanveno.market.downmanager.CompleteListener;
import com.lanveno.market.downmanager.DownloadDao;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadFileState;
import com.lanveno.market.downmanager.DownloadTask;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.downmanager.DownloadTaskUtil;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.util.DownloadUtil;
import com.lanveno.market.util.InstallationHelper;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.MyPackageManagerUtils;
import com.lanveno.market.util.ReportUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * app的操作控制件
 * */
public class ActionBtnControl extends AbstractControl implements View.OnClickListener {
    /**
     * The BTN_ constants are indexes into actionBtns, so their order must match that array; for
     * example BTN_CONTINUE = 5 selects R.id.continue_btn.
     */
    protected static final int BTN_DOWNLOAD = 0;
    protected static final int BTN_INSTALL = 1;
    protected static final int BTN_OPEN = 2;
    protected static final int BTN_PAUSE = 3;
    protected static final int BTN_DOING_INSTALL = 4;
    protected static final int BTN_CONTINUE = 5;
    protected static final int BTN_UPDATE = 6;

    /**
     * The task whose completion listener is currently attached. startDownload replaces it, and
     * both bindApp and startDownload detach the listener from the old task first.
     */
    private DownloadTask mLatestTask;

    protected View mBtnLay;
    protected AppEntity mApp;
    /**
     * Set to -1 when no user is logged in; it is also the user id passed to the download record
     * lookups.
     */
    protected int mUserId;
    protected int[] actionBtns = {
            R.id.download_btn,
            R.id.install_btn,
            R.id.open_btn,
            R.id.pause_btn,
            R.id.do_install_btn,
            R.id.continue_btn,
            R.id.update_btn
    };

    protected DownloadProgressControl mProgressControl;
    /**
     * Package names treated as installed. They come from the constructor and are then updated by
     * onAppInstalled and onAppUninstalled.
     */
    protected Set<String> mInstallPackages = new HashSet<String>();

    /**
     * A successful login reads the new user id from MarketSharePrefs, and a logout passes the old
     * id. Both rebind the current app so the buttons reflect the new user's download records.
     */
    private LoginListener mLoginComplete = new LoginListener() {

        @Override
        public void onLoginComplete(boolean success, int errorCode, String errorMsg) {
            if (success) {
                onLoginStateChanged(true, MarketSharePrefs.getUserId(getContext()));
            }
        }

        @Override
        public void onLogout(int oldUserId) {
            onLoginStateChanged(false, oldUserId);
        }
    };

    /**
     * Ignores completions for any URL other than the bound app's download path. States 1 and 12
     * show install and stop progress monitoring; every other state shows continue.
     */
    private CompleteListener mDownloadCompleteListener = new CompleteListener() {

        @Override
        public void onPostExecute(DownloadFileState loadFileState) {
            if (mApp != null && loadFileState.dataEntity != null
                && !TextUtils.isEmpty(mApp.getDownloadPath())
                && mApp.getDownloadPath().equals(loadFileState.dataEntity.getUrl())) {
                if (loadFileState.state == 1
                    || loadFileState.state == 12) {
                    hideAllBtn();
                    mBtnLay.findViewById(actionBtns[ActionBtnControl.BTN_INSTALL]).setVisibility(
                        View.VISIBLE);
                    if (mProgressControl != null) {
                        mProgressControl.stopMonitor(mApp);
                    }
                } else {
                    hideAllBtn();
                    mBtnLay.findViewById(actionBtns[ActionBtnControl.BTN_CONTINUE]).setVisibility(
                        View.VISIBLE);
                }
            }
        }

    };

    /**
     * Package removals that carry EXTRA_REPLACING set to true are ignored. The app is still
     * installed during a replacement, so it should not fall back to download.
     */
    private BroadcastReceiver mInstallAppReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName)) {
                    // The data string is a package URI; for example "package:com.example.app"
                    // becomes "com.example.app".
                    packageName = packageName.replaceAll("package:", "");
                }
                onAppInstalled(packageName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                String packageName = intent.getDataString();
                if (!TextUtils.isEmpty(packageName)) {
                    packageName = packageName.replaceAll("package:", "");
                }
                onAppUninstalled(packageName);
            }
        }
    };

    /**
     * Acts only when the broadcast's user id is positive and equals mUserId. Events without a
     * user_id extra default to -1 and are dropped, as are all events while logged out.
     */
    private BroadcastReceiver mDownloadAppReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE".equals(intent.getAction())) {
                String url = intent.getStringExtra("current_url");
                int status = intent.getIntExtra("current_type", -1);
                int userId = intent.getIntExtra("user_id", -1);
                if (userId > 0 && userId == mUserId) {
                    onDownloadStatusChanged(url, status, userId);
                }
            }
        }

    };

    /**
     * Builds the installed-package set by asking PackageManager for every installed package. That
     * can be costly when many controls are created; the other constructor accepts a prepared set
     * instead.
     */
    public ActionBtnControl(Context context, View btnLay) {
        super(context);
        mBtnLay = btnLay;
        mBtnLay.findViewById(R.id.update_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.download_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.install_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.open_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.pause_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.do_install_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.continue_btn).setOnClickListener(this);
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                mInstallPackages.add(pInfo.get(i).packageName);
            }
        }
        // Hands DownloadUtil.downloadTip to the static DownloadTaskUtil on every construction.
        DownloadTaskUtil.setDownloadTipInterface(DownloadUtil.downloadTip);
    }

    /**
     * Copies the caller's package names into this control's own set. Later install and uninstall
     * updates therefore change only this control's set, not the caller's.
     */
    public ActionBtnControl(Context context, View btnLay,Set<String> installedPackages) {
        super(context);
        mBtnLay = btnLay;
        mBtnLay.findViewById(R.id.update_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.download_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.install_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.open_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.pause_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.do_install_btn).setOnClickListener(this);
        mBtnLay.findViewById(R.id.continue_btn).setOnClickListener(this);
        mInstallPackages.addAll(installedPackages);
        DownloadTaskUtil.setDownloadTipInterface(DownloadUtil.downloadTip);
    }

    @Override
    public void registerBroadcastReceiver(Context context) {
        super.registerBroadcastReceiver(context);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter must declare that scheme or it
        // will not match them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(mInstallAppReceiver, intentFilter);

        IntentFilter newDownloadAppIntentFilter =
            new IntentFilter("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE");
        context.registerReceiver(mDownloadAppReceiver, newDownloadAppIntentFilter);

        // Login events are followed from here on and are dropped again in
        // unRegisterBroadcastReceiver.
        LoginFactory.addLoginListener(mLoginComplete);
    }

    /**
     * Each IllegalArgumentException from unregistering a receiver that is not registered is
     * swallowed. This lets destroy run without a prior register, or twice through finalize,
     * without throwing.
     */
    @Override
    public void unRegisterBroadcastReceiver(Context context) {
        super.unRegisterBroadcastReceiver(context);
        try {
            context.unregisterReceiver(mInstallAppReceiver);
        } catch (IllegalArgumentException e) {
        }
        try {
            context.unregisterReceiver(mDownloadAppReceiver);
        } catch (IllegalArgumentException e) {
        }
        LoginFactory.removeLoginListener(mLoginComplete);
    }

    /**
     * Any logout stores -1, whatever oldUserId was passed, and then rebinds the same app with the
     * new user.
     */
    public void onLoginStateChanged(boolean isLogin, int userId) {
        if (isLogin) {
            mUserId = userId;
        } else {
            mUserId = -1;
        }
        bindApp(mApp, mProgressControl, mUserId);
    }

    /**
     * 绑定app实体，注意mApp较可能为null
     */
    public void bindApp(AppEntity app, DownloadProgressControl progressControl,
        int userId) {
        mApp = app;
        mUserId = userId;
        mProgressControl = progressControl;
        // Detaches the completion listener from the previous task, so a download finishing for an
        // earlier app cannot switch this row's buttons.
        if (mLatestTask != null) {
            mLatestTask.delDownloadTaskCompleteListener(mDownloadCompleteListener);
        }
        // A null app hides the whole button layout rather than showing a default button.
        if (app != null) {
            mBtnLay.setVisibility(View.VISIBLE);
            bindBtn(app, userId);
        } else {
            mBtnLay.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏所有按钮
     */
    protected void hideAllBtn() {
        mBtnLay.findViewById(R.id.update_btn).setVisibility(View.GONE);
        mBtnLay.findViewById(R.id.open_btn).setVisibility(View.GONE);
        mBtnLay.findViewById(R.id.download_btn).setVisibility(View.GONE);
        mBtnLay.findViewById(R.id.install_btn).setVisibility(View.GONE);
        mBtnLay.findViewById(R.id.pause_btn).setVisibility(View.GONE);
        mBtnLay.findViewById(R.id.do_install_btn).setVisibility(View.GONE);
        mBtnLay.findViewById(R.id.continue_btn).setVisibility(View.GONE);
    }

    /**
     * 根据app状态显示不同的操作按钮
     */

    protected void bindBtn(AppEntity app, int userId) {
        DownloadDao dd = new DownloadDao(getContext());
        // Appending "" turns a null download path into the string "null", so the lookup always
        // receives a non-null URL.
        DownloadEntity de = dd.getDownloadEntityByUrl(userId, app.getDownloadPath()+"");
        // Status 2 on a non-update record chooses between open (package installed), install (saved
        // file still on disk) and download (file gone).
        if (de != null && de.getStatus() == 2
            && de.getIsupdate() == 0) {
            String packageName = de.getPackageName();
            if (mInstallPackages.contains(packageName)) {
                hideAllBtn();
                mBtnLay.findViewById(actionBtns[BTN_OPEN]).setVisibility(View.VISIBLE);
            } else {
                String filePath = de.getSaveDirPath() + File.separatorChar + de.getSaveFileName();
                File file = new File(filePath);
                if (file.exists()) {
                    hideAllBtn();
                    mBtnLay.findViewById(actionBtns[BTN_INSTALL]).setVisibility(View.VISIBLE);
                } else {
                    hideAllBtn();
                    mBtnLay.findViewById(actionBtns[BTN_DOWNLOAD]).setVisibility(View.VISIBLE);
                }
            }
        } else if (de != null && (de.getStatus() == 1
                 || de.getStatus() == 12
                 || de.getStatus() == 11)) {
            DownloadTask downloadTask =
                DownloadTaskManager.getInstance(getContext()).getDownloadTask(mApp.getDownloadPath());
            if (downloadTask != null) {
                startDownload(downloadTask);
            } else {
                hideAllBtn();
                mBtnLay.findViewById(actionBtns[BTN_CONTINUE]).setVisibility(View.VISIBLE);
            }
        } else if (de != null && (!TextUtils.isEmpty(de.getErrorMessage())
            || de.getStatus() == 11
            || de.getStatus() == 3
            || de.getStatus() == 4
            || de.getStatus() == 5
            || de.getStatus() == 6
            || de.getStatus() == 7
            || de.getStatus() == 8
            || de.getStatus() == 9
            || de.getStatus() == 10
            || de.getStatus() == 0)) {
            hideAllBtn();
            mBtnLay.findViewById(actionBtns[BTN_CONTINUE]).setVisibility(View.VISIBLE);
            if (mProgressControl != null) {
                mProgressControl.startMonitor(mApp, userId);
            }
        } else if (mInstallPackages.contains(app.getPackageName())
            && app.getIsupdate() == 0) {
            hideAllBtn();
            mBtnLay.findViewById(actionBtns[BTN_OPEN]).setVisibility(View.VISIBLE);
        } else {
            // Otherwise update is shown when isupdate is 1 and download is shown for any other
            // value, and progress monitoring stops.
            hideAllBtn();
            if (app.getIsupdate() == 1) {
                mBtnLay.findViewById(actionBtns[BTN_UPDATE]).setVisibility(View.VISIBLE);
            } else {
                mBtnLay.findViewById(actionBtns[BTN_DOWNLOAD]).setVisibility(View.VISIBLE);

            }
            if (mProgressControl != null) {
                mProgressControl.stopMonitor(mApp);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        DownloadEntity de;
        switch (v.getId()) {
            // Reports the click and then falls through into the update/continue case, so download,
            // update and continue all start a download.
            case R.id.download_btn:
                ReportControl.reportClick(getContext(), mApp.getPackageName(),  ReportUtil.setInterfaceFlag(getContext()), 1, mApp.toReporEntity());
            case R.id.update_btn:
            case R.id.continue_btn:
                // 下载
                if (checkLogin()) {//登录
                    DownloadEntity entity = mApp.toDownloadEntity();
                    // A download entity with an empty display size makes the click do nothing.
                    if (!TextUtils.isEmpty(entity.getDisplaySize())) {
                        entity.setInterfaceFlag(ReportUtil.setInterfaceFlag(getContext()));
                        AppDownloadControl.downloadStart(getContext(), entity, mUserId);
                        if (mProgressControl != null) {
                            mProgressControl.startMonitor(mApp, mUserId);
                        }
                        // Reads back the task the manager now holds for the URL. If there is none,
                        // startDownload leaves the buttons unchanged.
                        startDownload(DownloadTaskManager.getInstance(getContext())
                                .getDownloadTask(mApp.getDownloadPath()));
                    }
                }
                break;
            case R.id.install_btn:
                // 安装
                if (checkLogin()) {
                    DownloadDao dd = new DownloadDao(getContext());
                    de = dd.getDownloadEntityByUrl(mUserId, mApp.getDownloadPath());
                    ReportUtil.setInterfaceFlag(getContext());
                    // Installs only when a record with a save directory exists; otherwise the
                    // click does nothing.
                    if (de != null && !TextUtils.isEmpty(de.getSaveDirPath())) {
                        ReportUtil.saveInstallPkgName(getContext(), de.getPackageName(), de.toReporEntity());
                        MarketSharePrefs.setInterfaceFlag(getContext(), ReportUtil.setInterfaceFlag(getContext()));//记录接口值
                        // An install result of 13 shows the invalid-file toast, deletes the
                        // download task and its file, and starts the download again for the
                        // logged-in user.
                        if (InstallationHelper.intallApk(getContext(), de.getSaveDirPath()
                                + File.separator + de.getSaveFileName()) == 13) {
                            ToastUtil.ToastLengthShort(v.getContext(),
                                    v.getContext().getString(R.string.str_download_file_invalid));
                            DownloadTaskManager.getInstance(getContext())
                                    .deleteDownloadFileTask(getContext(), de, true, MarketSharePrefs.getUserId(getContext()));
                            AppDownloadControl.downloadStart(getContext(), de, MarketSharePrefs.getUserId(getContext().getApplicationContext()));
                        }
                    }
                }
                break;
            case R.id.open_btn:
                // 打开
                DownloadDao dd = new DownloadDao(getContext());
                de = dd.getDownloadEntityByUrl(mUserId, mApp.getDownloadPath());
                String packageName= null;
                // Prefers the package name from the download record and falls back to the app
                // entity's package name. If both are empty, it stays null.
                if (de != null && !TextUtils.isEmpty(de.getPackageName())) { //包名信息
                    packageName = de.getPackageName();
                } else {//跳转打开
                    if (mApp != null && !TextUtils.isEmpty(mApp.getPackageName())) {
                        packageName = mApp.getPackageName();
                    }
                }
                // Any exception from the audit, the forbidden check or the launch is swallowed, so
                // a failed open leaves the screen unchanged.
                try {
                    //进行设备托管之后判断安装的应用是否可以打开
                    if (BoxInteractControl.audit(getContext(), mApp.getPackageName())){
                        if (MyPackageManagerUtils.isForbidenApp(v.getContext(), packageName)) {
                            ToastUtil.ToastLengthShort(v.getContext(),
                                    v.getContext().getString(R.string.app_forbiden));
                            return;
                        }
                        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                        getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.pause_btn:
                // 暂停
                if (checkLogin()) {
                    if (mApp == null)
                        return;
                    // Stops the download and shows continue right away, without waiting for a
                    // status broadcast.
                    DownloadTaskManager.getInstance(getContext()).stopDownload(
                        mApp.getDownloadPath(), mUserId);
                    hideAllBtn();
                    mBtnLay.findViewById(actionBtns[BTN_CONTINUE]).setVisibility(View.VISIBLE);
                }
                break;
        }
    
    }

    /**
     * Refreshes mUserId from MarketSharePrefs, turning any negative id into -1, and always returns
     * true.
     */
    protected boolean checkLogin() {
        int userId = MarketSharePrefs.getUserId(getContext());
        if (userId < 0) {
            mUserId = -1;
        } else {
            mUserId = userId;
        }
        return true;
    }

    /**
     * Detaches the listener from the previous task before attaching it to the new one, so only one
     * task can change the buttons. A null task changes nothing else.
     */
    protected void startDownload(DownloadTask downloadTask) {
        if (mLatestTask != null) {
            mLatestTask.delDownloadTaskCompleteListener(mDownloadCompleteListener);
        }
        if (downloadTask != null) {
            hideAllBtn();
            mBtnLay.findViewById(actionBtns[BTN_PAUSE]).setVisibility(View.VISIBLE);
            mLatestTask = downloadTask;
            mLatestTask.addDownloadTaskCompleteListener(mDownloadCompleteListener);
        }
    }

    /**
     * Handles download-change broadcasts for the bound app's URL only. Status 0 re-runs the full
     * bindBtn decision; 1 shows pause and monitors; 3 shows install and stops monitoring; 4 and 5
     * show continue and keep monitoring. Any other status is ignored.
     */
    public void onDownloadStatusChanged(String url, int status, int userId) {
        if (!TextUtils.isEmpty(url) && mApp != null && url.equals(mApp.getDownloadPath())) {
            switch (status) {
                case 0:
                    bindBtn(mApp, userId);
                    break;
                case 1:
                    hideAllBtn();
                    mBtnLay.findViewById(actionBtns[BTN_PAUSE]).setVisibility(View.VISIBLE);
                    if (mProgressControl != null) {
                        mProgressControl.startMonitor(mApp, mUserId);
                    }
                    break;
                case 3:

                    hideAllBtn();
                    mBtnLay.findViewById(actionBtns[BTN_INSTALL]).setVisibility(View.VISIBLE);
                    if (mProgressControl != null) {
                        mProgressControl.stopMonitor(mApp);
                    }
                    break;
                case 4:
                case 5:
                    hideAllBtn();
                    mBtnLay.findViewById(actionBtns[BTN_CONTINUE]).setVisibility(View.VISIBLE);
                    if (mProgressControl != null) {
                        mProgressControl.startMonitor(mApp, mUserId);
                    }
                    break;
            }
        }
    }

    public void onAppInstalled(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // The package is recorded even when it is not the bound app, so later binds of that
            // app show open.
            mInstallPackages.add(packageName);
            if (mApp != null && packageName.equals(mApp.getPackageName())) {
                hideAllBtn();
                mBtnLay.findViewById(actionBtns[BTN_OPEN]).setVisibility(View.VISIBLE);
            }
        }
    }

    public void onAppUninstalled(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            mInstallPackages.remove(packageName);
            if (mApp != null && packageName.equals(mApp.getPackageName())) {
                // Rebinds fully instead of just showing download, so a saved file or an active
                // download record can still choose install or continue.
                bindApp(mApp, mProgressControl, mUserId);
            }
        }
    }

}
