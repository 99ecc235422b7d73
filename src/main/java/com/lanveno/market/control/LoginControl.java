/*
 * Handles sign-in, sign-out and account checks, storing the session in MarketSharePrefs. login
 * runs LoginFactory.login and then loginInit on a delayed background Executable. Only when both
 * succeed does it save user id, bind id, login info and account, then upload local download
 * records. Its postResult notifies LoginFactory and the caller's listener. quit clears the stored
 * session and the upgrade cache. checkAccountValid repeats loginInit for the stored account and
 * calls quit when the reply code is 65. loginByAccountCenter opens an external sign-in screen for
 * a result.
 */
package com.lanveno.market.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.Map;

public class LoginControl {
    private String TAG = LoginControl.class.getSimpleName();

    public void quit(Context context) {
        // Does nothing when no user is signed in (id of 0 or less). Otherwise user id and bind id
        // are reset to -1 and logout listeners receive the old id.
        int userId = MarketSharePrefs.getUserId(context);
        if (userId > 0) {
            MarketSharePrefs.clearLoginInfo(context, userId);
            MarketSharePrefs.setUserId(context, -1);
            MarketSharePrefs.setBindId(context, -1, userId);

            new LocalAppsUpgradeControl().clear(context);
            LoginFactory.notifyLogout(userId);
        }
    }

    public void login(final Context context, final String account, final String pwd, final String deviceId,
            final long delayLogin, final LoginListener listener) {
        // The arguments passed here are read back by index: 0 context, 1 account, 2 password, 3
        // device id, 4 listener. onRun and postResult depend on this order.
        Executable<Map<String, Object>> executable = new Executable<Map<String, Object>>(
                context.getApplicationContext(), account, pwd, deviceId, listener) {

            @Override
            public void postResult(Map<String, Object> data) {
                boolean success = false;
                int errorCode = 0;
                String errorStr = "";
                // A null result is reported as a failure with code 0 and an empty message.
                if (data != null) {
                    if (RetStatus.isAccessServiceSucess(data)) {
                        LoginFactory.notifyLogined(true, errorCode, errorStr);
                        success = true;
                    } else {
                        errorCode = RetStatus.getServiceCode(data);
                        errorStr = RetStatus.getServiceMessage(data);
                    }
                }

                // The length check keeps the cast from running when fewer than five arguments were
                // stored.
                if (getParams().length >= 5) {
                    LoginListener listener = (LoginListener) getParams()[4];
                    if (listener != null) {
                        listener.onLoginComplete(success, errorCode, errorStr);
                    }
                }
            }

            @Override
            public Map<String, Object> onRun(Object... params) {
                Context context = (Context) params[0];
                String account = (String) params[1];
                String pwd = (String) params[2];
                String deviceId = (String) params[3];
                Map<String, Object> map = new LoginFactory().login(context, account, pwd, deviceId);
                if (RetStatus.isAccessServiceSucess(map)) {
                    // Both fields must hold numbers, because parseInt throws on any other text,
                    // including the string "null" from a missing key.
                    int userId = Integer.parseInt("" + map.get("user_id"));
                    int bindId = Integer.parseInt("" + map.get("bind_id"));
                    // A non-positive user id returns the login map as it is, without running init
                    // or saving anything.
                    if (userId > 0) {
                        Map<String, Object> initResult = new LoginFactory().loginInit(context, userId, account);
                        if (RetStatus.isAccessServiceSucess(initResult)) {
                            MarketSharePrefs.setUserId(context, userId);
                            MarketSharePrefs.setBindId(context, bindId, userId);
                            MarketSharePrefs.saveLoginInfo(context, userId, pwd, account, deviceId, bindId);
                            MarketSharePrefs.setAccount(context, account, userId);

                            AppDownloadControl.uploadLocalDownloadRecords(context);
                        } else {
                            // When init fails, its map is returned, so postResult reports init's
                            // error code and message instead of login's.
                            map = initResult;
                        }
                    }
                }
                return map;
            }

        };
        // The whole sequence starts only after delayLogin milliseconds.
        executable.startDelay(null, delayLogin);
    }

    public void runAfterAuth(String userId, String userName, String token, 
            String thirdUserId, String refreshToken, String oldToken) {
        
    }

    public static void checkAccountValid(final Context context, final String failToastString) {
        //如果用户在市场登录过，则检查帐号是否有效
        int userId = MarketSharePrefs.getUserId(context.getApplicationContext());

        // A null result means no stored login for this user, so no server check is made.
        String[] loginInfo =MarketSharePrefs.getLoginInfo(context, userId);
        if (loginInfo != null) {
            // Arguments by index: 0 application context, 1 user id, 2 stored account
            // (loginInfo[0]), 3 failure toast text.
            final Executable<Map<String, Object>> handler = new Executable<Map<String, Object>>(context
                    .getApplicationContext(), userId, loginInfo[0], failToastString) {

                @Override
                public void postResult(Map<String, Object> data) {
                    if (data != null && data.containsKey("ret")) {
                        int resultCode = (Integer) data.get("ret");
                        // Only reply code 65 signs the user out. Every other code, including other
                        // errors, leaves the session in place.
                        if ((65 == resultCode)) {
                            Context context = (Context) getParams()[0];
                            String failString = (String) getParams()[3];
                            LoginControl control = new LoginControl();
                            control.quit(context);
                            // The toast is shown only when a non-empty message was given.
                            if (!TextUtils.isEmpty(failString)) {
                                ToastUtil.ToastLengthShort(context, failString);
                            }
                        }
                    }
                }

                @Override
                public Map<String, Object> onRun(Object... params) {
                    Context context = (Context) params[0];
                    int userId = (Integer) params[1];
                    String account = (String) params[2];
                    return new LoginFactory().loginInit(context, userId, account);
                }

            };
            handler.start(null);
        }
    }

    public void loginByAccountCenter(Activity activity, int requestCode) {
        try {
            // Uses an implicit VIEW intent. If no app handles the scheme, the exception is caught
            // and a toast is shown instead. The outcome comes back through onActivityResult with
            // requestCode.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("passport://oauth/start"));
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtil.ToastLengthLong(activity, "未找到启动类");
        }
    }
}
