/*
 * Aligns the market's logged-in account with an account supplied by the device. The static start
 * method decides what to do. If the device data is missing, it logs out a bound account. If the
 * account is already bound, it does nothing. If this app's package is in the foreground, it opens
 * this screen; otherwise it quits and logs in silently. The screen runs in one of two modes.
 * Switch mode (someone is logged in) logs out, logs in again, fetches the new user's details,
 * shows them and opens the personal center after two seconds. Sync mode logs in while showing an
 * animation. All work runs through delayed Executable tasks, and mIsDestory stops their callbacks
 * after the activity is destroyed.
 */
package com.lanveno.market.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.control.LoginControl;
import com.lanveno.market.control.StatusAndToolbarControl;
import com.lanveno.market.factory.GetUserDetailFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.json.GetUserDetailJson;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.lanveno.market.view.GifView;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 同步账号页面
 */

public class AsynAccountActivity extends AbstractActivity {

    /**
     * Intent extra keys: start writes them, and both onCreate and the retry button read them.
     */
    private final static String EXTRA_ACCOUNT = "ACCOUNT";
    private final static String EXTRA_DEVICE_ID = "DEVICE_ID";

    /**
     * Set only in onDestroy; every asynchronous callback checks it first, so none touches views or
     * starts activities after destruction.
     */
    private boolean mIsDestory;

    /**
     * Sync-mode result. Success opens the personal center; failure shows a toast and opens
     * LoginActivity with type "pct". Either way the activity then finishes.
     */
    private LoginListener mAsynListener = new LoginListener() {
        @Override
        public void onLogout(int oldUserId) {

        }

        @Override
        public void onLoginComplete(boolean isLoginOk, int errorCode, String errorStr) {
            if (mIsDestory) {
                return;
            }

            Context context = AsynAccountActivity.this;
            if (isLoginOk) {
                Intent intent = new Intent(AsynAccountActivity.this, PersonalCenterActivity.class);
                context.startActivity(intent);

            } else {//设备账号登录失败
                ToastUtil.ToastLengthShort(context, context.getString(R.string.asyn_account_fail));

                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("type", "pct");
                context.startActivity(intent);
            }
            forceFinish();
        }
    };

