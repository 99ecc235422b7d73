/*
 * Wraps a remote device-management service, reached over AIDL, in a lazily created singleton and
 * exposes its controls for network radios, camera, GPS, packages and system UI as plain methods.
 * Construction starts an asynchronous bind. The binder proxy arrives later in the
 * ServiceConnection callback and is cleared on disconnect, so every operation first checks
 * mBinder; when it is null, the operation starts another bind and returns a fallback value instead
 * of waiting. Each operation builds a log message in a StringBuilder and writes it to the sdcard
 * log in a finally block, so the log is written on success, on RemoteException, on any other
 * exception and on the early null-binder return. Several state methods negate the caller's flag
 * before sending it, and negate the service's answer before returning it.
 */
package com.lanveno.market.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.lwmachine.aidl.IMdmService;

import java.util.List;

/**
 * 设备管理服务授权
 */
public class MdmService {

    /**
     * Serves both as the log tag and as the monitor that getInstance synchronizes on.
     */
    private static final String TAG = MdmService.class.getSimpleName();
    private final int ENABLE = 1;
    private final int DISABLE = 0;
    /**
     * Singleton instance, created on the first getInstance call and never cleared, so later calls
     * ignore the context they pass.
     */
    private static MdmService _instance;
    /**
     * Proxy to the remote service. It is null until onServiceConnected runs and null again after
     * onServiceDisconnected, and every operation checks it before use.
     */
    private IMdmService mBinder;
    /**
     * Static application context, reused by tryRebind and by every operation's rebind so they
     * never depend on the Activity or other context that first called getInstance.
     */
    private static Context mContext;
    /**
     * Slot selectors accepted by setMobileDataState and openMobileDataEnabled. Both methods turn
     * them into arrays of slot indices before the remote call.
     */
    public static final int SIM1 = 0;
    public static final int SIM2 = 1;
    public static final int SIM1_AND_SIM2 = 2;

    private MdmService(Context context) {
        // The application context is stored instead of the given one, so the singleton does not
        // hold a shorter-lived context.
        mContext = context.getApplicationContext();
        // The bind only starts here. mBinder is still null when the constructor returns, so calls
        // made straight after getInstance take the null-binder path.
        bindService(mContext);
    }

    /**
     * Double-checked creation: the unsynchronized check returns quickly once the instance exists,
     * and the locked check below creates it at most once.
     */
    public static MdmService getInstance(Context context) {
        if (_instance != null) {
            return _instance;
        }
        // Locks on the TAG string; any other code that synchronizes on the same String object
        // shares this lock.
        synchronized (TAG) {
            // Re-checked under the lock because two threads can both pass the first null check
            // before either has created the instance.
            if (_instance == null) {
                _instance = new MdmService(context);
            }
        }
        return _instance;
    }

    /**
     * 再次尝试绑定
     */
    public void tryRebind() {
        // Binds only when no proxy is held. A call while connected does nothing; a call while a
        // bind is still pending starts another bindService.
        if (mBinder == null) {
            bindService(mContext);
        }
    }


