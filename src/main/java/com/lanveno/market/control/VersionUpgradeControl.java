/*
 * Runs the app's self-update. A check on a background task asks the server for version data using
 * the installed version code, adds the value from VersionUpgrade.getSignatureMD5 under
 * KEY_SIGNATURE, and hands the map to the VersionUpgrade given to the constructor. When the
 * upgrade activity calls back through the static hook that the constructor installs, a download
 * starts with notification listeners attached. When the download ends, the lock on the
 * VersionUpgrade is released and the cached file is checked by MD5 and by reading it as an APK
 * before install is launched. A controller must be constructed before the activity calls onStart,
 * since that call goes through the shared static field.
 */
package com.lanveno.market.control;

import android.content.Context;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.VersionUpgradeActivity;
import com.lanveno.market.downmanager.CompleteListener;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadFileState;
import com.lanveno.market.downmanager.DownloadTask;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.entity.VersionEntity;
import com.lanveno.market.factory.VersionUpgradeFactory;
import com.lanveno.market.interfaces.MarketProgressUpateListener;
import com.lanveno.market.util.FocusMandatory;
import com.lanveno.market.util.InstallationHelper;
import com.lanveno.market.util.StringUtil;
import com.lanveno.market.util.UpgradeNotification;
import com.lanveno.market.util.VersionUpgradeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.interfaces.PrepareListener;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.io.File;
import java.util.Map;

/**
 * 升级的控制类.
 * 
 */
public class VersionUpgradeControl {

    /** 文件不存在 */
    private static final int FILE_NOT_EXISTS = -2;
    /** 无效文件 */
    private static final int INVALID_FILE = -3;
    /** 未知错误 */
    private static final int UNKNOW_ERROR = -1;
    /** 成功 */
    private static final int SUCCESS = 0;
    /** 签名的值 */
    public static final String KEY_SIGNATURE = "signature"; 
    /** 签名不同的错误  */
    private static final int SIGNATRUE_ERROR = -4;
    /** md5错误 */
    private static final int MD5_ERROR = 5;
    /** 补丁包问题 */
    private static final int PATCH_ERROR = 6;

    /** 版本升级的场景标识：家长端 */
    public static final int SCENE_PARENT_VERSION_UPGRADE = 0;
    /** 版本升级的场景标识：子端 */
    public static final int SCENE_CHILD_VERSION_UPGRADE = 1;

    public static final int UPGRADE_FLAG_ALL = 0;
    public static final int UPGRADE_FLAG_PATCH = 1;

    /** 无强制升级指令 */
    public static final int UPGRADE_MANDATORY_CMD_NONE = 0;
    /** 仅WIFI强制升级指令 */
    public static final int UPGRADE_MANDATORY_CMD_WIFI = 1;
    /** 联网强制升级指令 */
    public static final int UPGRADE_MANDATORY_CMD_ALL = 2;

    /** 用于启动版本升级的接口 */
    private VersionUpgradeActivity.StartVersionUpgradeInterface startVersionUpgrade = new VersionUpgradeActivity.StartVersionUpgradeInterface() {
        // The upgrade activity calls this through the static hook, and it starts the download on
        // this controller for the chosen entity.
        @Override
        public void onStart(VersionEntity entity) {
            //开始版本升级逻辑
            beginDownloadTask(entity);
        }
    };
            
    /** 上下文对象 */
    private Context mContext;
    /** 版本升级实体*/
    private VersionUpgrade versionUpgrade;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文对象
     * @param versionUpgrade
     *            升级实体
     */
    public VersionUpgradeControl(Context context, VersionUpgrade versionUpgrade) {
        // The hook is a static field, so the most recently constructed controller is the one that
        // receives onStart, replacing any earlier instance.
        mContext = context;
        this.versionUpgrade = versionUpgrade;

        /** 设置即将启动版本升级的接口 */
        VersionUpgradeActivity.mStartVersionUpgradeInterface = startVersionUpgrade;
    }