    /**
     * Switch-mode result. On success the new user id and account are read back from preferences
     * and their details fetched. On failure a message and the retry button appear, and the
     * activity stays open.
     */
    private LoginListener mSwitchListener = new LoginListener() {
        @Override
        public void onLogout(int oldUserId) {

        }

        @Override
        public void onLoginComplete(boolean isLoginOk, int errorCode, String errorStr) {
            if (mIsDestory) {
                return;
            }

            Context context = AsynAccountActivity.this;
            if (isLoginOk) {
                int userId = MarketSharePrefs.getUserId(context);
                String account = MarketSharePrefs.getAccount(context, userId);
                getUserInfo(userId, account);
            } else {//设备账号登录失败
                TextView textView = (TextView) findViewById(R.id.new_account);
                textView.setText(getString(R.string.switch_account_fail));
                findViewById(R.id.retry_btn).setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 跳转到同步页
     */
    public static void start(Context context, String deviceAccount, String deviceId) {
        // Reads the currently stored login so it can be compared with the device account.
        int userId = MarketSharePrefs.getUserId(context);
        String lssAccount = MarketSharePrefs.getAccount(context, userId);
        int lssBindId = MarketSharePrefs.getBindId(context, userId);

        boolean isLssLogined = userId > 0 && !TextUtils.isEmpty(lssAccount);
        // Bound means logged in, with a positive bind id, and with the same account as the device.
        // For example, userId 5 with account "a", bind id 3 and device account "a" is bound, while
        // device account "b" is not.
        boolean isLssBinded = isLssLogined && lssBindId > 0 && lssAccount.equals(deviceAccount);

        // Without device data, a login is dropped only if it came from a binding (bind id > 0); a
        // login without a binding is kept.
        if (TextUtils.isEmpty(deviceAccount) || TextUtils.isEmpty(deviceId)) {
            if (isLssLogined && lssBindId > 0) {
                new LoginControl().quit(context);//退出当前绑定账号
            }
            return;
        }

        // Already in sync with this device account, so nothing is done.
        if (isLssBinded) {//已同步当前账号

        } else {

            String[] packages = null;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // SDK levels above 20 use the process list; older levels use the top running task.
            if (android.os.Build.VERSION.SDK_INT > 20) {//android 5.0
                packages = getActivePackages(am);
            } else {
                packages = getActivePackagesCompat(am);
            }
            if (packages != null) {
                // Opens the visible screen only when this app's own package is among the active
                // ones.
                for (String activitys : packages) {
                    if (activitys.equals(context.getPackageName())) {
                        Intent intent = new Intent(context, AsynAccountActivity.class);
                        intent.putExtra(EXTRA_ACCOUNT, "" + deviceAccount);
                        intent.putExtra(EXTRA_DEVICE_ID, "" + deviceId);
                        context.startActivity(intent);
                        return;
                    }
                }
            }

            // Background path: any existing login is quit first, then the device account logs in
            // with an empty password and no listener, so nothing on screen reacts to the result.
            LoginControl lf = new LoginControl();
            if (isLssLogined) {//先退出原账号
                lf.quit(context);
            }
            lf.login(context, deviceAccount, "", deviceId, 500L, null);
        }
    }

    /**
     * Looks at only the single top task and returns a one-element array holding its package.
     */
    private static String[] getActivePackagesCompat(ActivityManager am) {
        final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        final ComponentName componentName = taskInfo.get(0).topActivity;
        final String[] activePackages = new String[1];
        activePackages[0] = componentName.getPackageName();
        return activePackages;
    }

    /**
     * Collects the packages of foreground processes with importance reason code 0 whose
     * processState field, read by reflection, equals 2; the set removes packages shared by several
     * processes. If the field cannot be read, state stays null, the array comes back empty and
     * start falls through to the background login.
     */
    private static String[] getActivePackages(ActivityManager am) {
        final Set<String> activePackages = new HashSet<String>();
        final List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        Field field = null;
        try {
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
        }
        for (final ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.importanceReasonCode == 0) {
                Integer state = null;
                try {
                    state = field.getInt(processInfo);
                } catch (Exception e) {
                }
                if (state != null && state == 2) {
                    activePackages.addAll(Arrays.asList(processInfo.pkgList));
                }
            }
        }
        return activePackages.toArray(new String[activePackages.size()]);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.asyn_account_lay);
        setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));

        StatusAndToolbarControl toolbar = new StatusAndToolbarControl(this, (Toolbar) this
                .findViewById(R.id.tool_bar));
        toolbar.setNavigationUp(R.drawable.ico_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String deviceAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        String deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);

        int userId = MarketSharePrefs.getUserId(getApplicationContext());
        String account = MarketSharePrefs.getAccount(this, userId);
        // Same logged-in test as in start; it chooses switch mode or sync mode.
        boolean isLssLogined = userId > 0 && !TextUtils.isEmpty(account);
        if (isLssLogined) {//切换账号
            toolbar.setTitle(getString(R.string.switch_account));

            String nickName = MarketSharePrefs.getNickName(getApplicationContext(), userId);
            String headPath = MarketSharePrefs.getHeadPath(getApplicationContext(), userId);

            findViewById(R.id.asyn_account_lay).setVisibility(View.GONE);
            findViewById(R.id.switch_account_lay).setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(nickName)) {
                // Builds the old-account label, e.g. nickname "Tom" and account "123" become
                // "Tom(123)" before the suffix format is applied.
                account = nickName + "(" + account + ")";
            }
            account = getString(R.string.old_account_suffix, account);
            TextView textView = (TextView) findViewById(R.id.old_account);
            textView.setText(account);

            textView = (TextView) findViewById(R.id.new_account);
            textView.setText(getString(R.string.switching));

            loadImage((ImageView) findViewById(R.id.old_icon), headPath, R.drawable.default_icon_asyn, String.valueOf(userId), true, null);

            // Retry hides itself and starts the switch again using the extras read from the
            // activity's intent.
            findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    arg0.setVisibility(View.GONE);
                    TextView textView = (TextView) findViewById(R.id.new_account);
                    textView.setText(getString(R.string.switching));

