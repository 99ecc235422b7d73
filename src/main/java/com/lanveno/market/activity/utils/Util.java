/*
 * Static helper toolkit for the market app. It covers count and size formatting, screen and
 * keyboard helpers, APK install and uninstall, installed-app queries, analytics reporting and
 * small dialogs. init must run first, because many methods read the application context kept in a
 * static field, and getContext throws if that field is unset. Two service bindings started from
 * MainActivity fill shared static state: an audit interface that gates startActivity, and an
 * install interface that installApk and addInstall hand APK paths to, with the system installer as
 * the fallback. The reportData overloads and reportAllData turn beans into string maps, sending
 * the literal "null" for empty fields, and post them through ClientApi.
 */
package com.lanveno.market.activity.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.appwoo.txtw.activity.aidl.IBoxInteractInterface;
import com.lanveno.market.activity.InstallManager;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.AppBean;
import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.view.CustomDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Durations in milliseconds. A month is taken as 31 days and a year as 12 such months, so a
     * year here is 372 days.
     */
    private final static long minute = 60 * 1000;// 1分钟
    private final static long hour = 60 * minute;// 1小时
    private final static long day = 24 * hour;// 1天
    private final static long month = 31 * day;// 月
    private final static long year = 12 * month;// 年
    /**
     * Application context set by init. Many methods read it directly and fail with a
     * NullPointerException if init has not run.
     */
    private static Context context;
    /**
     * Audit interface filled in by openAppService once the audit service connects. startActivity
     * only consults it while isBindOpenAppService is true.
     */
    private static IBoxInteractInterface iBoxInteractInterface;
    private static boolean isBindOpenAppService;
    /**
     * Install interface and its flag, both set by mServiceConnection when the external install
     * service connects.
     */
    private static InstallManager installManager;
    private static boolean mBound;
    int REQUEST_CODE_APP_INSTALL = 200;
    /**
     * Last dialog created by showInstalDialog. closeInstalDialog dismisses whichever dialog this
     * currently holds.
     */
    public static CustomDialog instalDialog;

    /**
     * The class holds only static members, and this constructor throws, so even a reflective call
     * cannot produce an instance.
     */
    private Util() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Formats how far time (epoch milliseconds) lies from now as a relative label. It uses the
     * absolute difference, so a future time is labelled the same way as a past one. Units are
     * tried from largest to smallest, and the first non-zero whole count wins. For example, 26
     * hours gives 1 day, 3 hours 50 minutes gives 3 hours, and anything under one minute gives the
     * just-now label. Counts are truncated, not rounded.
     */
    public static String getDistanceTime(long time) {

        String timeStr = null;
        long diff;
        long r = 0;
        Date date = new Date();
        long date_time = date.getTime();
        if (time < date_time) {
            diff = date_time - time;
        } else {
            diff = time - date_time;
        }
        r = (diff / day);
        if (r != 0) {
            timeStr = r + "天前";
            return timeStr;
        }
        r = (diff / hour);
        if (r != 0) {
            timeStr = r + "小时前";
            return timeStr;
        }
        r = (diff / minute);
        if (r != 0) {
            timeStr = r + "分钟前";
            return timeStr;
        }
        timeStr = "刚刚";
        return timeStr;
    }

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Stores the application context rather than the argument, so a passed Activity is not
        // what the static field keeps.
        Util.context = context.getApplicationContext();
    }

    /**
     * 获取ApplicationContext
     *
     * @return ApplicationContext
     */
    public static Context getContext() {
        // Throws instead of returning null, so a missing init call fails at the caller.
        if (context != null) return context;
        throw new NullPointerException("u should init first");
    }

    /**
     * dp转换px
     */
    public static int dip2px(float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. With
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * px转换dp
     */
    public static int px2dip(float pxValue) {
        // Uses the same rounding in the other direction. At density 2.75, 28 px is 10.18 + 0.5,
        // which casts to 10 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = context.getResources();
        // Looks up the framework dimension by name. An id of 0 means it is absent, and the method
        // then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 屏幕宽度
     *
     * @return 屏幕宽
     */
    public static int getScreenWidth() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度
     *
     * @return 屏幕高
     */
    public static int getScreenHeight() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取本地VersionCode
     */
    public static int getLocalVersion() {
        // Stays 0 if the package manager cannot find this app's own package. getLocalVersionName
        // returns an empty string in the same case.
        int versionCode = 0;
        try {
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Launches another installed app by package name. While the audit service is bound, the launch
     * happens only if auditApp approves the package (called with an empty second argument), and a
     * RemoteException cancels it. Without the binding, the app launches directly. In either case
     * nothing happens when the package has no launch intent.
     */
    public static void startActivity(String app_apk_name) {
        if (isBindOpenAppService) {
            try {
                if (iBoxInteractInterface.auditApp(app_apk_name, "")) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(app_apk_name);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(app_apk_name);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }


    /**
     * Binds the audit service by explicit action and package, tied to the given activity. The
     * result arrives later through openAppService, so isBindOpenAppService stays false until the
     * connection completes, and startActivity launches without any audit until then.
     */
    public static void bindOpenAppService(MainActivity mainActivity) {
        try {
            Intent i = new Intent();
            i.setAction("com.appwoo.txtw.activity.APP_AUDIT_SERVICE");
            i.setPackage("com.appwoo.txtw.activity");
            mainActivity.bindService(i, openAppService, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ServiceConnection openAppService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Converts the binder into the audit interface before raising the flag, so
            // startActivity never sees the flag set without an interface.
            iBoxInteractInterface = IBoxInteractInterface.Stub.asInterface(iBinder);
            isBindOpenAppService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the flag is cleared on disconnect. The old interface reference stays, but
            // startActivity checks the flag first and so no longer uses it.
            isBindOpenAppService = false;
        }
    };

    /**
     * Opens the system uninstall prompt for the package through a package: URI. The outcome is not
     * reported back to this method.
     */
    public static void uninstallApk(String packageName, Activity context) {
        Uri packageURI = Uri.parse("package:" + packageName);
        context.startActivity(new Intent(Intent.ACTION_DELETE, packageURI));
    }

    public static String getLocalVersionName() {
        String versionName = "";
        try {
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getAndroidID() {
        String androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID;
    }

    /**
     * 限制长度
     *
     * @param str       字符串
     * @param maxLength 最大长度
     * @return new字符串
     */
    public static String limitTextLength(String str, int maxLength) {
        // Keeps the first maxLength characters and appends three dots, so the result is maxLength
        // + 3 long. For example, "abcdefgh" with 5 becomes "abcde...". Strings at or under the
        // limit come back unchanged.
        if (str.length() > maxLength) {
            StringBuilder stringBuilder = new StringBuilder(str);
            stringBuilder.replace(maxLength, str.length(), "...");
            str = stringBuilder.toString();
        }
        return str;
    }

    /**
     * 获取下载数量单位
     *
     * @param num 数量
     * @return unit
     */
    public static String getUnitOfNum(Float num) {
        // A null count yields an empty string. Below 10,000 the count is printed with no decimals,
        // and DecimalFormat rounds half-even, so 9999.6 prints as 10000. Up to 100 million the
        // count is shown in ten-thousands, and beyond that in hundred-millions.
        if (num != null) {
            if (num < 10000) {
                DecimalFormat decimalFormat = new DecimalFormat("0");
                return decimalFormat.format(num) + "次下载";
            }

            if (10000 <= num && num < 100000000) {
                // Rounds half-up to one decimal, then prints the double. So 12,345 becomes 1.2345,
                // then 1.2, and 30,000 prints as 3.0 followed by the ten-thousand unit.
                BigDecimal bigDecimal = new BigDecimal(num.doubleValue() / 10000);
                bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                return bigDecimal.doubleValue() + "万次下载";
            }

            BigDecimal bigDecimal = new BigDecimal(num.doubleValue() / 100000000);
            bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.doubleValue() + "亿次下载";
        }
        return "";
    }

    /**
     * The argument is divided by 1024 twice, so it is handled as a byte count. Below 1000 KB it
     * prints whole kilobytes, truncated, so 512,000 bytes gives "500KB". From 1000 KB up it prints
     * megabytes rounded half-up to two decimals: 1,572,864 bytes is 1536 KB, which gives "1.5M",
     * and exactly 1000 KB gives "0.98M".
     */
    public static String getTimeSize(long time) {
        float size = time / 1024.0f;
        if ((int) size >= 1000) {
            BigDecimal bigDecimal = new BigDecimal(size / 1024);
            size = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            return size + "M";
        }
        return (int) size + "KB";
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, 0);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // A null activity is ignored. Without a focused view, the decor view's window token is
        // used instead. Any exception while hiding is caught and printed.
        if (activity == null) {
            return;
        }
        try {
            if (null == activity.getCurrentFocus()) {
                hideKeyboard(activity.getWindow().getDecorView().getWindowToken());
            } else {
                hideKeyboard(activity.getCurrentFocus().getWindowToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     *
     * @param windowToken windowToken
     */
    public static void hideKeyboard(IBinder windowToken) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Sends the APK path to the bound install service when mBound is set, and otherwise to the
     * system installer.
     */
    public static void installApk(String filePath) {
        LogUtils.e("hhhhh", "filePath:" + filePath);
        if (mBound) {
            addInstall(filePath);
        } else {
            // API level 26 is Android 8.0, where installing from unknown sources needs a per-app
            // permission. Without it, the settings screen opens with request code 200 and this
            // call returns without installing, so the install must be started again once
            // permission is granted.
            if (Build.VERSION.SDK_INT >= 26) {
                if (!isHasInstallPermissionWithO(AppManager.getIns().currentActivity())) {
                    //开启安装权限
                    startInstallPermissionSettingActivity(AppManager.getIns().currentActivity(), 200);
                    return;
                }
                //安装应用
                install(filePath);
            } else {
                install(filePath);
            }
        }
    }

    /**
     * Falls back to the same permission check and system install as installApk when no install
     * interface has been received yet. Otherwise the path goes to setBookPadh, and a
     * RemoteException is only printed, with no fallback to the system installer.
     */
    public static void addInstall(String filePath) {
        if (installManager == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (!isHasInstallPermissionWithO(AppManager.getIns().currentActivity())) {
                    //开启安装权限
                    startInstallPermissionSettingActivity(AppManager.getIns().currentActivity(), 200);
                    return;
                }
                //安装应用
                install(filePath);
            } else {
                install(filePath);
            }
        } else {
            try {
                installManager.setBookPadh(filePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the external install service by explicit action and package. mBound and installManager
     * are set only when mServiceConnection's callback runs, so installs requested before then go
     * to the system installer.
     */
    public static void attemptToBindService(MainActivity mainActivity) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.gmarket.silent.instal");
            intent.setPackage("com.example.administrator.myapplications");
            mainActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The interface is stored before mBound is raised, so installApk never routes to
            // addInstall with the flag set and no interface.
            installManager = InstallManager.Stub.asInterface(service);

            mBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // installManager keeps its last value after a disconnect. installApk stops routing to
            // it because it checks mBound first, but a direct addInstall call would still use it.
            mBound = false;

        }
    };

    /**
     * 安装之前判断是否有安装权限，targertSdkVersion >= 26.
     *
     * @param context
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean isHasInstallPermissionWithO(Context context) {
        // A null context counts as lacking permission. Callers then reach
        // startInstallPermissionSettingActivity, which ignores a null activity, so the install
        // quietly does nothing.
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 开启安装应用程序的权限,setting.gradle中targertSdkVersion >= 26.
     *
     * @param activity
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallPermissionSettingActivity(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        // Opens the per-app unknown-sources screen for this package. The result returns to the
        // activity's onActivityResult with the given request code.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Hands the APK to the system installer through the current activity, using request code 1000.
     */
    public static void install(String filePath){
        LogUtils.i("szy", "开始执行安装: " + filePath);
        File file = new File(filePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // API level 24 is Android 7.0, where exposing a file URI to another app throws for apps
        // targeting that level. From there on the file is shared as a content URI from the
        // FileProvider, whose authority string must match the provider declared for this app.
        // Older releases use a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri uri = FileProvider.getUriForFile(context, "com.lanveno.market.activity.fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            LogUtils.w("", "正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        AppManager.getIns().currentActivity().startActivityForResult(intent,1000);
    }

    /**
     * Works like install(String) but with a caller-chosen activity and request code. The
     * FileProvider lookup still uses the static application context.
     */
    private static void install(Activity context, String filePath,int code) {
        LogUtils.i("szy", "开始执行安装: " + filePath);
        File file = new File(filePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri uri = FileProvider.getUriForFile(Util.context, "com.lanveno.market.activity.fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            LogUtils.w("", "正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivityForResult(intent, code);
    }

    /**
     * Deletes urlFileName from the Download folder under the external storage root if it exists.
     * The delete result is not checked, and errors are only printed.
     */
    public static void deletefile(String urlFileName) {
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/", urlFileName);
            if (fileIsExists(file)) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from exists, such as a SecurityException, is treated as the file being absent.
     */
    public static boolean fileIsExists(File file) {
        try {
            if (!file.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Lists user-installed apps, skipping packages flagged as system and this app's own package.
     * Each entry stores the package name, version code and version name as strings, plus the icon
     * and label. A null versionName becomes the text "null" through String.valueOf.
     */
    public static List<AppBean> getPhoneAppLiat() {
        List<AppBean> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        //获取手机内所有应用
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        for (PackageInfo packinfo : packinfos) {
            //判断是否系统应用
            if ((ApplicationInfo.FLAG_SYSTEM & packinfo.applicationInfo.flags) != 0) {
            } else {
                if (packinfo.packageName.equals("com.lanveno.market.activity")) {

                } else {
                    AppBean appBean = new AppBean();
                    appBean.setApp_apk_name(packinfo.packageName);
                    appBean.setVer_code(String.valueOf(packinfo.versionCode));
                    appBean.setVersionName(String.valueOf(packinfo.versionName));
                    appBean.setDrawable(packinfo.applicationInfo.loadIcon(pm));
                    appBean.setAppName(packinfo.applicationInfo.loadLabel(pm).toString());
                    list.add(appBean);
                }
            }
        }
        return list;
    }

    /**
     * Serialises only the package name and version code of each app into JSON array text, such as
     * [{"app_apk_name":"a.b","ver_code":"3"}]. An entry whose put fails is left out, and the
     * remaining entries still go in.
     */
    public static String jsontoString(List<AppBean> list) {
        JSONArray jsonArray = new JSONArray();
        for (AppBean appBean : list) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("app_apk_name", appBean.getApp_apk_name());
                jsonObject.put("ver_code", appBean.getVer_code());
                jsonArray.put(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonArray.toString();
    }

    /**
     * 是否有网络
     */
    public static String isNetwork(String imgUrl){
        // Returns an empty string while either network flag on MyApplication is set. Offline, it
        // treats imgUrl as a preference key and returns the value cached under it, or an empty
        // string if none is stored.
        if(MyApplication.getInstances().getIsNetwork()||MyApplication.getInstances().getIsWiFi()){
            return "";
        }else{
            imgUrl = SPUtil.getString(Util.getContext(),imgUrl,"");
            return imgUrl;
        }
    }

    /**
     * 上报数据
     */
    public static void reportData(String type,String sourceScene,String clickType,DownloadBean bean,String packageName){
        // Sends only when the bean has an apkId, and the bean must not be null. Empty bean fields
        // are sent as the literal "null". Unlike the next two overloads, this one does not read
        // the isReport preference, and it takes packageName from the caller.
        if(!TextUtils.isEmpty(bean.getApkId())){
            HashMap<String, String> hashMap = new HashMap<>();
            if (TextUtils.isEmpty(bean.getRecommendId())) {
                hashMap.put("recommendId", "null");
            } else {
                hashMap.put("recommendId", bean.getRecommendId());
            }
            if (TextUtils.isEmpty(bean.getChannelId())) {
                hashMap.put("channelId", "null");
            } else {
                hashMap.put("channelId", bean.getChannelId());
            }
            if (TextUtils.isEmpty(bean.getDataAnalysisId())) {
                hashMap.put("dataAnalysisId", "null");
            } else {
                hashMap.put("dataAnalysisId", bean.getDataAnalysisId());
            }
            if (TextUtils.isEmpty(bean.getAppId())) {
                hashMap.put("appId", "null");
            } else {
                hashMap.put("appId", bean.getAppId());
            }
            if (TextUtils.isEmpty(bean.getApkId())) {
                hashMap.put("apkId", "null");
            } else {
                hashMap.put("apkId", bean.getApkId());
            }
            if (TextUtils.isEmpty(bean.getSource())) {
                hashMap.put("source", "null");
            } else {
                hashMap.put("source", bean.getSource());
            }
            if (TextUtils.isEmpty(bean.getVersionCode())) {
                hashMap.put("versionCode", "null");
            } else {
                hashMap.put("versionCode", bean.getVersionCode());
            }
            hashMap.put("packageName", packageName);
            hashMap.put("report_method", type);
            hashMap.put("source_scene", sourceScene);
            hashMap.put("click_type", clickType);
            // The report is fire-and-forget: success is only logged, and failures are ignored.
            ClientApi.getIns().reportData(hashMap, new DefaultObserver() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e("上报了数据"+result);
                }

                @Override
                public void onFail(String result) {

                }
            });
        }
    }

    /**
     * 上报数据
     */
    public static void reportData(String type,String sourceScene,String clickType,NormAppInfoBean infoBean){
        // Nothing is sent when the isReport preference is false (it defaults to true), when
        // yyb_report is missing, or when yyb_report has no apkId.
        if(SPUtil.getBoolean(context,"isReport",true)){
            if(infoBean.getYyb_report() != null){
                if(!TextUtils.isEmpty(infoBean.getYyb_report().getApkId())){
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getRecommendId())) {
                        hashMap.put("recommendId", "null");
                    } else {
                        hashMap.put("recommendId", infoBean.getYyb_report().getRecommendId());
                    }
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getChannelId())) {
                        hashMap.put("channelId", "null");
                    } else {
                        hashMap.put("channelId", infoBean.getYyb_report().getChannelId());
                    }
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getDataAnalysisId())) {
                        hashMap.put("dataAnalysisId", "null");
                    } else {
                        hashMap.put("dataAnalysisId", infoBean.getYyb_report().getDataAnalysisId());
                    }
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getAppId())) {
                        hashMap.put("appId", "null");
                    } else {
                        hashMap.put("appId", infoBean.getYyb_report().getAppId());
                    }
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getApkId())) {
                        hashMap.put("apkId", "null");
                    } else {
                        hashMap.put("apkId", infoBean.getYyb_report().getApkId());
                    }
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getSource())) {
                        hashMap.put("source", "null");
                    } else {
                        hashMap.put("source", infoBean.getYyb_report().getSource());
                    }
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getVersionCode())) {
                        hashMap.put("versionCode", "null");
                    } else {
                        hashMap.put("versionCode", infoBean.getYyb_report().getVersionCode());
                    }
                    // packageName comes from the report's own package name rather than from a
                    // parameter.
                    hashMap.put("packageName", infoBean.getYyb_report().getPkgName());
                    hashMap.put("report_method", type);
                    hashMap.put("source_scene", sourceScene);
                    hashMap.put("click_type", clickType);
                    ClientApi.getIns().reportData(hashMap, new DefaultObserver() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e("上报了数据"+result);
                        }

                        @Override
                        public void onFail(String result) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 上报数据
     */
    public static void reportData(String type,String sourceScene,String clickType,DownloadBean bean){
        // Same gating as the NormAppInfoBean overload: the isReport preference, a non-null bean
        // and a non-empty apkId.
        if(SPUtil.getBoolean(context,"isReport",true)){
            if(bean != null){
                if(!TextUtils.isEmpty(bean.getApkId())){
                    HashMap<String, String> hashMap = new HashMap<>();
                    if (TextUtils.isEmpty(bean.getRecommendId())) {
                        hashMap.put("recommendId", "null");
                    } else {
                        hashMap.put("recommendId", bean.getRecommendId());
                    }
                    if (TextUtils.isEmpty(bean.getChannelId())) {
                        hashMap.put("channelId", "null");
                    } else {
                        hashMap.put("channelId", bean.getChannelId());
                    }
                    if (TextUtils.isEmpty(bean.getDataAnalysisId())) {
                        hashMap.put("dataAnalysisId", "null");
                    } else {
                        hashMap.put("dataAnalysisId", bean.getDataAnalysisId());
                    }
                    if (TextUtils.isEmpty(bean.getAppId())) {
                        hashMap.put("appId", "null");
                    } else {
                        hashMap.put("appId", bean.getAppId());
                    }
                    if (TextUtils.isEmpty(bean.getApkId())) {
                        hashMap.put("apkId", "null");
                    } else {
                        hashMap.put("apkId", bean.getApkId());
                    }
                    if (TextUtils.isEmpty(bean.getSource())) {
                        hashMap.put("source", "null");
                    } else {
                        hashMap.put("source", bean.getSource());
                    }
                    if (TextUtils.isEmpty(bean.getVersionCode())) {
                        hashMap.put("versionCode", "null");
                    } else {
                        hashMap.put("versionCode", bean.getVersionCode());
                    }
                    hashMap.put("packageName", bean.getPkgName());
                    hashMap.put("report_method", type);
                    // Applies only when report_method is 2, scene is 0 and click type is 0. A
                    // per-package flag stored under the app's package name then decides the scene.
                    // If the flag is false, the scene is sent as 2 and the flag is set back to
                    // true, so only that one report is rewritten. A missing flag reads as true and
                    // keeps scene 0.
                    if(type.equals("2")&&sourceScene.equals("0")&&clickType.equals("0")){
                       boolean num = SPUtil.getBoolean(context,bean.getApp_apk_name(),true);
                       if(num){
                           hashMap.put("source_scene", sourceScene);
                       }else{
                           hashMap.put("source_scene", "2");
                           SPUtil.putBoolean(context,bean.getApp_apk_name(),true);
                       }
                    }else{
                        hashMap.put("source_scene", sourceScene);
                    }
                    hashMap.put("click_type", clickType);
                    ClientApi.getIns().reportData(hashMap, new DefaultObserver() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e("上报了数据"+result);
                        }

                        @Override
                        public void onFail(String result) {

                        }
                    });
                }
            }
        }
    }

    /**
     * appliset 数据上报
     */
    public static void reportAllData(String type,String sourceScene,String clickType,List<NormAppInfoBean> list){
        // Batches a whole list into one report. Each field becomes a comma-joined list in item
        // order. Items without yyb_report are skipped entirely, so every field list has the same
        // length. For two items with app ids 5 and empty, appId is sent as "5,null".
        if(SPUtil.getBoolean(context,"isReport",true)){
            StringBuffer recommendSb = new StringBuffer("");
            StringBuffer channelSb = new StringBuffer("");
            StringBuffer dataAnalysisSb = new StringBuffer("");
            StringBuffer appSb = new StringBuffer("");
            StringBuffer apkSb = new StringBuffer("");
            StringBuffer packageSb = new StringBuffer("");
            StringBuffer sourceSb = new StringBuffer("");
            StringBuffer versionCodeSb = new StringBuffer("");

            List<NormAppInfoBean> reportList = list;
            for(NormAppInfoBean infoBean:reportList){
                if(infoBean.getYyb_report() != null) {
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getRecommendId())) {
                        recommendSb.append("null,");
                    } else {
                        recommendSb.append(infoBean.getYyb_report().getRecommendId() + ",");
                    }

                    if (TextUtils.isEmpty(infoBean.getYyb_report().getChannelId())) {
                        channelSb.append("null,");
                    } else {
                        channelSb.append(infoBean.getYyb_report().getChannelId() + ",");
                    }
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getDataAnalysisId())) {
                        dataAnalysisSb.append("null,");
                    } else {
                        dataAnalysisSb.append(infoBean.getYyb_report().getDataAnalysisId() + ",");
                    }
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getAppId())) {
                        appSb.append("null,");
                    } else {
                        appSb.append(infoBean.getYyb_report().getAppId() + ",");
                    }

                    if (TextUtils.isEmpty(infoBean.getYyb_report().getApkId())) {
                        apkSb.append("null,");
                    } else {
                        apkSb.append(infoBean.getYyb_report().getApkId() + ",");
                    }

                    if (TextUtils.isEmpty(infoBean.getYyb_report().getSource())) {
                        sourceSb.append("null,");
                    } else {
                        sourceSb.append(infoBean.getYyb_report().getSource() + ",");
                    }
                    if (TextUtils.isEmpty(infoBean.getYyb_report().getVersionCode())) {
                        versionCodeSb.append("null,");
                    } else {
                        versionCodeSb.append(infoBean.getYyb_report().getVersionCode() + ",");
                    }
                    // A null package name is still appended, as the text "null," through string
                    // concatenation.
                    packageSb.append(infoBean.getYyb_report().getPkgName() + ",");
                }
            }
            // Each included item appends exactly one comma-terminated entry to every buffer. A
            // non-empty package buffer therefore means every buffer is non-empty, and trimming the
            // last character is safe. If no item had yyb_report, nothing is sent.
            if(TextUtils.isEmpty(packageSb)){
                //为null 等于0时不上报
                return;
            }else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("recommendId", recommendSb.toString().substring(0, recommendSb.length() - 1));
                hashMap.put("channelId", channelSb.toString().substring(0, channelSb.length() - 1));
                hashMap.put("dataAnalysisId", dataAnalysisSb.toString().substring(0, dataAnalysisSb.length() - 1));
                hashMap.put("appId", appSb.toString().substring(0, appSb.length() - 1));
                hashMap.put("apkId", apkSb.toString().substring(0, apkSb.length() - 1));
                hashMap.put("packageName", packageSb.toString().substring(0, packageSb.length() - 1));
                hashMap.put("source", sourceSb.toString().substring(0, sourceSb.length() - 1));
                hashMap.put("versionCode", versionCodeSb.toString().substring(0, versionCodeSb.length() - 1));
                hashMap.put("report_method", type);
                hashMap.put("source_scene", sourceScene);
                hashMap.put("click_type", clickType);
                ClientApi.getIns().reportData(hashMap, new DefaultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("上报了数据" + result);
                    }

                    @Override
                    public void onFail(String result) {

                    }
                });
            }
        }

    }

    /**
     * 将字符串转成MD5值
     *
     * @param string
     * @return
     */
    public static String md5(String string) {
        // Returns the MD5 digest as lowercase hex, always 32 characters for non-empty input. Null
        // or empty input gives an empty string. getBytes uses the platform default charset, so the
        // digest of non-ASCII text depends on that charset.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte into 0 to 255, so -1 becomes ff. Single
                // hex digits are left-padded, so 0x0a becomes 0a.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * With no observer supplied, a default one stores data.token, data.expire and the fetch time
     * in epoch seconds in preferences. A caller-supplied observer replaces that storing entirely.
     * If a field is missing, the JSONException stops the remaining writes, so an earlier token may
     * be stored without its expiry.
     */
    public static void getToken(DefaultObserver defaultObserver) {
        if (defaultObserver == null) {
            defaultObserver = new DefaultObserver() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject data = new JSONObject(result).getJSONObject("data");
                        SPUtil.putString(context, "token", data.getString("token"));
                        SPUtil.putString(context, "tokenExpire", data.getString("expire"));
                        SPUtil.putString(context, "getTokenTime", System.currentTimeMillis() / 1000 + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
        }
        ClientApi.getIns().getToken(defaultObserver);
    }

    /**
     * 图片压缩
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        // The first pass uses quality 80. Each retry starts again from the original bitmap at 90,
        // then 80, and so on, until the output is no larger than 100 KB or quality 0 is reached.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);//质量压缩到80
        int options = 100;

        // Size is compared in whole kilobytes by integer division, so any output of 101 × 1024
        // bytes or more keeps looping, and up to 103,423 bytes passes.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {    //循环判断如果压缩后图片是否大于100Kb,大于继续压缩
            options -= 10;//每次都减少10
            baos.reset();//清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Returns a newly decoded bitmap. Because the data went through JPEG, any transparency in
        // the input is lost.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Builds, but does not show, a progress dialog that closes on an outside touch and dims
     * nothing behind it. content is written into tvTip when the dialog's view is converted.
     */
    public static CustomDialog getProgressDialog(String content) {
        return CustomDialog.newInstance(R.layout.dialog_progress)
                .setOutCancel(true)
                .setDimAmout(0)
                .setConvertListener(new CustomDialog.ViewConvertListener() {
                    @Override
                    public void convertView(CustomDialog.DialogViewHolder holder, CustomDialog dialog) {
                        holder.setText(R.id.tvTip,content);
                    }
                });
    }

    public static void showInstalDialog(){
        // Each call replaces instalDialog, so closeInstalDialog can only reach the most recent
        // dialog.
        instalDialog = Util.getProgressDialog("安装中...");
        instalDialog.show(AppManager.getIns().currentActivity().getSupportFragmentManager());
    }

    public static void closeInstalDialog(){
        // Dismisses only a dialog that is currently visible. A null or hidden dialog is left
        // alone.
        if(instalDialog != null&&instalDialog.isVisible()){
              instalDialog.dismiss();
        }
    }

    public static boolean isAppInstall(String packageName) {
        // Scans every installed package, system ones included, for an exact package name match.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Considers only non-system packages and matches on package name plus exact versionName text,
     * not on version code. It returns true on the first package that matches both. base.getInfo()
     * must be non-null, since it is read for every non-system package.
     */
    public static boolean checkAppExistAndVer(DownloadBase base) {
        PackageManager packageManager = getContext().getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) != 0) {

            } else {
                LogUtils.e("hhhhh","packageInfo:"+"packageName="+packageInfo.packageName+"//versionCode="+packageInfo.versionCode+"//versionName="+packageInfo.versionName);
                LogUtils.e("hhhhh","infoBean:"+"packageName="+base.getInfo().getApp_apk_name()+"//versionCode="+base.getInfo().getVersionCode()+"//versionName="+base.getInfo().getVersionName());
                if (packageInfo.packageName.equals(base.getInfo().getApp_apk_name())&&packageInfo.versionName != null&&packageInfo.versionName.equals(base.getInfo().getVersionName())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds, without showing, a dialog from the same progress layout. It uses a default loading
     * text when msg is empty.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean isCannelable) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_progress, null);

        TextView tvTip = v.findViewById(R.id.tvTip);
        if(TextUtils.isEmpty(msg)){
            tvTip.setText("加载中...");
        }else {
            tvTip.setText(msg);
        }
        Dialog loadingDialog = new Dialog(context, R.style.CustomDialog);
        loadingDialog.setCancelable(isCannelable);
        loadingDialog.setContentView(v);
        Display d = loadingDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = loadingDialog.getWindow()
                .getAttributes(); //获取对话框当前的参数值
        //调整dialog背景大小
        p.width = (int) (d.getWidth() * 0.85); // 宽度为屏幕宽度的85%
        loadingDialog.getWindow().setAttributes(p);

        return loadingDialog;
    }
    /**
     * Compares ServiceName against the full class name of at most 100 running services. On newer
     * Android releases, getRunningServices reports only the calling app's own services.
     */
    public static boolean isServiceRunning(String ServiceName) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(100);
        for (int i = 0; i < runningService.size(); i++) {
            if (ServiceName.equals(runningService.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
