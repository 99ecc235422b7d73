/*
 * Wraps one DownloadEntity and its DownloadRunnable, and turns the runnable's Handler messages
 * into listener callbacks, saved download state and bookkeeping in DownloadTaskManager. The
 * runnable posts progress (what 1), completion (what 2), preparation (what 12) or any other code,
 * which is handled as a failure or stop state. Completion and preparation listeners are called
 * once and their lists are then cleared. Progress listeners stay subscribed for as long as their
 * callback returns true. Tasks are built only inside this package, by DownloadTaskManager, which
 * hands the runnable to its thread pool.
 */
package com.lanveno.market.downmanager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveno.market.interfaces.MarketProgressUpateListener;
import com.lanveno.market.util.InstallationHelper;
import com.lanveno.market.util.MarketSharePrefs;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.interfaces.DownloadDataChangeListener;
import com.melsarel.base.utils.download.interfaces.PrepareListener;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 下载管理.
 * 此类也是整个下载组件里，对于单个应用下载管理最直接调用的类，提供对下载给定任务，保存当前下载状态和下载信息等基本功能
 *
 */

public class DownloadTask {
    public static final String ACTION_DOWNLOAD_START = "com.appwoo.txtw_lib.ACTION_DOWNLOAD_START";//下载开始
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.appwoo.txtw_lib.ACTION_DOWNLOAD_COMPLETE";//下载完成

    /**
     * These codes come back as the Handler's msg.what in the default branch, where they are stored
     * as the entity status and passed to completion listeners.
     */
    public static final int STATE_SDCARD_NOT_EXISTS = 0;//SD卡不存在
    public static final int STATE_ENOUGH_FREE_SPACE_ON_SDCARD = 5;//SDCard存储空间不足
    public static final int STATE_URL_ERROR = 3;//文件路径错误
    public static final int STATE_ENOUGH_FREE_SPACE_ON_MEMORY = 6;//内存存储空间不足
    public static final int STATE_FILE_SIZE_ERROR = 4;//文件大小错误
    public static final int STATE_NOT_NETWORK = 7;//目标服务器不可达、
    public static final int STATE_UNKNOW_HOST = 8;//未知host
    public static final int STATE_OTHER = 10;//其他网络问题
    public static final int STATE_PAUSE_BY_SELF = 13;//暂停下载
    public static final int STATE_STOP_BY_SELF = 11;//取消下载
    public static final int STATE_SOCKET_TIMEOUT = 9;//网络超时

    public final static int AUTO_CHOOSE_FILE_PATH = 1;  //自动选择文件保存路径
    public final static int NOT_AUTO_CHOOSE_FILE_PATH = 0;   //不自动选择文件保存路径
    public static final String BROADCAST_ACTION_FROM_FLAG = "BROADCAST_ACTION_FROM_FLAG";

    /**
     * Handler message codes. The value 12 is also the status DownloadTaskManager stores on an
     * entity before it starts or queues the task.
     */
    public static final int DOWNLOAD_TASK_PROGRESSUPDATE = 1;//下载进度更新标识
    public static final int DOWNLOAD_TASK_COMPLETE = 2;//下载完成标识

    public static final int DOWNLOAD_TASK_PREPAER = 12;//下载准备标识


    /**
     * Passed to downloadFail as smallType.
     */
    public static final int ISMEMORY = 1;//内外存区别
    public static final int NOTMEMORY = 0;//内外存区别

    private Context mCtx;

    private DownloadEntity mDownloadEntity;//下载应用信息
    /**
     * Package-visible so DownloadTaskManager can submit it to the thread pool and read its
     * percentage and speed.
     */
    DownloadRunnable runnable;//用于启动下载的Runnable