    /**
     * 开始检测版本升级
     * 
     * @param hint
     *            是否弹出提示标志位
     */
    public void startCheckVersionUpgrade(final boolean hint) {
        //检测版本升级的异步任务
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() { // 获取参数
            // Runs before the background step; with hint false the check gives no toast at all.
            @Override
            public Void call() {
                // 当后台执行的方法未返回，是否弹出提示视情况而定
                if (hint) {
                    ToastUtil.ToastLengthShort(mContext,
                            mContext.getString(R.string.str_upgrade_check_version));
                }
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() { // 执行处理
            // Reads the signature value and asks the factory for server data, sending the version
            // code as a string (code 12 is sent as "12"). The signature is added only when the map
            // is non-null, so a failed fetch passes null on.
            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
               
                //获取签名文件
                String signature = VersionUpgrade.getSignatureMD5(mContext);
                
                //执行获取Json字符串数据
                Map<String, Object> map = new VersionUpgradeFactory(mContext).getVersionEntityFromServer(ApplicationVersionUtils.getVersionCode(mContext) + "");
                
                //存入signature
                if(map!=null){
                    map.put(KEY_SIGNATURE, signature);
                }
                return map;
            }
        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() { // 结果处理
            // A null map is passed through unchanged to checkVersionComplete.
            @Override
            public void handle(Map<String, Object> result) {
                checkVersionComplete(result, hint);
            }
        }, null);

    }

    /**
     * 检测版本升级完成后的方法
     * 
     * @param data
     *            封装的返回结果
     * @param hint
     *            是否弹出提示标志位
     */
    public void checkVersionComplete(Map<String, Object> data, boolean hint) {
        // All result handling, including a null map, is left to the VersionUpgrade given to the
        // constructor.
        this.versionUpgrade.onCheckVersionComplete(data, hint);
    }

    /**
     * 显示版本升级的弹出框.
     * 
     * @param versionEntity
     *            包含版本信息的实体类
     */
    public void showVersionUpgradeDialog(VersionEntity versionEntity) {
        // Passes this controller to the UI along with the entity.
        VersionUpgradeUI.showVersionUpgradeDialog(mContext, this, versionEntity);
    }

    /**
     * 开始下载的下载任务.
     * 
     * @param versionEntity
     *            版本升级实体
     */
    public void beginDownloadTask(VersionEntity versionEntity) {
        // 锁定当前版本升级
        versionUpgrade.lockVersionUpgrade();

        // 获取下载实体，并根据实体实例化一个Notifycation
        DownloadEntity downloadEntity = VersionUpgradeUtil.generateDownloadEntity(mContext, versionEntity);
        // The title is the notification format string filled with the app name. The message joins
        // the app name, the fixed notification text and getLatest_ver(), so version "2.1" ends the
        // message with "2.1".
        String title = mContext.getString(R.string.str_upgrade_title_notification,
                mContext.getString(R.string.app_name));
        String message = mContext.getString(R.string.app_name)
                + mContext.getString(R.string.str_upgrade_message_notification) + versionEntity.getLatest_ver();
        UpgradeNotification notifycation = new UpgradeNotification(mContext, title, message);

        // The lock taken above is held until the complete listener runs, and that listener
        // releases it for every end state. The prepare and progress listeners are attached only
        // after startDownloadEntitys has returned the task.
        DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).startDownloadEntitys(
                downloadEntity, getCompleteListener(notifycation, versionEntity), 0);
        
        // 添加准备下载监听器
        downloadTask.addDownloadTaskPrepareListener(getPrepareListener(notifycation));
        // 添加进度更新监听器
        downloadTask.addDownloadTaskProgressUpdateListener(getProgressUpateListener(notifycation));
    }