                    String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
                    String deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
                    doSwitch(account, deviceId);
                }
            });
            doSwitch(deviceAccount, deviceId);
        } else {//同步账号
            toolbar.setTitle(getString(R.string.asyn_account));
            findViewById(R.id.asyn_account_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.switch_account_lay).setVisibility(View.GONE);

            GifView gifView = (GifView) findViewById(R.id.gif); //显示Gif动画
            gifView.setMovieResource(R.drawable.gif1);

            doAsyn(deviceAccount, deviceId);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super so callbacks still pending see it and return early.
        mIsDestory = true;
        super.onDestroy();
    }

    /**
     * Runs the login inside an Executable after 500 ms; postResult is empty because the outcome
     * arrives through mAsynListener.
     */
    private void doAsyn(String account, String deviceId) {
        new Executable<Boolean>(getApplicationContext(), account, deviceId, mAsynListener) {

            @Override
            public Boolean onRun(Object... objects) {//同步登录
                Context context = (Context) objects[0];
                String account = (String) objects[1];
                String deviceId = (String) objects[2];
                LoginListener loginListener = (LoginListener) objects[3];

                LoginControl lc = new LoginControl();
                lc.login(context, account, "", deviceId, 0L, loginListener);
                return null;
            }

            @Override
            public void postResult(Boolean isSuccess) {
            }
        }.startDelay(null, 500L);
    }

    /**
     * Logs out the current account on the calling thread before the delayed login of the device
     * account.
     */
    private void doSwitch(String account, String deviceId) {
        new LoginControl().quit(this);

        new Executable<Boolean>(getApplicationContext(), account, deviceId, mSwitchListener) {

            @Override
            public Boolean onRun(Object... objects) {//同步登录
                Context context = (Context) objects[0];
                String account = (String) objects[1];
                String deviceId = (String) objects[2];
                LoginListener loginListener = (LoginListener) objects[3];

                LoginControl lc = new LoginControl();
                lc.login(context, account, "", deviceId, 0L, loginListener);
                return null;
            }

            @Override
            public void postResult(Boolean isSuccess) {
            }
        }.startDelay(null, 500L);
    }

    /**
     * Executable params are (context, userId, account), which is why postResult reads index 1 as
     * the user id and index 2 as the account. Details are fetched only when userId > 0.
     */
    private void getUserInfo(final int userId, final String account) {
        new Executable<Map<String, Object>>(getApplicationContext(), userId, account) {

            @Override
            public Map<String, Object> onRun(Object... objects) {
                Context context = (Context) objects[0];
                int userId = (Integer) objects[1];

                Map<String, Object> dataMap = null;
                if (userId > 0) {
                    dataMap = new GetUserDetailFactory().getUserDetail(context, userId);
                }

                return dataMap;
            }

            @Override
            public void postResult(Map<String, Object> dataMap) {
                if (mIsDestory) {
                    return;
                }
                Context context = (Context) getParams()[0];
                if (RetStatus.isAccessServiceSucess(dataMap)) {
                    String nickName = (String) dataMap.get(GetUserDetailJson.USER_NICKNAME);
                    String headPath = (String) dataMap.get(GetUserDetailJson.USER_HEADPATH);

                    String account = (String) getParams()[2];
                    int userId = (Integer) getParams()[1];
                    loadImage((ImageView) findViewById(R.id.new_icon), headPath, R.drawable.default_icon_asyn, String.valueOf(userId), true, null);

                    if (!TextUtils.isEmpty(nickName)) {
                        account = nickName + "(" + account + ")";
                    }
                    // Shows the new account as a nickname(account) label, formatted like the old
                    // one but with the switch prefix.
                    account = context.getString(R.string.switch_account_prefix, account);
                    TextView textView = (TextView) findViewById(R.id.new_account);
                    textView.setText(account);

                    // 展示新账号信息后延时跳转到个人中心
                    new Executable<Void>(context) {
                        @Override
                        public Void onRun(Object... objects) {
                            return null;
                        }

                        @Override
                        public void postResult(Void data) {
                            if (mIsDestory) {
                                return;
                            }
                            Context context = (Context) getParams()[0];
                            Intent intent = new Intent(context, PersonalCenterActivity.class);
                            // The context here is the application context, and starting an
                            // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            forceFinish();
                        }
                    }.startDelay(null, 2000L);
                } else {
                    // When the detail request does not report success, the activity closes without
                    // opening the personal center.
                    forceFinish();
                }
            }
        }.startDelay(null, 500L);
    }

    /**
     * Does not call setIntent, so getIntent, and with it the retry button, keeps returning the
     * intent that created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Calls the superclass finish directly; the listeners call it after navigating or on failure.
     */
    public void forceFinish() {
        super.finish();
    }
}