    /**
     * 绑定设备管理服务
     */
    private void bindService(Context context) {
        // Collects the outcome of each step; the finally block writes it to the log whatever
        // branch exits.
        StringBuilder builder = new StringBuilder();
        try {
            Intent intent = new Intent();

            // The service is located by this action through an implicit intent, not by a fixed
            // package or class.
            intent.setAction("com.lw.machine.mdm.aidl.service");

            builder.append("启动AIDL服务，");


            // With flags 0 this lists every installed service that matches the action. An empty
            // list means nothing can be bound; the return still runs the finally block, so the log
            // records it.
            List<ResolveInfo> rInfo = context.getPackageManager().queryIntentServices(
                    intent, 0);
            if (rInfo == null || rInfo.isEmpty()) {
                builder.append("不存在相应的服务");
                return;
            }

            // Several matches are only noted in the log; the first entry is used in every case.
            if (rInfo.size() > 1) {
                builder.append("存在多个相应的服务");
            }
            // Binding is attempted only when the resolved service is exported. Otherwise the
            // method ends silently, and the log holds only the opening text.
            boolean result = rInfo.get(0).serviceInfo.exported;
            if (result) {
                // From API 21, bindService rejects implicit intents, so the resolved package and
                // class are pinned onto the intent first; older releases bind the implicit intent
                // directly.
                if (Build.VERSION.SDK_INT >= 21) {
                    builder.append("通过5.0系统版本方式启动");
                    // Android 5.0，包名 + 类名的 intent
                    String packageName = rInfo.get(0).serviceInfo.packageName;
                    String className = rInfo.get(0).serviceInfo.name;

                    // Builds a copy of the action intent with an explicit component, taken from
                    // the first resolved service.
                    Intent intentService = getExplicitIntent(context, intent, packageName, className);
                    if (null != intentService) {
                        builder.append("通过5.0系统版本方式启动");
                        // BIND_AUTO_CREATE starts the service if it is not running. The proxy
                        // arrives later through connection, and the boolean result of bindService
                        // is not checked.
                        context.bindService(intentService, connection, Context.BIND_AUTO_CREATE);
                    } else {
                        builder.append("通过5.0系统版本方式启动 intentService 为空");
                    }

                } else {
                    // Pre-5.0 path: the original implicit intent is bound unchanged.
                    builder.append("通过4.4及以下系统版本方式启动");
                    // Android 5.0 以下，保持原有的intent，直接 bindService
                    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                }
            }
        } catch (Exception ex) {
            // Any failure, for example a SecurityException from bindService, is only printed.
            // mBinder stays null, so the next operation tries to bind again.
            ex.printStackTrace();
        } finally {
            // Writes the collected message, including the early-return case where no service was
            // found.
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
    }

    /**
     * Shared callback for every bind attempt; it is the only code that assigns mBinder.
     */
    private ServiceConnection connection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy sends later operations down their rebind path rather than calling
            // a dead binder.
            mBinder = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw IBinder in the generated IMdmService interface, through which every
            // operation below is called.
            mBinder = IMdmService.Stub.asInterface(service);
        }
    };

    /**
     * 根据包名类名，构造显示启动的Intent
     *
     * @param context
     * @param implicitIntent 原有的intent
     * @param packageName    包名
     * @param className      类名
     * @return
     */
    public Intent getExplicitIntent(Context context, Intent implicitIntent, String packageName, String className) {
        // Copies the implicit intent, keeping its action and any extras, and sets the component on
        // the copy, so the caller's intent is left unchanged.
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);

        return explicitIntent;
    }


    /**
     * @return 返回Mobiledate 是否打开
     */
    public boolean getMobileDateState() {
        // Default answer returned when the service cannot be asked: no binder, RemoteException or
        // any other exception.
        boolean results = true;
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("getMobileDateState ");
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                // The bind is asynchronous, so this call returns the default true at once and only
                // a later call can get a real answer.
                bindService(mContext);
                return results;
            }
            try {
                // The service's answer is negated; for example, if the service returns true, this
                // method returns false.
                results = !mBinder.getMobileDataState();
                builder.append("mBinder ").append(results);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return results;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return results;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return results;
    }

    /**
     * @param flag 是否打开
     */
    public void setMobileDataState(int slot, boolean flag) {
        // Sends the negated flag for the chosen SIM slots. A missing binder or a failure is only
        // logged; the request is not queued or retried.
        StringBuilder builder = new StringBuilder();
        builder.append("setMobileDataState ");
        try {
            if (mBinder != null) {
                try {
                    int[] slotId;
                    // Maps the selector to slot indices: SIM1 gives {0}, SIM2 gives {1}, and any
                    // other value, including SIM1_AND_SIM2 and unknown numbers, gives {0, 1}.
                    if (slot == SIM1) {
                        slotId = new int[]{0};
                    } else if (slot == SIM2) {
                        slotId = new int[]{1};
                    } else {
                        slotId = new int[2];
                        slotId[0] = 0;
                        slotId[1] = 1;
                    }
                    // The flag is negated before sending; for example, setMobileDataState(SIM1,
                    // true) sends false for slot 0.
                    mBinder.setMobileDataState(slotId, !flag);
                    builder.append("mBinder ").append(!flag);
                } catch (RemoteException e) {
                    builder.append(ExceptionUtil.getThrowableMessage(e));
                    return;
                }
            } else {
                builder.append(" mBinder 为空");
                // Starts a rebind and drops this request. The caller must call again once
                // connected.
                bindService(mContext);
                return;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
    }

    /**
     * @return 返回wifi 是否打开
     */
    public boolean getWifiState() {
        // Follows the same pattern as getMobileDateState: true when the service cannot be reached,
        // otherwise the negated remote value.
        boolean results = true;
        StringBuilder builder = new StringBuilder();
        builder.append("getWifiState ");
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return results;
            }
            try {
                // For example, if the service reports false, this method returns true.
                results = !mBinder.getWifiState();
                builder.append("mBinder ").append(results);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return results;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return results;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return results;
    }

    /**
     * @param flag 是否打开
     */
    public void setWifiState(boolean flag) {
        // Sends the negated flag. When no binder is held, it starts a rebind and drops the
        // request.
        StringBuilder builder = new StringBuilder();
        builder.append("setWifiState ");
        try {
            if (mBinder != null) {
                try {
                    // setWifiState(true) sends false to the service, and setWifiState(false) sends
                    // true.
                    mBinder.setWifiState(!flag);
                    builder.append("mBinder ").append(!flag);
                } catch (RemoteException e) {
                    builder.append(ExceptionUtil.getThrowableMessage(e));
                    return;
                }
            } else {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
    }

    /**
     * @return 返回蓝牙 是否打开
     */
    public boolean getBluetoothState() {
        // Returns true by default; a reachable service's answer is negated before it is returned.
        boolean results = true;
        StringBuilder builder = new StringBuilder();
        builder.append("getBluetoothState ");
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return results;
            }
            if (mBinder == null) {
                return results;
            }
            try {
                // The log records the negated value that is returned, not the raw remote value.
                results = !mBinder.getBluetoothState();
                builder.append("mBinder ").append(results);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return results;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return results;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return results;
    }

    /**
     * @param flag 是否打开
     */
    public void setBluetoothState(boolean flag) {
        // Sends the negated flag for Bluetooth, following the same rebind-and-drop rule as the
        // other setters.
        StringBuilder builder = new StringBuilder();
        builder.append("setBluetoothState ");
        try {
            if (mBinder != null) {
                try {
                    // setBluetoothState(true) sends false.
                    mBinder.setBluetoothState(!flag);
                    builder.append("mBinder ").append(!flag);
                } catch (RemoteException e) {
                    builder.append(ExceptionUtil.getThrowableMessage(e));
                    return;
                }
            } else {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
    }

    /**
     * @return 判断相机 是否打开
     */
    public boolean getCameraState() {
        // Returns true when the service is unreachable or fails, otherwise the negated remote
        // camera state.
        boolean results = true;
        StringBuilder builder = new StringBuilder();
        builder.append("getCameraState ");
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return results;
            }
            try {
                // The value is negated here, so callers get the opposite of what the service
                // reports.
                results = !mBinder.getCameraState();
                builder.append("mBinder ").append(results);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return results;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return results;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return results;
    }

    /**
     * @param flag 是否打开
     */
    public void setCameraState(boolean flag) {
        // Sends the negated flag for the camera; on a null binder it only rebinds.
        StringBuilder builder = new StringBuilder();
        builder.append("setCameraState ");
        try {
            if (mBinder != null) {
                try {
                    // setCameraState(false) sends true.
                    mBinder.setCameraState(!flag);
                    builder.append("mBinder ").append(!flag);
                } catch (RemoteException e) {
                    builder.append(ExceptionUtil.getThrowableMessage(e));
                    return;
                }

            } else {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }

    }

    /**
     * 判断gps 是否打开
     *
     * @return
     */
    public boolean getGpsState() {
        // Returns true when the service is unreachable, otherwise the negated remote GPS state.
        boolean results = true;
        StringBuilder builder = new StringBuilder();
        builder.append("getGpsState ");
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return results;
            }
            try {
                // For example, if the service reports true, this method returns false.
                results = !mBinder.getGpsState();
                builder.append("mBinder ").append(results);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return results;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return results;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return results;
    }

    /**
     * @param flag 是否打开
     */
    public void setApnState(boolean flag) {
        // Sends the negated flag for APN; when no binder is held, the request is lost after the
        // rebind starts.
        StringBuilder builder = new StringBuilder();
        builder.append("setApnState ");
        try {
            if (mBinder != null) {
                try {
                    // setApnState(true) sends false.
                    mBinder.setApnState(!flag);
                    builder.append("mBinder ").append(!flag);
                } catch (RemoteException e) {
                    builder.append(ExceptionUtil.getThrowableMessage(e));
                    return;
                }
            } else {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
    }

    /**
     * @param flag 是否打开
     */
    public void setGpsState(boolean flag) {
        // Sends the negated flag for GPS, following the same null-binder handling as the other
        // setters.
        StringBuilder builder = new StringBuilder();
        builder.append("setGpsState ");
        try {
            if (mBinder != null) {
                try {
                    // setGpsState(true) sends false.
                    mBinder.setGpsState(!flag);
                    builder.append("mBinder ").append(!flag);
                } catch (RemoteException e) {
                    builder.append(ExceptionUtil.getThrowableMessage(e));
                    return;
                }
            } else {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }

    }

    /**
     * 静默安装
     */
    public boolean silentInstallationApp(final String apkFile) {
        StringBuilder builder = new StringBuilder();
        builder.append("silentInstallationApp ");
        // Stays true, so the method returns true whenever the remote call returns without
        // throwing; the remote method's own outcome is not read.
        boolean results = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                // Unlike the state getters, the action methods return false when no binder is
                // held.
                return false;
            }
            try {
                // Passes the caller's file path unchanged; nothing here checks that the file
                // exists.
                mBinder.silentInstallationApp(apkFile, 0);
                builder.append("mBinder ").append(apkFile);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
            // Also writes the same message to the logcat under a separate tag, after the sdcard
            // log.
            Log.i("ForceUpdateUtil", "silenceInstall" + apkFile + "============" + builder.toString());
        }
        return results;
    }

    /**
     * 静默卸载
     *
     * @param packageName
     */
    public boolean silentUnInstallationApp(final String packageName) {
        // Returns true when the remote uninstall call returns, and false when no binder is held or
        // any exception is thrown.
        StringBuilder builder = new StringBuilder();
        builder.append("silentUnInstallationApp ");
        boolean results = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return false;
            }
            try {
                // Passes the package name unchanged; an empty or null name is not checked before
                // the call.
                mBinder.silentUnInstallationApp(packageName);
                builder.append("mBinder ").append(packageName);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return results;
    }

    /**
     * 设置乐玩模式
     *
     * @param enable 是true/false
     * @return
     */
    public boolean setLwMode(boolean enable) {
        // Returns true only when the remote call returns without an exception.
        StringBuilder builder = new StringBuilder();
        builder.append("setLwMode ");
        boolean result = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return false;
            }
            try {
                // The flag is sent as given, not negated as in the state setters.
                mBinder.setLwMode(enable);
                builder.append("mBinder ").append(enable);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return result;
    }

    /**
     * 挂断电话
     *
     * @return
     */
    public boolean endCall() {
        // Returns true once the remote call returns; false when no binder is held or a call fails.
        StringBuilder builder = new StringBuilder();
        builder.append("endCall ");
        boolean result = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return false;
            }
            try {
                // Calls callIsIntercept with a null argument and reports success if no exception
                // follows.
                mBinder.callIsIntercept(null);
                builder.append("mBinder 成功");
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return result;
    }

    /**
     * 设置app是否可用
     *
     * @param enable   是否可用
     * @param pkg      包名
     * @param activity 包路径 可传null
     * @return
     */
    public boolean setAppEnable(boolean enable, String pkg, String activity) {
        StringBuilder builder = new StringBuilder();
        builder.append("setAppEnable ");
        // Stays false on every early exit; only the path past the remote call returns true, which
        // is hardcoded on the last line.
        boolean result = false;
        try {
            // An empty package name is rejected before the binder check, so it triggers no bind
            // attempt.
            if (com.melsarel.base.utils.StringUtil.isEmpty(pkg)) {
                builder.append("packageName null ");
                return result;
            }
            if (mBinder == null) {
                builder.append(" mBinder null");
                bindService(mContext);
                return result;
            }
            try {
                // activity may be null, as the method comment allows, and is forwarded unchanged.
                mBinder.setComponentEnabledSetting(enable, pkg, activity);
                builder.append("mBinder success ").append(pkg).append(enable ? " enable" : " disable");
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return result;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return result;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }

        // Reached only after setComponentEnabledSetting returned without throwing.
        return true;
    }

    /**
     * 禁用HOME 是否生效 慎用 ，禁用后需要再次允许
     *
     * @param enable 是否可用
     * @return
     */
    public boolean setHomekey(boolean enable) {
        // Returns true when the remote call returns, false when no binder is held or a call fails;
        // enable is forwarded unchanged.
        StringBuilder builder = new StringBuilder();
        builder.append("setHomekey ");
        boolean result = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return false;
            }
            try {
                mBinder.setHomekey(enable);
                // The log records the requested value, not a state read back from the service.
                builder.append("mBinder 成功" + enable);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return result;
    }

    /**
     * 禁用状态栏 是否生效 慎用 ，禁用后需要再次允许
     *
     * @param enable 是否可用
     * @return
     */
    public boolean setStatusBarState(boolean enable) {
        // Same contract as setHomekey: enable is forwarded as given, and true means only that the
        // call did not throw.
        StringBuilder builder = new StringBuilder();
        builder.append("setStatusBarState ");
        boolean result = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return false;
            }
            try {
                // The status bar state is sent unchanged.
                mBinder.setStatusBarState(enable);
                builder.append("mBinder 成功" + enable);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return result;
    }

    /**
     * 打开 关闭 流量
     *
     * @param sim     0
     * @param enabled true false
     * @return
     */
    public boolean openMobileDataEnabled(int sim, boolean enabled) {
        // Unlike setMobileDataState, enabled is forwarded without negation.
        StringBuilder builder = new StringBuilder();
        builder.append("openMobileDataEnabled ");
        boolean result = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return false;
            }
            try {
                // SIM1 gives {0} and SIM2 gives {1}. Any other value, including SIM1_AND_SIM2,
                // leaves slotId null, and null is what is sent.
                int[] slotId = null;
                if (sim == SIM1) {
                    slotId = new int[]{0};
                } else if (sim == SIM2) {
                    slotId = new int[]{1};
                }
                mBinder.openMobileDataEnabled(slotId, enabled);
                // The log records the selector number and the requested value, not the slot array.
                builder.append("mBinder 成功" + sim + " result=" + enabled);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return result;
    }

    public boolean updateOTARom(String Path) {
        // Returns true when recoverySystem returns without an exception, and false when no binder
        // is held or a call fails.
        StringBuilder builder = new StringBuilder();
        builder.append("updateOTARom ");
        boolean result = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return false;
            }
            try {
                // A separate log entry is written right away, ahead of the builder's entry in the
                // finally block, so the attempt is recorded before the remote call runs.
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "do recoverySystem", true);
                // The path is passed unchanged. On success the builder gains no further text, so
                // its log entry holds only the method name.
                mBinder.recoverySystem(Path);
            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return result;
    }

    /**
     * 恢复出厂
     *
     * @return
     */
    public boolean resetFactory() {
        // Returns true when the remote resetFactory call returns, false when no binder is held or
        // a call fails.
        StringBuilder builder = new StringBuilder();
        builder.append("resetFactory ");
        boolean result = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return false;
            }
            try {
                // The success text is appended only after the call returns, so a throwing call
                // logs the exception instead.
                mBinder.resetFactory();
                builder.append("mBinder 成功");

            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return result;
    }

    public boolean forceStopPackage(String packageName) {
        StringBuilder builder = new StringBuilder();
        // The package name is appended at the start, so it appears in the log for every outcome,
        // including the null-binder path.
        builder.append("forceStopPackage ").append(packageName);
        boolean result = true;
        try {
            if (mBinder == null) {
                builder.append(" mBinder 为空");
                bindService(mContext);
                return false;
            }
            try {
                // Forwards the package name unchanged; the method returns true when the call does
                // not throw.
                mBinder.forceStopPackage(packageName);
                builder.append("mBinder 成功");

            } catch (RemoteException e) {
                builder.append(ExceptionUtil.getThrowableMessage(e));
                return false;
            }
        } catch (Exception e) {
            builder.append(ExceptionUtil.getThrowableMessage(e));
            return false;
        } finally {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, builder.toString(), true);
        }
        return result;
    }
}
