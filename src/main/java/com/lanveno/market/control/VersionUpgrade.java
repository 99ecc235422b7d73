/*
 * Checks the server for a newer app version and then either starts a forced download or shows an
 * upgrade dialog. startVersionUpgrade takes a static lock and asks VersionUpgradeControl to check.
 * The result map comes back through onCheckVersionComplete, which builds a VersionEntity and
 * passes it to handlerVersionEntity. Every path except a started forced download releases the lock
 * again. When an only-check listener is given, the listener is told whether an update exists and
 * nothing further happens. Whether the upgrade is forced depends on comparing the installed
 * version name with the server's lowest version segment by segment.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.lanveno.market.activity.R;
import com.lanveno.market.entity.VersionEntity;
import com.lanveno.market.util.VersionUpgradeUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.melsarel.base.utils.component.ToastUtil;

import java.util.Map;

public class VersionUpgrade {

    /*** 升级日志 */
    public static final String UPGRADE_LOG_FILE = "upgrade_version";

    /*** 强制升级 */
    public static boolean versionForceUpgrade = false;

    private Context mContext;

    private boolean isMandatoryTask;

    /**
     * The field is static, so one running check blocks starts from every instance, not just this
     * one.
     */
    private static boolean isRunningVersionUpgrade;

    public VersionUpgradeControl versionControl;

    private int sceneOfVersionUpgrade;

    /**
     * 仅获取版本数据,并不升级
     */
    private VersionUpgradeOnlyCheckNotify mOnlyCheckNotify;

    public VersionUpgrade(Context context, int sceneOfVersionUpgrade, VersionUpgradeOnlyCheckNotify mNotify) {
        this.mContext = context;
        this.mOnlyCheckNotify = mNotify;
        versionControl = new VersionUpgradeControl(context, this);
        this.sceneOfVersionUpgrade = sceneOfVersionUpgrade;
    }

    public VersionUpgrade(Context context, int sceneOfVersionUpgrade) {
        this.mContext = context;
        versionControl = new VersionUpgradeControl(context, this);
        this.sceneOfVersionUpgrade = sceneOfVersionUpgrade;
    }

    /***
     * 开始版本升级
     * @param hint
     */
    public void startVersionUpgrade(boolean hint) {
        // Holding the class lock makes the running-flag test and lockVersionUpgrade happen as one
        // step, so two concurrent callers cannot both pass the test.
        synchronized (VersionUpgrade.class) {
            // 检查是否已经在运行
            if (isRunningVersionUpgrade == false) {
                // 锁定
                lockVersionUpgrade();
                versionControl.startCheckVersionUpgrade(hint);
            } else {
                if (hint) {
                    VersionUpgradeControl.writeLogMessage("升级进程正在运行");
                    ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_upgrade_is_running));
                }
            }
        }
    }

    /**
     * 版本检测返回结果
     *
     * @param result
     * @param hint
     */
    public void onCheckVersionComplete(Map<String, Object> result, boolean hint) {
        try {
            // A null result, or a missing "ret" or "msg" entry, throws here. A non-numeric "ret"
            // throws at parseInt. Both cases are caught below, which only unlocks.
            String ret = result.get("ret").toString();
            String message = result.get("msg").toString();
            if (Integer.parseInt(ret) != 0) {
                if (hint) {
                    ToastUtil.ToastLengthShort(mContext, message);
                }
                // 解锁
                unlockVersionUpgrade();
            } else {
                String isnew = (String) result.get("isnew");
                // An "isnew" value of "1" is treated as the server reporting no update. Any other
                // value, including a missing one, goes on to build the version entity.
                if (!TextUtils.isEmpty(isnew) && isnew.equals("1")) {
                    VersionUpgradeControl.writeLogMessage("当前版本已是最新版本。");
                    if (hint) {
                        ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_upgrade_is_newest));
                    }
                    // 解锁
                    unlockVersionUpgrade();
                } else {
                    VersionEntity versionEntity = new VersionEntity();
                    // Concatenating with "" turns a missing key into the text "null" rather than
                    // null, so these fields are never null strings.
                    versionEntity.setLatest_ver("" + result.get("latest_ver"));
                    versionEntity.setLowest_ver("" + result.get("lowest_ver"));
                    versionEntity.setDesc("" + result.get("desc"));
                    versionEntity.setUpdate_url("" + result.get("upgrade_url"));
                    versionEntity.setMd5("" + result.get("md5"));
                    versionEntity.setSize("" + result.get("size"));
                    VersionUpgradeControl.writeLogMessage("升级版本信息:" + versionEntity);

                    Log.i("onCheckVersionComplete", "" + versionEntity.toString());


                    // Only a true return keeps the lock, which means a forced download was
                    // started. The dialog path returns false, so the lock is released here as soon
                    // as the dialog is shown.
                    if (!handlerVersionEntity(versionEntity, hint, (String) result.get("signature"))) {
                        unlockVersionUpgrade();
                    }
                }
            }
        } catch (Exception e) {
            unlockVersionUpgrade();
        }
    }

    private void getMandatoryCmd(VersionEntity versionEntity) {
        try {
            String localVersionName = ApplicationVersionUtils.getVersionName(mContext);
            boolean lowwer = false;
            if (!TextUtils.isEmpty(versionEntity.getLowest_ver())) {
                // Segments are compared as integers from the left until one differs. For example,
                // local "1.2.3" against lowest "1.3" gives 2-3=-1 at index 1, so lowwer becomes
                // true.
                String[] localSplit = localVersionName.split("\\.");
                String[] serverSplit = versionEntity.getLowest_ver().split("\\.");
                int minSize = Math.min(localSplit.length, serverSplit.length);
                int index = 0;
                int compare = 0;
                try {
                    while (compare == 0 && index < minSize) {
                        compare = (Integer.valueOf(localSplit[index].trim()) - Integer.valueOf(serverSplit[index].trim()));
                        lowwer = compare < 0;
                        index++;

                    }

                    // When all shared segments are equal and the server's lowest version has more
                    // of them, the local version counts as lower.
                    if (compare == 0 && localSplit.length != serverSplit.length) {
                        // 本地版本号位数少于服务端最低版本号位数
                        if (localSplit.length < serverSplit.length) {
                            // Only the server's last segment is tested. Local "1.2" against
                            // "1.2.1" is lower, and against "1.2.0" it is not. A local version
                            // with more segments, such as "1.2.1" against "1.2", stays not lower.
                            if (Integer.valueOf(serverSplit[serverSplit.length - 1]) > 0) {
                                lowwer = true;
                            } else {
                                lowwer = false;
                            }
                        }

                    }
                } catch (NumberFormatException e) {
                } catch (NullPointerException e) {
                }

                // isMandatoryTask is only ever set to true here, never cleared. Once forced, it
                // stays forced until setMandatoryTask(false) is called.
                if (lowwer) {
                    isMandatoryTask = true;
                }

            }

            VersionUpgradeControl.writeLogMessage("获取到的强制命令:" + isMandatoryTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理获取到的版本数据
     */
    public boolean handlerVersionEntity(VersionEntity versionEntity, boolean hint, String signature) {


        // A missing server signature alone rejects the data, before any version comparison is
        // made.
        if (versionEntity == null || StringUtil.isEmpty(signature)) {
            // 服务端接口数据返回异常情况处理
            return false;
        }
        // The entity's own signature is compared only when it is set. An unset one skips this
        // check.
        if (!StringUtil.isEmpty(versionEntity.getSignature())) {
            if (!versionEntity.getSignature().equals(signature)) {
                return false;
            }
        }
        // 版本比较
        // 如果比较后当前版本大,则显示已经是最新版本的提示.结束
        if (!VersionUpgradeUtil.serverVerioncompareToInstallVersion(versionEntity.getLatest_ver(), mContext)) {
            if (hint) {
                // 已是最新版本
                ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_upgrade_is_newest));
            }
            if (mOnlyCheckNotify != null) {
                mOnlyCheckNotify.notify(versionEntity, false);
            }
            return false;
        } else {
            // 如果是仅用作检测的,走这里
            if (mOnlyCheckNotify != null) {
                mOnlyCheckNotify.notify(versionEntity, true);
                return false;
            }
        }


        // 有新版本时,强制升级则开始下载并返回true,否则弹出升级对话框

        VersionUpgradeUtil.handlerCacheFile(versionEntity, mContext);

        // 根据最低版本判断是否强制升级
        getMandatoryCmd(versionEntity);

        // This decision uses the flag that getMandatoryCmd may have just set to true.
        if (isMandatoryTask == false) {
            versionControl.showVersionUpgradeDialog(versionEntity);
        } else {
            // 强制更新
            versionControl.beginDownloadTask(versionEntity);
            return true;
        }
        return false;
    }

    /*** 解锁 */
    synchronized void unlockVersionUpgrade() {
        VersionUpgradeControl.writeLogMessage("升级解锁");
        versionForceUpgrade = false;
        isRunningVersionUpgrade = false;
    }

    /*** 锁定 */
    synchronized void lockVersionUpgrade() {
        VersionUpgradeControl.writeLogMessage("锁定升级");
        versionForceUpgrade = true;
        isRunningVersionUpgrade = true;
    }

    public void setMandatoryTask(boolean isMandatoryTask) {
        this.isMandatoryTask = isMandatoryTask;
    }

    public boolean isMandatoryTask() {
        return isMandatoryTask;
    }


    public interface VersionUpgradeOnlyCheckNotify {
        void notify(VersionEntity entity, boolean hasUpdate);
    }


    public static String getSignature(Context context) {
        PackageInfo pi;
        String signature = null;
        try {
            // The signatures of every signer are joined in array order into one string. If the
            // package is not found, the method returns null.
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] s = pi.signatures;
            StringBuilder builder = new StringBuilder();
            for (Signature sigs : s) {
                builder.append(sigs.toCharsString());
            }
            signature = builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return signature;
    }

    public static String getSignatureMD5(Context context) {

        String signature = getSignature(context);

        // A null or empty signature string gives null instead of a hash of an empty string.
        return StringUtil.isEmpty(signature) ? null : StringUtil.MD5Encode(signature);
    }

}
