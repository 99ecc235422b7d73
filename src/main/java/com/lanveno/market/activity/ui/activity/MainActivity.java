/*
 * Runs the market's main screen: a five-tab bottom bar over fragments, a shared title bar whose
 * parts change per tab, and a self-update banner. Setup registers for EventBus events and a
 * user-info broadcast, then sends a request for user info. The reply's device id starts an auth
 * login through the presenter, and the presenter's callbacks store or clear the profile in
 * preferences and refresh the "my" tab. EventBus messages from elsewhere in the app are routed to
 * reload or refresh the tab fragments, with tabLocation and isFront choosing which ones. The
 * update check also goes through the presenter and shows a banner whose button downloads the new
 * package, first sending the user to the unknown-sources setting on Android O and later when that
 * permission is missing.
 */
package com.lanveno.market.activity.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.LoginBean;
import com.lanveno.market.activity.bean.MainBean;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.bean.UpdateDownloadBean;
import com.lanveno.market.activity.constract.MainContract;
import com.lanveno.market.activity.presenter.MainPresenter;
import com.lanveno.market.activity.ui.fragment.ChoicenessFragment;
import com.lanveno.market.activity.ui.fragment.ClassifyFragment;
import com.lanveno.market.activity.ui.fragment.MyFragment;
import com.lanveno.market.activity.ui.fragment.RankingFragment;
import com.lanveno.market.activity.ui.fragment.UpdateFragment;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.ToastUtil;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.download.UpdateDownloadBase;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainContract.IMainView, MainPresenter> implements MainContract.IMainView{

    @BindView(R.id.navigationBar)
    EasyNavigationBar navigationBar;
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.ivDownIcon)
    ImageView ivDownIcon;
    @BindView(R.id.tvRank)
    TextView tvRank;
    @BindView(R.id.rlTitleBar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.show_detection)
    LinearLayout showDetection;
    @BindView(R.id.tvAppManager)
    TextView tvAppManager;
    @BindView(R.id.btn_submit)
    DownloadProgressButton btnSubmit;
    @BindView(R.id.ll_show_update)
    LinearLayout llShowUpdate;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Gate that allows one auth-login request at a time. The receiver clears it when it sends a
     * request, and showAuthLogin sets it again. It starts true, so the first broadcast that
     * carries a device id gets through.
     */
    boolean isLogin = true;
    /**
     * The order in this list is the position the tab click listener receives: 0 choiceness, 1
     * classify, 2 ranking, 3 update, 4 my.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ChoicenessFragment choicenessFragment;
    private ClassifyFragment classifyFragment;
    private MyFragment myFragment;
    private RankingFragment rankingFragment;
    private UpdateFragment updateFragment;
    /**
     * True between onResume and onPause. Event uses it to decide whether the tab being shown can
     * be skipped when refreshing.
     */
    private boolean isFront = false;
    /**
     * The last position reported by the tab click listener. It stays 0 until a tab is clicked.
     */
    private int tabLocation;
    /**
     * The last update-check result. Every install path reads the app url from it, so
     * showMainUpdate must have run first.
     */
    private MainBean mainBean;
    /**
     * The update download currently running, kept so onDestroy can stop it.
     */
    UpdateDownloadBase updateDownloadBase;
    private LoginBroadcastReceiver loginBroadcastReceiver;

    /**
     * Both registrations happen here, before the layout id is returned, so the receiver already
     * exists when the request broadcast goes out at the end. The reply arrives at
     * LoginBroadcastReceiver, and onDestroy removes both registrations.
     */
    @Override
    protected int setLayoutId() {
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.appwoo.txtw.action.USER_INFO_RESPONSE");
         loginBroadcastReceiver = new MainActivity.LoginBroadcastReceiver();
        registerReceiver(loginBroadcastReceiver, filter);
        MainActivity.this.sendMarketLoginBroadcass(this);
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Removes finished downloads whose app is now installed before any fragment reads the
        // download list.
        checkInstalledApp();
        Util.attemptToBindService(this);
        Util.bindOpenAppService(MainActivity.this);
        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarCompat.changeToLightStatusBar(this);
        // The status bar placeholder view is given the real status bar height because
        // translucentStatusBar lets content draw underneath it.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = Util.getStatusBarHeight();
        statusBar.setLayoutParams(layoutParams);

        // The titles come from a resource array. The two icon arrays below must match the fragment
        // list in both count (five) and order.
        String[] tabs = getResources().getStringArray(R.array.main_tabs);

        choicenessFragment = new ChoicenessFragment();
        fragments.add(choicenessFragment);
        classifyFragment = new ClassifyFragment();
        fragments.add(classifyFragment);
        rankingFragment = new RankingFragment();
        fragments.add(rankingFragment);
        updateFragment = new UpdateFragment();
        fragments.add(updateFragment);
        myFragment = new MyFragment();
        fragments.add(myFragment);

        navigationBar.titleItems(tabs)
                .normalIconItems(new int[]{R.drawable.i_choiceness_tab_nor, R.drawable.i_classify_tab_nor, R.drawable.i_ranked_tab_nor, R.drawable.i_update_tab_nor, R.drawable.i_my_tab_nor})
                .selectIconItems(new int[]{R.drawable.i_choiceness_tab_pre, R.drawable.i_classify_tab_pre, R.drawable.i_ranked_tab_pre, R.drawable.i_update_tab_pre, R.drawable.i_my_tab_pre})
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(false)
                .hintPointTop((int)getResources().getDimension(R.dimen.dp_m_2))
                .onTabClickListener(new EasyNavigationBar.OnTabClickListener() {
                    // Sets up the title bar for each tab. Tabs 0 and 1 show search and the
                    // download icon. Tab 2 swaps search for the rank title. Tab 3 shows the
                    // app-manager label, hides the download icon and clears the tab's hint dot.
                    // Tab 4 hides the status bar view and the whole title bar. Only tab 2 marks
                    // the ranking page as shown.
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        tabLocation = position;
                        switch (position) {
                            case 0:
                                StatusBarCompat.changeToLightStatusBar(MainActivity.this);
                                statusBar.setVisibility(View.VISIBLE);
                                rlTitleBar.setVisibility(View.VISIBLE);
                                rlSearch.setVisibility(View.VISIBLE);
                                ivDownIcon.setVisibility(View.VISIBLE);
                                tvRank.setVisibility(View.GONE);
                                tvAppManager.setVisibility(View.GONE);
                                rankingFragment.setPageShow(false);
                                isClickdeMy = false;
                                break;
                            case 1:
                                StatusBarCompat.changeToLightStatusBar(MainActivity.this);
                                statusBar.setVisibility(View.VISIBLE);
                                rlTitleBar.setVisibility(View.VISIBLE);
                                rlSearch.setVisibility(View.VISIBLE);
                                ivDownIcon.setVisibility(View.VISIBLE);
                                tvRank.setVisibility(View.GONE);
                                tvAppManager.setVisibility(View.GONE);
                                rankingFragment.setPageShow(false);
                                isClickdeMy = false;
                                break;
                            case 2:
                                StatusBarCompat.changeToLightStatusBar(MainActivity.this);
                                statusBar.setVisibility(View.VISIBLE);
                                rlTitleBar.setVisibility(View.VISIBLE);
                                rlSearch.setVisibility(View.GONE);
                                ivDownIcon.setVisibility(View.VISIBLE);
                                tvRank.setVisibility(View.VISIBLE);
                                tvAppManager.setVisibility(View.GONE);
                                rankingFragment.setPageShow(true);
                                isClickdeMy = false;
                                break;
                            case 3:
                                StatusBarCompat.changeToLightStatusBar(MainActivity.this);
                                statusBar.setVisibility(View.VISIBLE);
                                navigationBar.setHintPoint(3,false);
                                rlTitleBar.setVisibility(View.VISIBLE);
                                rlSearch.setVisibility(View.GONE);
                                ivDownIcon.setVisibility(View.GONE);
                                tvRank.setVisibility(View.GONE);
                                tvAppManager.setVisibility(View.VISIBLE);
                                rankingFragment.setPageShow(false);
                                isClickdeMy = false;
                                break;
                            case 4:
                                // Tab 4 switches the status bar text away from light only on the
                                // first click after entering. Every other tab clears isClickdeMy
                                // and sets light mode again.
                                if (!isClickdeMy){
                                    StatusBarCompat.cancelLightStatusBar(MainActivity.this);
                                    isClickdeMy = true;
                                }
                                statusBar.setVisibility(View.GONE);
                                rlTitleBar.setVisibility(View.GONE);
                                rankingFragment.setPageShow(false);
                                break;
                        }
                        return false;
                    }
                })
                .build();
        // A limit of 5 with five pages keeps every fragment retained, so Event can call any of
        // them whichever tab is showing.
        navigationBar.getmViewPager().setOffscreenPageLimit(5);
        SPUtil.putBoolean(this,"isUpdateUI",true);
        // Passing false runs a silent update check after a delay, without the detecting view and
        // without the "already latest" toast.
        showDetection(false);

    }

    /**
     * Walks a copy of the application's download list, so the loop's indices are not affected if
     * delete changes that list. An entry in state 5 is deleted when Util.checkAppExistAndVer
     * accepts it, with false passed as delete's second argument.
     */
    private void checkInstalledApp() {
        List<DownloadBase> mInfoList = new ArrayList<DownloadBase>();
        mInfoList.addAll(MyApplication.getInstances().getDownloadList());
        for (int i = 0; i < mInfoList.size(); i++) {
            DownloadBase downloadBase = mInfoList.get(i);
            if (downloadBase.getInfo().getState() == 5) {
                if (Util.checkAppExistAndVer(downloadBase)) {
                    MyApplication.getInstances().delete(downloadBase.getInfo(), false);
                }
            }
        }
    }

    /**
     * Handles replies to the USER_INFO_REQUEST broadcast. An intent without a device_id is
     * ignored. Otherwise the id is saved as "device_sn" on every reply, but a login request is
     * sent only while the isLogin gate is open.
     */
    public class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String device_id = intent.getStringExtra("device_id");
            String username = intent.getStringExtra("username");
            if (device_id == null) {
                return;
            } else {
                SPUtil.putString(MainActivity.this, "device_sn", device_id);
            }
            if (isLogin) {
                isLogin = false;
                LogUtils.e("szy", "LoginBroadcastReceiver: device_id：" + device_id + "username：" + username);
                HashMap<String, String> params = new HashMap<>();
                params.put("device_sn", device_id);
                mPresenter.requestAuthLogin(params);
            }
        }
    }

    /**
     * Shows the hint dot on the update tab (index 3). Clicking that tab clears it again.
     */
    public void showNavigationBar() {
        navigationBar.setHintPoint(3,true);
    }
    /**
     * Asks the presenter to check login state; its result comes back through the view callbacks
     * below.
     */
    @Override
    protected void initData() {
        mPresenter.checkLogin();
    }

    /**
     * Dispatches on the event's source and message strings. "isReport" is set false on entry and
     * set true in each handler's finally block and again after the chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        SPUtil.putBoolean(this, "isReport", false);
        LogUtils.e("ssss","Event: "+messageEvent.getMessage()+"source:"+messageEvent.getSource()+isFront);
        // When the network returns, the four data tabs reload through initDate. The "my" tab is
        // not reloaded here.
        if (messageEvent.getSource().equals("MyApplication") && messageEvent.getMessage().equals("Network")) {
            try {
                choicenessFragment.initDate();
                rankingFragment.initDate();
                updateFragment.initDate();
                classifyFragment.initDate();
            } catch (Exception e) {
                LogUtils.e("hhhhh","MyApplication");
                e.printStackTrace();
            } finally {
                SPUtil.putBoolean(this, "isReport", true);
            }
        } else if (messageEvent.getSource().equals("RequestService")) {
            try {
                String erroInfo = messageEvent.getMessage();
                if ("success".equals(erroInfo)) {
                    choicenessFragment.showServiceData(true);
                } else {
                    choicenessFragment.showServiceData(false);
                }
            } catch (Exception e) {
                LogUtils.e("hhhhh","RequestService");
                e.printStackTrace();
            } finally {
                SPUtil.putBoolean(this, "isReport", true);
            }
        } else if (messageEvent.getSource().equals("DownloadSetActivity")) {
            if (SPUtil.getBoolean(this, "wifi_download_state", false)) {
                try {
                    updateFragment.updateAllApp();
                } catch (Exception e) {
                    LogUtils.e("hhhhh","DownloadSetActivity1");
                    e.printStackTrace();
                } finally {
                    SPUtil.putBoolean(this, "isReport", true);
                }
            } else {
                try {
                    updateFragment.stopAllApp();
                } catch (Exception e) {
                    LogUtils.e("hhhhh","DownloadSetActivity2");
                    e.printStackTrace();
                } finally {
                    SPUtil.putBoolean(this, "isReport", true);
                }
            }
        } else if (messageEvent.getSource().equals("login")) {
            myFragment.initLogin();
            return;
        } else if (messageEvent.getSource().equals("AppInstallReceiver")) {
            try {
                rankingFragment.refreshData();
                updateFragment.initDate();
                classifyFragment.refreshData();
                choicenessFragment.refreshData();
            } catch (Exception e) {
                LogUtils.e("hhhhh","AppInstallReceiver");
                e.printStackTrace();
            } finally {
                SPUtil.putBoolean(this, "isReport", true);
            }
        } else if (messageEvent.getSource().equals("DownloadActivity") && messageEvent.getMessage().equals("delete")) {
            try {
                rankingFragment.refreshData();
                updateFragment.refreshData();
                classifyFragment.refreshData();
                choicenessFragment.refreshData();
            } catch (Exception e) {
                LogUtils.e("hhhhh","DownloadActivity");
                e.printStackTrace();
            } finally {
                SPUtil.putBoolean(this, "isReport", true);
            }
        } else if (messageEvent.getSource().equals("MyApplication") && messageEvent.getMessage().equals("download")) {
            try {
                if (isFront) {
                    switch (tabLocation) {
                        case 0:
                            rankingFragment.refreshData();
                            updateFragment.refreshData();
                            classifyFragment.refreshData();
                            break;
                        case 1:
                            rankingFragment.refreshData();
                            choicenessFragment.refreshData();
                            updateFragment.refreshData();
                            break;
                        case 2:
                            choicenessFragment.refreshData();
                            updateFragment.refreshData();
                            classifyFragment.refreshData();
                            break;
                        case 3:
                            rankingFragment.refreshData();
                            choicenessFragment.refreshData();
                            classifyFragment.refreshData();
                            break;
                        case 4:
                            rankingFragment.refreshData();
                            choicenessFragment.refreshData();
                            updateFragment.refreshData();
                            classifyFragment.refreshData();
                            break;
                    }
                } else {
                    rankingFragment.refreshData();
                    choicenessFragment.refreshData();
                    updateFragment.refreshData();
                    classifyFragment.refreshData();
                }
            } catch (Exception e) {
                LogUtils.e("hhhhh","MyApplicationdownload");
                e.printStackTrace();
            } finally {
                SPUtil.putBoolean(this, "isReport", true);
            }
        }
        SPUtil.putBoolean(this, "isReport", true);
    }


    /**
     * Marks the screen as in front for Event's refresh choice.
     */
    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    /**
     * Clears the in-front flag, so download events refresh every tab.
     */
    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }
    /**
     * Stops any running update download. Only the receiver created in setLayoutId is unregistered
     * here, plus the application's own receiver through its method.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (loginBroadcastReceiver != null)
            unregisterReceiver(loginBroadcastReceiver);

        MyApplication.getInstances().unregisterReceiver();
        if (updateDownloadBase != null) {
            updateDownloadBase.stop();
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    /**
     * Opens the search screen or the download screen depending on which bound view was clicked.
     */
    @OnClick({2131296579, 2131296453, 2131296622, 2131296510})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlSearch:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.ivDownIcon:
                startActivity(new Intent(this, DownloadActivity.class));
                break;
        }
    }

    /**
     * Time of the last back press in milliseconds. Starting at 0 means the first press always
     * shows the toast.
     */
    private long exitTime = 0;

    /**
     * With true, the check is user-triggered: the detecting view is shown, the request is sent at
     * once, and the "already latest" toast is allowed. With false, the request is posted 1500 ms
     * later. Without Wi-Fi or another network, the view is hidden, the interrupt dialog is shown,
     * and no request is made.
     */
    public void showDetection(boolean isShowDetection) {
        isShowTip = isShowDetection;
        if (isShowDetection) {
            showDetection.setVisibility(View.VISIBLE);
        }
        if (MyApplication.getInstances().getIsWiFi() || MyApplication.getInstances().getIsNetwork()) {
            if (isShowDetection) {
                mPresenter.requestMainUpdate(new HashMap<String, String>());
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.requestMainUpdate(new HashMap<String, String>());
                    }
                }, 1500);
            }
        } else {
            showDetection.setVisibility(View.GONE);
            MyApplication.getInstances().showInterruptDialog();
        }
    }
    /**
     * Records whether the current check was user-triggered, which lets showMainUpdate show the
     * "already latest" toast.
     */
    private boolean isShowTip = false;
    /**
     * Replaces the detecting view with the update banner.
     */
    public void showUpdate() {
        showDetection.setVisibility(View.GONE);
        llShowUpdate.setVisibility(View.VISIBLE);
    }

    public void setSearchHot(String content) {
        tvSearch.setText(content);
    }

    /**
     * Handles double-back to exit. For example, a first press at time t shows the toast and stores
     * t. A second press at t+1500 finishes the screen. A press at t+2500 instead shows the toast
     * again and stores the new time. Returning true consumes the back key, so the default finish
     * does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The request code for the unknown-sources settings screen, matched as 300 in
     * onActivityResult.
     */
    int REQUEST_CODE_APP_INSTALL = 300;

    /**
     * A null context counts as having no permission.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }

        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * On O and later, returns without doing anything if install permission is missing. Otherwise
     * it disables the button so a second tap cannot start another download, then builds the target
     * path under external storage's Download folder. It takes the url from mainBean and starts a
     * download bound to btnSubmit, which the download can use to show progress.
     */
    public void installApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isHasInstallPermissionWithO(this)) {
                return;
            }
            btnSubmit.setEnabled(false);
            UpdateDownloadBean updateDownloadBean = new UpdateDownloadBean();
            updateDownloadBean.setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/lvwang.apk");
            updateDownloadBean.setUrl(mainBean.getData().getApp_url());
            updateDownloadBase = new UpdateDownloadBase(getApplicationContext(), updateDownloadBean, btnSubmit);
            updateDownloadBase.start();
        } else {
            btnSubmit.setEnabled(false);
            UpdateDownloadBean updateDownloadBean = new UpdateDownloadBean();
            updateDownloadBean.setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/lvwang.apk");
            updateDownloadBean.setUrl(mainBean.getData().getApp_url());
            updateDownloadBase = new UpdateDownloadBase(getApplicationContext(), updateDownloadBean, btnSubmit);
            updateDownloadBase.start();
        }
    }

    /**
     * Opens the settings page that lets this package install unknown apps. The result comes back
     * to onActivityResult with request code 300.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        Uri packageURI = Uri.parse("package:" + MainActivity.this.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    /**
     * Broadcasts the user-info request only when the "isLogin" preference is not already true. The
     * reply is handled by LoginBroadcastReceiver.
     */
    public void sendMarketLoginBroadcass(Context context) {
        if (!SPUtil.getBoolean(this, "isLogin", false)) {
            Intent mIntent = new Intent();
            mIntent.setAction("com.appwoo.txtw.action.USER_INFO_REQUEST");
            sendBroadcast(mIntent);
        }
    }

    /**
     * Only a RESULT_OK return for code 300 is handled. Permission is checked again before starting
     * the same download that installApk starts.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    if (isHasInstallPermissionWithO(this)) {
                        btnSubmit.setEnabled(false);
                        UpdateDownloadBean updateDownloadBean = new UpdateDownloadBean();
                        updateDownloadBean.setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/lvwang.apk");
                        updateDownloadBean.setUrl(mainBean.getData().getApp_url());
                        updateDownloadBase = new UpdateDownloadBase(getApplicationContext(), updateDownloadBean, btnSubmit);
                        updateDownloadBase.start();
                    }
            }
        }

    }

    /**
     * Stores the result for the install paths and hides the detecting view. When is_updata is 1,
     * the banner shows the title. If is_compe is also 1, tapping the banner does nothing, so it
     * cannot be dismissed; otherwise a tap hides it.
     */
    @Override
    public void showMainUpdate(MainBean mainBean) {
        this.mainBean = mainBean;
        showDetection.setVisibility(View.GONE);
        if (mainBean.getData().getIs_updata() == 1) {
            llShowUpdate.setVisibility(View.VISIBLE);
            if (mainBean.getData().getIs_compe() == 1) {
                llShowUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                llShowUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llShowUpdate.setVisibility(View.GONE);
                    }
                });
            }
            tvContent.setText(mainBean.getData().getTitle());
            btnSubmit.setCurrentText("升级");
            // On O and later without install permission, the first tap only opens the settings
            // page, and the download starts from onActivityResult. In every other case the tap
            // calls installApk directly.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!isHasInstallPermissionWithO(getApplicationContext())) {
                            startInstallPermissionSettingActivity(getApplicationContext());
                        } else {
                            installApk();
                        }
                    } else {
                        installApk();
                    }
                }
            });
        } else {
            if (isShowTip)
                ToastUtil.show("当前已为最新版本");
        }
    }

    /**
     * Stores the profile fields and the "isLogin" flag that sendMarketLoginBroadcass checks. It
     * then refreshes the "my" tab and reopens the receiver's login gate.
     */
    @Override
    public void showAuthLogin(LoginBean loginBean) {
        SPUtil.putString(this, "Nick_name", loginBean.getData().getNick_name());
        SPUtil.putString(this, "Head_pic", loginBean.getData().getHead_pic());
        SPUtil.putString(this, "User_name", loginBean.getData().getUser_name());
        SPUtil.putString(this, "User_id", loginBean.getData().getUser_id());
        SPUtil.putBoolean(this, "isLogin", true);
        myFragment.initLogin();
        isLogin = true;
    }

    /**
     * The null check guards against the bound view not existing when this callback arrives.
     */
    @Override
    public void noMainUpdate() {
        if (showDetection != null)
            showDetection.setVisibility(View.GONE);
    }

    /**
     * Clears every stored profile field to an empty string and sets "isLogin" to false, so the
     * next setLayoutId sends the user-info request again. It then refreshes the "my" tab.
     */
    @Override
    public void loginExceed() {
        SPUtil.putString(this, "Nick_name", "");
        SPUtil.putString(this, "Head_pic", "");
        SPUtil.putString(this, "User_name", "");
        SPUtil.putString(this, "User_id", "");
        SPUtil.putBoolean(this, "isLogin", false);
        myFragment.initLogin();
    }
    /**
     * True while tab 4 has already switched the status bar away from light mode. Every other tab
     * resets it.
     */
    private boolean isClickdeMy = false;
}