    /**
     * 文件下载完成后执行的方法，用于校验文件，以及通知安装
     * 
     * @param notifycation
     *            升级通知
     * @return 文件下载完成监听器
     */
    private CompleteListener getCompleteListener(final UpgradeNotification notifycation, final VersionEntity versionEntity) {
        return new CompleteListener() {

            @Override
            public void onPostExecute(DownloadFileState fileResultDesc) {
                //下载任务结束
                writeLogMessage("-----下载任务结束-----");

                // 解除对当前版本升级的锁定
                versionUpgrade.unlockVersionUpgrade();

                // The unlock above runs before any state is examined, so it happens whether the
                // download succeeded or not.
                writeLogMessage("升级下载结束的状态码:"+fileResultDesc.state);
                
                // 提示空间不足
                if (fileResultDesc.state == 6) {
                    ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_upgrade_lack_memory));
                }

                // States 1 and 12 lead to verification. States 7, 8, 9 and 22 also mark the
                // upgrade to restart before reporting failure. Any other state reports failure,
                // including 6 after its low-storage toast.
                if (fileResultDesc.state == 1
                        || fileResultDesc.state == 12) {
                    // 下载和解压完成，提示下载完成，并对文件校验
                    ToastUtil.ToastLengthShort(mContext,
                            mContext.getString(R.string.str_upgrade_download_success));
                    // 校验文件
                    verifyApkFile(notifycation, versionEntity);

                } else if (8 == fileResultDesc.state
                        || 9 == fileResultDesc.state
                        || 7 == fileResultDesc.state
                        || 22 == fileResultDesc.state) {
                    // 在下载能重新断点续升或者md5错误的情况下要设置在下次启动升级时重新校验md5再下载
                    VersionUpgradeUtil.setRestartUpgradeStatus(mContext, true);

                    // 通知失败
                    notifycation.notifyWhenDownloaded(false, null);
                } else {
                    // 通知失败
                    notifycation.notifyWhenDownloaded(false, null);
                }

            }
        };
    }

    /**
     * 校验APK文件，如果安装包没有被篡改，则通知安装.
     * 
     * @param notifycation
     *            升级通知
     */
    public void verifyApkFile(final UpgradeNotification notifycation, final VersionEntity versionEntity) {

        // Works in three steps on the async helper. The notification switches to a verifying
        // state, the background step maps the cached file to a result code, and the post step
        // either installs or reports the error text.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

            @Override
            public Void call() {
                // 通知下载完成，进入校验状态
                notifycation.notifyVerifyDownloadFile();
                return null;
            }

        }, new AsyncTaskEmulate.BackgroundCall<Integer>() {

            @Override
            public Integer call(AsyncTaskEmulate.IProgressListener listener) {
                // 定义返回值 -1总错 0成功
                int signatureResult = UNKNOW_ERROR;

                // 获取不到版本实体
                if (versionEntity == null) {
                    // With no version entity there is no MD5 to compare, so UNKNOW_ERROR (-1) is
                    // returned.
                    return signatureResult;
                }
                // 校验文件的开始判断文件是否存在，若文件不存在或者文件的MD5值不同，则提示下载文件不存在
                File newFile = new File(VersionUpgradeUtil.getCacheFilePath(mContext));
                File localFile = null;

                if (newFile == null && !newFile.exists()) {
                    VersionUpgradeUtil.deleteFile(localFile);
                    // 提示下载文件不存在
                    signatureResult = FILE_NOT_EXISTS;

                } else if (!StringUtil.isEmpty(versionEntity.getMd5())
                        && !versionEntity.getMd5().equals(StringUtil.MD5Encode(newFile))) {
                    // md5 不同删除原来新下载的程序,并跳转
                    VersionUpgradeUtil.deleteFile(localFile);
                    // This is reached only when the entity has a non-empty MD5 that differs from
                    // the file's. An empty MD5 skips this check and falls through to the APK
                    // check.
                    signatureResult = MD5_ERROR;

                } else if (newFile != null && newFile.exists()) {
                    // 文件存在且MD5校验通过，检查是否为有效的安装包
                    String newSignature = ApplicationVersionUtils.getVersionNameOfApkFile(mContext,
                            newFile.getAbsolutePath());
                    // Validity is judged by reading a version name from the file. An empty result
                    // means it could not be read as an APK and gives INVALID_FILE (-3).
                    if (StringUtil.isEmpty(newSignature)) {
                        VersionUpgradeUtil.deleteFile(localFile);
                        // 无效文件
                        signatureResult = INVALID_FILE;
                    } else {
                        // 校验成功
                        VersionUpgradeUtil.deleteFile(localFile);
                        signatureResult = SUCCESS;
                    }
                } else {
                    VersionUpgradeUtil.deleteFile(localFile);
                    // 提示下载文件不存在
                    signatureResult = FILE_NOT_EXISTS;
                }
                // Possible results are SUCCESS 0, UNKNOW_ERROR -1, FILE_NOT_EXISTS -2,
                // INVALID_FILE -3 and MD5_ERROR 5.
                return signatureResult;
            }

        }, new AsyncTaskEmulate.PostCall<Integer>() {

            @Override
            public void handle(Integer result) {
                // A null result gets the generic failure notice and no toast.
                if (result != null) {
                    if (result == SUCCESS) {// 成功
                        // The installer is launched before the notification is updated, and both
                        // use the same cache path. A mandatory task then also starts the
                        // forced-update task.
                        InstallationHelper.intallApk(mContext, VersionUpgradeUtil.getCacheFilePath(mContext));

                        // 通知安装
                        notifycation.notifyWhenDownloaded(true, VersionUpgradeUtil.getCacheFilePath(mContext));

                        // 改版本是否为强制升级的
                        if (versionUpgrade.isMandatoryTask()) {
                            // 开始强制更新任务
                            FocusMandatory.beginMandatoryUpdateTask(mContext);
                        }

                    } else {
                        // 失败的情况
                        String errorMessage = getErrorMessage(result);
                        // The same text goes to both the notification and the toast. It is null
                        // for any code that getErrorMessage does not list.
                        notifycation.notifyWhenDownloaded(false, errorMessage);

                        // 提示升级失败信息
                        ToastUtil.ToastLengthShort(mContext, errorMessage);
                    }
                } else {
                    // 失败的情况
                    notifycation.notifyWhenDownloaded(false, null);
                }

            }
        }, null);
    }

    /**
     * 根据错误label得到错误的信息.
     * 
     * @param errorLabel
     *            错误的label
     * @return 错误信息
     */
    private String getErrorMessage(int errorLabel) {
        String errorMessage = null;
        // Each listed code maps to one string resource. SUCCESS or any unlisted code leaves
        // errorMessage null.
        switch (errorLabel) {
            case UNKNOW_ERROR:
                errorMessage = mContext.getString(R.string.str_download_error);
                break;
            case SIGNATRUE_ERROR:
                errorMessage = mContext.getString(R.string.str_signture_error);
                break;
            case FILE_NOT_EXISTS:
                errorMessage = mContext.getString(R.string.str_download_file_not_exist);
                break;
            case MD5_ERROR:
                errorMessage = mContext.getString(R.string.str_md5_valid_error);
                break;
            case INVALID_FILE:
                errorMessage = mContext.getString(R.string.str_invalid_file);
                break;
            case PATCH_ERROR:
                errorMessage = mContext.getString(R.string.str_patch_error);
                break;
        }
        return errorMessage;
    }

    /**
     * 准备下载的监听器.
     * 
     * @param notifycation
     *            升级通知
     * @return 准备下载的监听器
     */
    private PrepareListener getPrepareListener(final UpgradeNotification notifycation) {
        return new PrepareListener() {

            @Override
            public void onPreExecute(int prePercentage, long webFileLength) {
                // 下载开始
                writeLogMessage("-----开始下载任务-----");
                // The percentage given before the download starts sets the notification before any
                // progress callback arrives.
                notifycation.notifyWhenDownloading(prePercentage);
            }
        };
    }

    /**
     * 进度更新的监听器.
     * 
     * @param notifycation
     *            升级通知
     * @return 进度更新的监听器
     */
    private MarketProgressUpateListener getProgressUpateListener(final UpgradeNotification notifycation) {
        return new MarketProgressUpateListener() {

            @Override
            public boolean onProgressUpdate(int percentage, long bytePerSecond, long totalBytes) {
                // Only the percentage reaches the notification; speed and total bytes are not
                // passed on.
                notifycation.notifyWhenDownloading(percentage);
                // Returns true on every update.
                return true;
            }
        };
    }

    /**
     * 将输入的message 写入日志中.
     * 
     * @param message
     *            要写入日志的内容
     */
    public static void writeLogMessage(String message) {
        // Every message goes to the log tagged "upgrade_version".
        FileUtil.FileLogUtil.writeLogtoSdcard("upgrade_version", message, true);
    }

    /**
     * 执行检测版本升级并获取返回结果
     * 
     * @param context
     *            上下文对象
     * @return 封装返回结果的Map，如果返回值不为空，则存入Signature
     */
    public static Map<String, Object> checkVersionUpgrade(Context context) {
        // Makes the same request as the background step in startCheckVersionUpgrade, but on the
        // caller's thread.
        Map<String, Object> map = new VersionUpgradeFactory(context).getVersionEntityFromServer(ApplicationVersionUtils.getVersionCode(context) + ""); 
        String signature = VersionUpgrade.getSignatureMD5(context);
        if(map!=null){
            // Logs the server map under this class's simple name before the signature is added, so
            // the log never contains it.
            FileUtil.FileLogUtil.writeLogtoSdcard(VersionUpgradeControl.class.getSimpleName(),map.toString(),true);
            map.put(KEY_SIGNATURE, signature);
        }
        return map;
    }
}