    /**
     * Completion listeners are cleared after each success or failure callback, so a listener fires
     * at most once.
     */
    private LinkedList<CompleteListener> completeList = new LinkedList<CompleteListener>();//下载完成监听器
    private LinkedList<PrepareListener> prepareList = new LinkedList<PrepareListener>();//下载准备监听器
    private LinkedList<MarketProgressUpateListener> progressUpdateList = new LinkedList<MarketProgressUpateListener>();//下载进度更新监听器
    private NotificationManager notifyMgr;//通知管理器
    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the task, and every callback below runs on that thread.
     */
    private Handler handler = new Handler() {
        int sum = 0;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_TASK_PROGRESSUPDATE:
                    // -1 stands for an unknown length when the message carries no "content_length"
                    // extra.
                    long respContentLength = -1;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        respContentLength = bundle.getLong("content_length", -1);
                    }
                    // arg1 carries the percentage and obj the speed as text. Long.valueOf throws
                    // if obj is not a decimal number.
                    updateProgress(msg.arg1, Long.valueOf(msg.obj.toString()), respContentLength);
                    break;
                case DOWNLOAD_TASK_COMPLETE:
                    // The task counts as finished only once the cache file has been renamed to its
                    // final name.
                    boolean renameSucc = DownloadFileUtil.renameFileCache(mDownloadEntity);
                    if (renameSucc) {
                        // Status 2 is the finished status that checkDownloadFileComplete and
                        // removeDownloadComplete test for.
                        mDownloadEntity.setStatus(2);
                        mDownloadEntity.setSaveFileDate(System.currentTimeMillis());
                        DownloadFileUtil.updateDownloadState(mCtx, mDownloadEntity, mUserId);
                        // Frees the running slot first, so the next waiting task starts before the
                        // success listeners run.
                        DownloadTaskManager.getInstance(mCtx).removeDownloadComplete(DownloadTask.this, false, mUserId);
                        downloadSuccess(false, mDownloadEntity, mUserId);
                        List<DownloadEntity> list = DownloadTaskManager.getInstance(mCtx).getDownloadingTaskList(mCtx, mUserId);
                        // An empty list from the database means no downloads are left, so the
                        // data-changed signal is sent with false.
                        if (list == null || list.size() <= 0) {
                            DownloadDataChangeListener.downloadManageDataChanged(false);
                        }
                    } else {
                        // A failed rename leaves the status unchanged, so removeDownloadComplete
                        // reports TYPE_ERROR_REMOVE. Listeners then receive state 2 with msg.obj
                        // cast to String.
                        DownloadTaskManager.getInstance(mCtx).removeDownloadComplete(DownloadTask.this, false, mUserId);
                        downloadFail(msg.what, (String) msg.obj, NOTMEMORY, mDownloadEntity);
                    }
                    break;
                case DOWNLOAD_TASK_PREPAER:
                    // Each preparation listener is called once with the entity's current
                    // percentage and length. Listeners added after this message never receive it.
                    for (PrepareListener listener : prepareList) {
                        listener.onPreExecute(mDownloadEntity.getPercentage(), mDownloadEntity.getWebFileLength());
                    }
                    prepareList.clear();
                    break;
                default:
                    // Any other code is a failure or stop state. It is saved as the status before
                    // the slot is freed and listeners are told.
                    mDownloadEntity.setStatus(msg.what);
                    DownloadFileUtil.updateDownloadState(mCtx, mDownloadEntity, mUserId);
                    DownloadTaskManager.getInstance(mCtx).removeDownloadComplete(DownloadTask.this, false, mUserId);
                    downloadFail(msg.what, (String) msg.obj, ISMEMORY, mDownloadEntity);
                    // A user-requested stop keeps the notification. Every other failure cancels
                    // the notification keyed by the soft id.
                    if (msg.what != STATE_STOP_BY_SELF) {
                        notifyMgr.cancel(mDownloadEntity.getSoftId());
                    }
                    break;
            }
        }
    };
    /**
     * User id passed on to every persistence and manager call the handler makes.
     */
    private int mUserId;

    /**
     * 构造函数，接收DownloadEntity
     *
     * @param ctx
     * @param downloadEntity
     */
    DownloadTask(Context ctx, DownloadEntity downloadEntity, int userId) {
        this.mDownloadEntity = downloadEntity;
        this.mCtx = ctx;
        notifyMgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The runnable reports back through this task's handler, so messages reach handleMessage
        // above.
        runnable = new DownloadRunnable(ctx, downloadEntity, handler, userId);
        mUserId = userId;
    }

    /**
     * 用于失败状态时调用
     *
     * @param state
     * @param savePath
     */
    public synchronized void downloadFail(int state, String savePath, int smallType, DownloadEntity downloadEntity) {
        // Each listener gets its own DownloadFileState carrying the failure code as state and
        // savePath as message.
        for (CompleteListener listener : completeList) {
            DownloadFileState downloadFileState2 = new DownloadFileState();
            downloadFileState2.state = state;
            downloadFileState2.message = savePath;
            // A null entity, as sent by stopDownload for a waiting task, leaves dataEntity at its
            // default.
            if (downloadEntity != null) {
                downloadFileState2.dataEntity = downloadEntity;
            }
            listener.onPostExecute(downloadFileState2);
        }
        completeList.clear();
    }

    /**
     * 用于成功状态时调用
     *
     * @param isDownloaded
     * @param entity
     */
    public synchronized void downloadSuccess(boolean isDownloaded, DownloadEntity entity, int userId) {

        for (CompleteListener listener : completeList) {
            DownloadFileState downloadFileState2 = new DownloadFileState();
            downloadFileState2.id = mDownloadEntity.getSoftId();
            // isDownloaded is true when the manager found the file already on disk, giving state
            // 12. A fresh finish gives state 1.
            downloadFileState2.state = isDownloaded ? 12 : 1;
            downloadFileState2.message = DownloadTaskUtil.getDownloadTip(mCtx, 1, entity);
            downloadFileState2.savePath = new File(mDownloadEntity.getSaveDirPath(), mDownloadEntity.getSaveFileName()).getPath();
            downloadFileState2.dataEntity = mDownloadEntity;
            listener.onPostExecute(downloadFileState2);
        }
        completeList.clear();


        // Only task type 0 (NORMAL_TASK) broadcasts completion and may auto-install. Advanced
        // tasks stop after the listeners.
        if (mDownloadEntity.getTaskType() == 0) {
            sendDownloadCompleteBroadCastReceiver(entity, userId);
            // Auto-install runs only when the preference value is 1. The path is recorded with
            // addMarketFlag before installation starts.
            if (MarketSharePrefs.getAuto_install(mCtx) == 1) {
                String apkPath = entity.getSaveDirPath() + File.separator + entity.getSaveFileName();
                if (!StringUtil.isEmpty(apkPath)) {
                    MarketSharePrefs.addMarketFlag(mCtx, apkPath);
                    InstallationHelper.intallApk(mCtx, apkPath);
                }
            }

        }
    }

    /**
     * 更新当前下载进度
     *
     * @param progress
     */
    private synchronized void updateProgress(int progress, long bytePerSecond, long contentLength) {
        // Rebuilds the list with only the listeners that returned true. Returning false from
        // onProgressUpdate unsubscribes a listener.
        LinkedList<MarketProgressUpateListener> tempList = new LinkedList<MarketProgressUpateListener>();
        for (MarketProgressUpateListener listener : progressUpdateList) {
            if (listener.onProgressUpdate(progress, bytePerSecond, contentLength)) {
                tempList.add(listener);
            }
        }
        progressUpdateList = tempList;
    }

    /**
     * 停止下载
     */
    void setIsStop(boolean isStop, int stopType, boolean execUnZip) {
        // Forwards to the runnable. stopType is not passed on.
        runnable.setIsStop(isStop, execUnZip);
    }

    /**
     * 添加下载准备监听器
     *
     * @param listener
     */
    public synchronized void addDownloadTaskPrepareListener(PrepareListener listener) {
        prepareList.add(listener);
    }

    /**
     * 添加下载进度更新响应对象
     *
     * @param listener
     */
    public synchronized void addDownloadTaskProgressUpdateListener(MarketProgressUpateListener listener) {
        // A listener already in the list is not added again.
        if (progressUpdateList != null && !progressUpdateList.contains(listener)) {
            progressUpdateList.add(listener);
        }
        // A percentage of -1 means no progress yet. Otherwise the current progress and speed are
        // replayed at once, with length -1, to all listeners, not only the new one.
        if (runnable.percentage != -1) {
            updateProgress(runnable.percentage, runnable.bytePerSecond, -1);
        }
    }

    /**
     * 删除下载进度更新响应对象
     *
     * @param listener
     */
    public synchronized void delDownloadTaskProgressUpdateListener(MarketProgressUpateListener listener) {
        if (progressUpdateList != null && progressUpdateList.contains(listener)) {
            progressUpdateList.remove(listener);
        }
    }

    /**
     * 添加下载完成监听器
     *
     * @param listener
     */
    public synchronized void addDownloadTaskCompleteListener(CompleteListener listener) {
        // Duplicates are allowed here, so a listener added twice is called twice.
        completeList.add(listener);
    }

    /**
     * 删除下载完成监听器
     *
     * @param listener
     */
    public synchronized void delDownloadTaskCompleteListener(CompleteListener listener) {
        completeList.remove(listener);
    }

    /**
     * 获取当前下载信息
     *
     * @return
     */
    public DownloadEntity getDownloadEntity() {
        return mDownloadEntity;
    }

    private void sendDownloadCompleteBroadCastReceiver(final DownloadEntity entity, int userId) {
        // Sends the task's own entity under "DATA", then the manager's change broadcast with
        // TYPE_COMPLETE for the entity argument.
        Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
        intent.putExtra("DATA", mDownloadEntity);
        mCtx.sendBroadcast(intent);
        DownloadTaskManager.getInstance(mCtx).sendDownloadChangeBroad(entity, DownloadTaskManager.TYPE_COMPLETE, userId);
    }

    public void setUpdateDownloadBytes(UpdateDownloadBytesInterface updateDownloadBytes) {
        // The manager attaches its byte counter here when NetWorkUtil.getNetType reports 2.
        runnable.setUpdateDownloadBytes(updateDownloadBytes);
    }

}
