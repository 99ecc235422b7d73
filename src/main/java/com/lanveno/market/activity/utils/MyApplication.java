/*
 * Runs the app-wide download service. It keeps a single process instance, opens the greenDAO
 * database, restores saved download records into the shared DownloadManager list, and resumes or
 * pauses them depending on the network and the "wifi_state" preference. New downloads pass through
 * startDownload, which applies the showNoWiFi network gate, then startTask, which either resumes
 * an existing entry or creates, persists and registers a new one, also recording updates in
 * updateAppList. A concurrency cap (number) is compared against the running counter
 * downloadNumber, and tasks are moved between the state values 2, 3 and 4. Network changes go
 * through the debounced setIsWiFi, which stops tasks and shows dialogs on the current activity.
 * onCreate must build the database before anything reads getDaoSession.
 */
package com.lanveno.market.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseApplication;
import com.lanveno.market.activity.bean.CustomizationPhoneBean;
import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.bean.UpdateAppBean;
import com.lanveno.market.activity.bean.YybReportBean;
import com.lanveno.market.activity.greendao.DaoMaster;
import com.lanveno.market.activity.greendao.DaoSession;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.ui.activity.DownloadSetActivity;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.download.DownloadManager;
import com.lanveno.market.activity.utils.view.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends BaseApplication {
    /**
     * Raw greenDAO database handle. Many methods below name their DownloadBase loop variable db,
     * which hides this field inside those loops.
     */
    private SQLiteDatabase db;
    private DaoSession mDaoSession;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    /**
     * Set in onCreate, so getInstances returns null before the framework has created the
     * application.
     */
    public static MyApplication instances;
    /**
     * Counter compared with number to decide whether a task may start now or must wait in state 3;
     * this class only changes it through setDownloadAdd and setDownloadRemove.
     */
    private int downloadNumber = 0;
    /**
     * setNumber has no range check; with 0, downloadNumber < number is false even when nothing
     * runs, so every new task is queued in state 3.
     */
    private int number = 3;//默认同时下载  3个
    private boolean wifi_download_state;
    /**
     * Cached copy of the "wifi_state" preference (default true), re-read before each use; in
     * startTask the parameter named state hides it.
     */
    private boolean state;
    /**
     * Last values seen by setIsWiFi; a null NetworkInfo leaves the previous value in place. The
     * parameters of setIsWiFi have the same names, which is why the fields are reached through
     * MyApplication.this.
     */
    boolean isWiFi = false;
    boolean isNetwork = false;
    private MessageEvent install;
    /**
     * Static registry shared by all lookups; every method below finds a task by a linear scan
     * comparing app_apk_name, so the first match wins if a name appears twice.
     */
    private static DownloadManager downloadManager = new DownloadManager();
    /**
     * Debounce flag for setIsWiFi: false for one second after a network check runs.
     */
    boolean isUpdateNetworke = true;
    /**
     * Static list of apps downloaded as updates; initUpdateAppList replaces the whole reference,
     * and startTask adds to it while also inserting rows.
     */
    public static List<UpdateAppBean> updateAppList = new ArrayList<>();

    /**
     * Save directory handed to every new DownloadBean; it is computed once, when the application
     * object is constructed.
     */
    public String PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Download/";

    @Override
    public void onCreate () {
        super.onCreate();
        instances = this;
        // Must come first: getSearchList and initUpdateAppList both read through getDaoSession,
        // which is null until setDatabase runs.
        setDatabase();
        getSearchList();
        initUpdateAppList();
    }

    private void checkCustomization() {
        // Fetches the list of device models from the server and sets "isCustomizationPhone" to
        // true when Build.MODEL equals any entry; nothing here ever writes false, so a device
        // matched once stays flagged.
        ClientApi.getIns().getCustomization(new DefaultObserver(){
            @Override
            public void onSuccess(String s) {
                CustomizationPhoneBean bean=new Gson().fromJson(s,CustomizationPhoneBean.class);
                List<String> phones=bean.getData().getCustom_made();
                if(phones!=null){
                    for(int i=0;i<phones.size();i++){
                        LogUtils.e("hhhhh",Build.MODEL +"//"+phones.get(i));
                        if(Build.MODEL.equals(phones.get(i))){
                            LogUtils.e("hhhhh","phoneMode.equals(custom_made.get(i))");
                            SPUtil.putBoolean(getApplicationContext(),"isCustomizationPhone",true);
                        }
                    }
                }
            }
        });
    }

    /**
     * 注册接收网络变化 的广播
     */
    private NetConnectionReceiver netConnectionReceiver;
    private AppInstallReceiver appInstallReceiver;

    /**
     * The two-argument registerReceiver calls here are the Context overloads, not this method.
     * Package broadcasts carry a package: data URI, so the install filter needs
     * addDataScheme("package") or it would never match.
     */
    public void registerReceiver() {
        IntentFilter mConnReceiverFilter = new IntentFilter();
        mConnReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netConnectionReceiver = new NetConnectionReceiver();
        registerReceiver(netConnectionReceiver, mConnReceiverFilter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        appInstallReceiver = new AppInstallReceiver();
        registerReceiver(appInstallReceiver, intentFilter);
    }

    /**
     * Context.unregisterReceiver throws for a receiver that is not registered, so this must be
     * paired with a prior registerReceiver call and not repeated.
     */
    public void unregisterReceiver() {
        unregisterReceiver(appInstallReceiver);
        unregisterReceiver(netConnectionReceiver);
    }

    public static MyApplication getInstances() {
        return instances;
    }

    /**
     * 设置greenDao
     */
    private void setDatabase () {
        // greenDAO's DevOpenHelper drops and recreates all tables on a schema upgrade, so stored
        // download and update rows do not survive one.
        mHelper = new DaoMaster.DevOpenHelper(this, "sport-db", null);
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * Returns the state of the first task whose package name matches, or 0 when no task has that
     * name.
     */
    public int upItem (String name) {
        for (DownloadBase db : downloadManager.getList()) {
            if (db.getInfo().getApp_apk_name().equals(name)) {
                return db.getInfo().getState();
            }
        }
        return 0;
    }

    /**
     * Same lookup as upItem but falls back to 6, so a caller can tell "not in the list" apart from
     * the result upItem gives.
     */
    public int updateApp (String name) {
        for (DownloadBase db : downloadManager.getList()) {
            if (db.getInfo().getApp_apk_name().equals(name)) {
                return db.getInfo().getState();
            }
        }
        return 6;
    }

    /**
     * Starts each app with state 6, which startTask treats as an update. Only the last call gets
     * isNotify true, so for three beans indices 0 and 1 post nothing and index 2 posts one
     * "download" event; an empty list does nothing.
     */
    public void updateAppAll (List<NormAppInfoBean> normAppInfoBeans) {
        for (int i = 0; i < normAppInfoBeans.size(); i++) {
            final NormAppInfoBean bean = normAppInfoBeans.get(i);
            // Each call passes through showNoWiFi, so with no usable network the gate shows its
            // dialog and returns null once per bean.
            startDownload(bean.getVer_name(), bean.getState(), bean.getApp_name(), bean.getApp_path(), bean.getApp_icon_url(), bean.getApp_apk_name(),bean.getYyb_report(), 6, i == normAppInfoBeans.size() - 1);
        }
    }

    /**
     * Calls stop() on every registered task whose package name matches any given bean; the stored
     * state values are not changed here.
     */
    public void stopUpdateAppAll (List<NormAppInfoBean> normAppInfoBeans) {
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            for (NormAppInfoBean bean : normAppInfoBeans) {
                if (db.getInfo().getApp_apk_name().equals(bean.getApp_apk_name())) {
                    db.stop();
                }
            }
        }
    }

    /**
     * Finds a task by package name; returns null when none matches, which callers such as delete
     * must expect.
     */
    public DownloadBase initObserver (String name) {
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getApp_apk_name().equals(name)) {
                return db;
            }
        }
        return null;
    }

    /**
     * Unlike the other overload, this one matches on getName() of the given task's info rather
     * than on the package name.
     */
    public DownloadBase initObserver (DownloadBase download) {
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getName().equals(download.getInfo().getName())) {
                return db;
            }
        }
        return null;
    }

    public int getNumber () {
        return number;
    }

    public void setNumber (int number) {
        this.number = number;
    }

    public void setDownloadAdd () {
        downloadNumber++;
    }

    /**
     * Frees one slot and starts the first task still in state 3, in list order; it returns after
     * one start, so each call releases at most one waiting task. It does not set the state itself
     * or check the limit again.
     */
    public void setDownloadRemove () {
        downloadNumber--;
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getState() == 3) {
                db.start();
                return;
            }
        }
    }

    /**
     * 获取 数据库内所有下载
     */
    public void getSearchList () {
        // Called once from onCreate. It appends every stored row as a new DownloadBase without
        // checking for duplicates, so calling it again would register each task twice.
        List<DownloadBean> selectAll = getDaoSession().getDownloadBeanDao().loadAll();
        if (!selectAll.isEmpty()) {
            for (DownloadBean bean : selectAll) {
                DownloadBase downloadBase = new DownloadBase(bean, this);
                downloadManager.getList().add(downloadBase);
            }
            LogUtils.e("getSearchList: " + selectAll);
        }
        // Decides what to do with tasks saved in state 2. With "wifi_state" true (the default)
        // only Wi-Fi counts; with false, either network counts. For example, wifi_state true on
        // mobile data only leaves wifiConnected false, so each state-2 task becomes 4 and is
        // written back through change.
        state = SPUtil.getBoolean(this, "wifi_state", true);
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
        boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
        if (state) {
            if (wifiConnected) {
                List<DownloadBase> list = downloadManager.getList();
                for (DownloadBase db : list) {
                    if (db.getInfo().getState() == 2) {
                        db.start();
                    }
                }
            } else {
                List<DownloadBase> list = downloadManager.getList();
                for (DownloadBase db : list) {
                    if (db.getInfo().getState() == 2) {
                        db.getInfo().setState(4);
                        // Persists the downgrade so the next launch does not try to resume these
                        // tasks.
                        change(db.getInfo());
                    }
                }
            }
        } else {
            if (wifiConnected || mobConnected) {
                List<DownloadBase> list = downloadManager.getList();
                for (DownloadBase db : list) {
                    if (db.getInfo().getState() == 2) {
                        db.start();
                    }
                }
            } else {
                List<DownloadBase> list = downloadManager.getList();
                for (DownloadBase db : list) {
                    if (db.getInfo().getState() == 2) {
                        db.getInfo().setState(4);
                        change(db.getInfo());
                    }
                }
            }
        }
    }

    public void initUpdateAppList () {
        // Replaces the list object, so a reference obtained earlier from getUpdateAppList keeps
        // the old contents.
        updateAppList = getDaoSession().getUpdateAppBeanDao().loadAll();
    }

    /**
     * The two arguments are not used; the method reads the real connection state after a
     * one-second delay. new Handler() binds to the calling thread's Looper, so this must be called
     * from a thread that has one, such as the main thread.
     */
    public void setIsWiFi (final boolean isWiFi, final boolean isNetwork) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run () {
                // Debounce: a call at t=0 runs at 1s and clears the flag until 2s, so a second
                // call at t=0.5 that runs at 1.5s is skipped. Bursts of connectivity broadcasts
                // therefore cause one check.
                if (isUpdateNetworke) {
                    isUpdateNetworke = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run () {
                            isUpdateNetworke = true;
                        }
                    }, 1000);
                    state = SPUtil.getBoolean(getApplicationContext(), "wifi_state", true);
                    wifi_download_state = SPUtil.getBoolean(getApplicationContext(), "wifi_download_state", false);
                    ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
                    //获取代表联网状态的NetWorkInfo对象  
                    NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (wifiNetInfo != null)
                        MyApplication.this.isWiFi = wifiNetInfo.isConnected();
                    if (mobNetInfo != null)
                        MyApplication.this.isNetwork = mobNetInfo.isConnected();
                    LogUtils.e("szys", "wifiNetInfo: " + MyApplication.this.isWiFi + "mobNetInfo: " + MyApplication.this.isNetwork);
                    // Any connection triggers the device-info upload, which itself runs only until
                    // it succeeds once.
                    if(MyApplication.this.isNetwork||MyApplication.this.isWiFi){
                        upDeviceInfo();
                    }
                    // Branch order matters. No network at all cancels everything and offers
                    // settings. Mobile only while downloads are counted cancels and asks to
                    // continue, whatever "wifi_state" says. Otherwise, a Wi-Fi-only preference
                    // without Wi-Fi cancels silently.
                    if (!MyApplication.this.isNetwork && !MyApplication.this.isWiFi) {
                        cancelAllDawnload();
                        showInterruptDialog();
                    } else if (downloadNumber > 0 && !MyApplication.this.isWiFi && MyApplication.this.isNetwork) {
                        cancelAllDawnload();
                        showSwitchDialog();
                    } else if (state && !MyApplication.this.isWiFi) {
                        cancelAllDawnload();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Uploads device identifiers once. The "isUpDeviceInfo" flag is set only in onSuccess, so a
     * failed upload is retried on the next network event. On success it also posts a "Network"
     * event when "isUpdateUI" is set.
     */
    private void upDeviceInfo() {
        if(!SPUtil.getBoolean(this,"isUpDeviceInfo",false)){
            LogUtils.d("hhhhh",Util.getAndroidID()+"//"+Build.VERSION.RELEASE+"//"
                    +Build.MANUFACTURER+"//"+Build.MODEL+"//"+MacUtil.getMobileMAC(getApplicationContext())
                    +"//"+NetworkUtils.getIMEI(getApplicationContext()));
            HashMap<String,String> params=new HashMap<>();
            params.put("imei",NetworkUtils.getIMEI(getApplicationContext()));
            params.put("androidId",Util.getAndroidID());
            params.put("macAddress",MacUtil.getMobileMAC(getApplicationContext()));
            params.put("manufacture",Build.MANUFACTURER);
            params.put("mode",Build.MODEL);
            ClientApi.getIns().upDeviceInfo(params, new DefaultObserver() {
                @Override
                public void onSuccess(String s) {
                    SPUtil.putBoolean(getApplicationContext(),"isUpDeviceInfo",true);
                    if(SPUtil.getBoolean(getApplicationContext(),"isUpdateUI",false)) {
                        MessageEvent messageEvent = new MessageEvent("Network", "MyApplication", "");
                        EventBus.getDefault().post(messageEvent);
                    }
                }
            });
        }
    }

    public void showInterruptDialog () {
        // Shows nothing when there is no current activity, because the dialog needs that
        // activity's fragment manager.
        if (AppManager.getIns().currentActivity() != null) {
            CustomDialog.newInstance(R.layout.dialog_test).setOutCancel(false).setDimAmout(0.5f).setConvertListener(new CustomDialog.ViewConvertListener() {
                @Override
                public void convertView (CustomDialog.DialogViewHolder holder, final CustomDialog dialog) {
                    TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                    TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                    tv_title.setVisibility(View.GONE);
                    tv_content.setText("网络连接中断");
                    holder.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            dialog.dismiss();
                        }
                    });

                    holder.setOnClickListener(R.id.btn_set, new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            dialog.dismiss();
                            // Opens the system settings screen through startInterrupt, using
                            // whatever activity is current at the time of the click.
                            startInterrupt(AppManager.getIns().currentActivity());
                        }
                    });
                }
            })
                    .show(AppManager.getIns().currentActivity().getSupportFragmentManager());
        }
    }

    /**
     * Offered after setIsWiFi stopped downloads on mobile data; "yes" calls startAllDawnload to
     * restart tasks in state 4 up to the limit.
     */
    public void showSwitchDialog () {
        if (AppManager.getIns().currentActivity() != null) {
            CustomDialog.newInstance(R.layout.dialog_test).setOutCancel(false).setDimAmout(0.5f).setConvertListener(new CustomDialog.ViewConvertListener() {
                @Override
                public void convertView (CustomDialog.DialogViewHolder holder, final CustomDialog dialog) {
                    TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                    TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                    TextView btn_cancel = (TextView) holder.getView(R.id.btn_cancel);
                    TextView btn_set = (TextView) holder.getView(R.id.btn_set);

                    btn_cancel.setText("否");
                    btn_set.setText("是");
                    tv_title.setVisibility(View.GONE);
                    tv_content.setText("您已切换到4G网络下，是否继续下载");
                    holder.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            dialog.dismiss();
                        }
                    });

                    holder.setOnClickListener(R.id.btn_set, new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            dialog.dismiss();
                            startAllDawnload();
                        }
                    });
                }
            })
                    .show(AppManager.getIns().currentActivity().getSupportFragmentManager());
        }
    }

    /**
     * Used by startTask for the mobile-data case. "Yes" calls start() on the given task directly,
     * without the downloadNumber check and without setting a state here.
     */
    public void showRemindDialog (final DownloadBase base, final int type) {
        if (AppManager.getIns().currentActivity() != null) {
            CustomDialog.newInstance(R.layout.dialog_test).setOutCancel(false).setDimAmout(0.5f).setConvertListener(new CustomDialog.ViewConvertListener() {
                @Override
                public void convertView (CustomDialog.DialogViewHolder holder, final CustomDialog dialog) {
                    TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                    TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                    TextView btn_cancel = (TextView) holder.getView(R.id.btn_cancel);
                    TextView btn_set = (TextView) holder.getView(R.id.btn_set);

                    btn_cancel.setText("否");
                    btn_set.setText("是");
                    tv_title.setText("网络提醒");
                    tv_content.setText("您已切换到4G网络下，是否继续下载");
                    holder.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            dialog.dismiss();
                        }
                    });

                    holder.setOnClickListener(R.id.btn_set, new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            dialog.dismiss();
                            base.start();
                        }
                    });
                }
            })
                    .show(AppManager.getIns().currentActivity().getSupportFragmentManager());
        }
    }

    public void startInterrupt (Activity activity) {
        Intent intent;
        // SDK levels above 10 open the general settings screen; older levels target the wireless
        // settings component by class name.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
        }
        activity.startActivity(intent);
    }

    /**
     * The title view keeps the layout's own text. The set button opens DownloadSetActivity, where
     * the network restriction can be changed.
     */
    public void showRestrictedDialog () {
        if (AppManager.getIns().currentActivity() != null) {
            CustomDialog.newInstance(R.layout.dialog_test).setDimAmout(0.5f).setOutCancel(false)
                    .setConvertListener(new CustomDialog.ViewConvertListener() {
                        @Override
                        public void convertView (CustomDialog.DialogViewHolder holder, final CustomDialog dialog) {
                            TextView tv_content = (TextView) holder.getView(R.id.tv_content);

                            tv_content.setText("童鞋，您已限制2G/3G/4G网络下下载");

                            holder.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick (View v) {
                                    dialog.dismiss();
                                }
                            });

                            holder.setOnClickListener(R.id.btn_set, new View.OnClickListener() {
                                @Override
                                public void onClick (View v) {
                                    dialog.dismiss();
                                    Activity activity = AppManager.getIns().currentActivity();
                                    activity.startActivity(new Intent(activity, DownloadSetActivity.class));
                                }
                            });
                        }
                    })
                    .show(AppManager.getIns().currentActivity().getSupportFragmentManager());
        }
    }

    /**
     * True only when "wifi_state" is false, Wi-Fi is down and mobile is up, for example a user who
     * allows mobile data and is on 4G. When "wifi_state" is true it always returns false, because
     * showNoWiFi has already blocked that case.
     */
    public boolean is4G () {
        state = SPUtil.getBoolean(this, "wifi_state", true);
        //获取代表联网状态的NetWorkInfo对象  
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
        boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
        if (!state) {
            if (!wifiConnected && mobConnected) {
                //展示弹出框让用户决定是否继续下载
                return true;
            }
        }
        return false;
    }

    /**
     * Gate before starting a download: no network at all shows the interrupt dialog; "wifi_state"
     * true without Wi-Fi shows the restriction dialog. Both cases return true, and callers then
     * abandon the start.
     */
    public boolean showNoWiFi () {
        state = SPUtil.getBoolean(this, "wifi_state", true);
        //获取代表联网状态的NetWorkInfo对象  
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
        boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
        if (!wifiConnected && !mobConnected) {
            showInterruptDialog();
            return true;
        } else {
            if (state) {
                if (!wifiConnected) {
                    showRestrictedDialog();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when the package is already recorded in updateAppList, and true otherwise,
     * including when the list is empty.
     */
    public boolean isUpdate (String packageName) {
        for (UpdateAppBean bean : updateAppList) {
            if (bean.getApp_apk_name().equals(packageName)) {
                return false;
            }
        }
        return true;
    }

    public boolean getIsWiFi () {   //获取代表联网状态的NetWorkInfo对象
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * Any exception while reading the mobile NetworkInfo, such as a null NetworkInfo, results in
     * false.
     */
    public boolean getIsNetwork () {//获取代表联网状态的NetWorkInfo对象
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
            return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<DownloadBase> getDownloadList () {
        return downloadManager.getList();
    }

    public DaoSession getDaoSession () {
        return mDaoSession;
    }

    /**
     * Copies the new state into every registered task with the same package name, then updates the
     * database row keyed by info's id.
     */
    public void change (DownloadBean info) {
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getApp_apk_name().equals(info.getApp_apk_name())) {
                db.getInfo().setState(info.getState());
            }
        }
        getDaoSession().getDownloadBeanDao().update(info);
    }

    /**
     * A null info is ignored. A running task (state 2) is stopped through cancelDawnload before
     * its file named getName()+".apk" is removed.
     */
    public void delete (DownloadBean info, boolean isNotify) {
        if (info != null) {
            if (info.getState() == 2) {
                getInstances().cancelDawnload(info.getApp_apk_name());
            }
            Util.deletefile(info.getName() + ".apk");
            // Both lookups must run before the list removal; after remove, initObserver would
            // return null. The row deleted is the registered task's own info, found by package
            // name.
            getDaoSession().getDownloadBeanDao().delete(initObserver(info.getApp_apk_name()).getInfo());
            downloadManager.getList().remove(initObserver(info.getApp_apk_name()));
            LogUtils.e("hhhhh","delete,isNotify:"+isNotify);
            // The "delete" event is posted 500 ms later on the Handler of the calling thread.
            if (isNotify) {
                final MessageEvent messageEvent = new MessageEvent("delete", "DownloadActivity", info.getApp_apk_name());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run () {
                        EventBus.getDefault().post(messageEvent);
                    }
                }, 500);

            }
        }
    }

    public void insert (DownloadBean info) {
        // New DownloadBeans are built with a null id, so greenDAO assigns the key here; the later
        // update in change depends on that key.
        getDaoSession().getDownloadBeanDao().insert(info);
    }

    public void insertUpdateApp (UpdateAppBean bean) {
        getDaoSession().getUpdateAppBeanDao().insert(bean);
    }

    public void changeUpdateApp (UpdateAppBean bean) {
        getDaoSession().getUpdateAppBeanDao().update(bean);
    }

    /**
     * Marks the first matching task as 4 and calls stop() only if it was in state 2. Returns that
     * task, or null if no task matches; the database row is not updated.
     */
    public DownloadBase cancelDawnload (String app_apk_name) {
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getApp_apk_name().equals(app_apk_name)) {
                if (db.getInfo().getState() == 2) {
                    db.getInfo().setState(4);
                    db.stop();
                } else {
                    db.getInfo().setState(4);
                }
                return db;
            }
        }
        return null;
    }

    /**
     * State 2 tasks are stopped and set to 4, state 3 tasks are set to 4, and all other states are
     * left alone. Only the in-memory info changes; nothing is written to the database.
     */
    public void cancelAllDawnload () {
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getState() == 2) {
                db.stop();
                db.getInfo().setState(4);
            } else if (db.getInfo().getState() == 3) {
                db.getInfo().setState(4);
            }
        }
    }

    /**
     * Restarts tasks in state 4 in list order and returns at the first one found while
     * downloadNumber >= number. Because the counter is not raised here, the limit only tightens
     * during the loop if start() raises it through setDownloadAdd.
     */
    public void startAllDawnload () {
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getState() == 4) {
                if (downloadNumber < number) {
                    db.getInfo().setState(2);
                    db.start();
                } else {
                    return;
                }

            }
        }
    }

    /**
     * Returns the static list itself, not a copy.
     */
    public List<UpdateAppBean> getUpdateAppList () {
        return updateAppList;
    }

    /**
     * 点击下载
     */
    public DownloadBase startDownload (String ver_name, int update, String app_name, String app_path, String app_icon_url, String app_apk_name, YybReportBean yyb_report) {
        // A task already in state 5 is returned at once, without the network gate or a restart.
        // Otherwise the call goes through showNoWiFi and then startTask, with state 0 and a
        // notification.
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getApp_apk_name().equals(app_apk_name)) {
                if (db.getInfo().getState() == 5) {
                    return db;
                }
            }

        }
        if (showNoWiFi()) return null;
        return startTask(ver_name, update, app_name, app_path, app_icon_url, app_apk_name, yyb_report, 0, true);
    }

    /**
     * Same as the overload above, but passes the caller's state (6 marks an update) and
     * notification choice through to startTask.
     */
    public DownloadBase startDownload (String ver_name, int update, String app_name, String app_path, String app_icon_url, String app_apk_name, YybReportBean yyb_report, int state, boolean isNotify) {
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getApp_apk_name().equals(app_apk_name)) {
                if (db.getInfo().getState() == 5) {
                    return db;
                }
            }

        }
        if (showNoWiFi()) return null;
        return startTask(ver_name, update, app_name, app_path, app_icon_url, app_apk_name, yyb_report, state, isNotify);
    }

    /**
     * Refreshes the timestamp of the first matching update record and persists it; unknown names
     * are ignored.
     */
    public void changeUpdateList (String app_apk_name) {
        if (!updateAppList.isEmpty()) {
            for (UpdateAppBean bean : updateAppList) {
                if (bean.getApp_apk_name().equals(app_apk_name)) {
                    bean.setTime(new Date().getTime());
                    changeUpdateApp(bean);
                    break;
                }
            }
        }
    }

    /**
     * Central start routine. It resumes an existing task when the package name is already
     * registered; otherwise it builds, persists, registers and reports a new one, and records it
     * in updateAppList when the call is marked as an update.
     */
    public DownloadBase startTask (String ver_name, int update, String app_name, String app_path, String app_icon_url, String app_apk_name, YybReportBean yyb_report, int state, boolean isNotify) {
        List<DownloadBase> list = downloadManager.getList();
        for (DownloadBase db : list) {
            if (db.getInfo().getApp_apk_name().equals(app_apk_name)) {
                // Existing task on permitted mobile data: ask the user, stop it if it was running,
                // and park it in state 4. Under the limit it is started and set to 2; at the limit
                // it becomes 3 unless it is already 2.
                if (is4G()) {
                    showRemindDialog(db, 0);
                    if (db.getInfo().getState() == 2) {
                        db.stop();
                    }
                    db.getInfo().setState(4);
                    return db;
                } else {
                    if ((downloadNumber < number)) {
                        LogUtils.e("szy", "startDownload: 继续任务" + downloadNumber);
                        db.start();
                        db.getInfo().setState(2);
                        return db;
                    } else {
                        if (db.getInfo().getState() != 2) {
                            db.getInfo().setState(3);
                        }
                        return db;
                    }
                }
            }
        }
        // New record with zeroed progress fields and the fixed values 0 and 1 in the positional
        // slots; when there is no report, the report fields are empty strings.
        final DownloadBean info;
        if (yyb_report != null) {
            info = new DownloadBean(null, app_name, PATH, app_path, app_icon_url, app_apk_name, 0L, 0L, 0L, 0, 1, 0L,
                    yyb_report.getSource(), yyb_report.getVersionCode(), yyb_report.getPkgName(), yyb_report.getApkId(), yyb_report.getAppId(), yyb_report.getDataAnalysisId(), yyb_report.getChannelId(), yyb_report.getRecommendId(), ver_name);
        } else {
            info = new DownloadBean(null, app_name, PATH, app_path, app_icon_url, app_apk_name, 0L, 0L, 0L, 0, 1, 0L, "", "", "", "", "", "", "", "", ver_name);
        }
        DownloadBase db = new DownloadBase(info, getApplicationContext());
        // The row is inserted with state 2 (under the limit) or 3 (queued) before the mobile-data
        // check. If is4G then moves the task to 4, that change is only in memory and the database
        // keeps 2 or 3.
        if (downloadNumber < number) {
            db.getInfo().setState(2);
            insert(info);
            if (is4G()) {
                db.stop();
                showRemindDialog(db, 1);
                db.getInfo().setState(4);
            } else {
                db.start();
            }
        } else {
            db.getInfo().setState(3);
            insert(info);
            if (is4G()) {
                showRemindDialog(db, 1);
                db.getInfo().setState(4);
            }
        }
        // Either the update argument or the state argument equal to 6 marks an update. A matching
        // record gets a new time, and a new version name when one is given; otherwise a new record
        // is added to both the list and the database.
        if (update == 6 || state == 6) {  //相等，则为更新
            if (!updateAppList.isEmpty()) {
                boolean isNoHave = true;
                for (UpdateAppBean bean : updateAppList) {
                    if (bean.getApp_apk_name().equals(app_apk_name)) {
                        isNoHave = false;
                        bean.setTime(new Date().getTime());
                        if(!TextUtils.isEmpty(ver_name)){
                            bean.setVersionName(ver_name);
                        }
                        changeUpdateApp(bean);
                        break;
                    }
                }
                if (isNoHave) {
                    UpdateAppBean bean = new UpdateAppBean(null, app_apk_name, ver_name, app_name, app_icon_url, new Date().getTime(), 1);
                    updateAppList.add(bean);
                    insertUpdateApp(bean);
                }
            } else {
                UpdateAppBean bean = new UpdateAppBean(null, app_apk_name, ver_name, app_name, app_icon_url, new Date().getTime(), 1);
                updateAppList.add(bean);
                insertUpdateApp(bean);
            }
        }
        LogUtils.e("szy", "添加了: 新任务" + downloadNumber + "本地储存了：" + downloadManager.getList().size());
        // The task is added to the registry only after persistence and dialogs, so it becomes
        // findable by package name from here on.
        downloadManager.getList().add(db);
        if (yyb_report != null) {
            // "isDetail" is a one-shot flag: when set, the report uses "2" instead of "0" and the
            // flag is cleared, so only the next download after it was set is reported that way.
            if (SPUtil.getBoolean(getApplicationContext(), "isDetail", false)) {
                Util.reportData("1", "2", "900", info, yyb_report.getPkgName());
                SPUtil.putBoolean(getApplicationContext(), "isDetail", false);
            } else {
                Util.reportData("1", "0", "900", info, yyb_report.getPkgName());
            }
        }
        // The "download" event is posted 400 ms later on the caller's Handler; batch callers such
        // as updateAppAll pass false for all but one call, so a batch posts a single event.
        if (isNotify) {
            final MessageEvent install = new MessageEvent("download", "MyApplication", db.getInfo().getApp_apk_name());
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run () {
                    EventBus.getDefault().post(install);
                }
            }, 400);
        }
        return db;
    }
}
