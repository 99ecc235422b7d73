/*
 * A process-wide singleton that holds in-memory maps of running and waiting DownloadTasks keyed by
 * URL, with the number running at once capped by taskNumber (3 by default). startDownloadEntitys
 * builds a task and saves its entity. It then either reports success at once for a file already on
 * disk, or queues the task and calls executeNextDownloadTask, which moves one waiting task to
 * running and submits its runnable to the thread pool. When a running task ends, DownloadTask
 * calls removeDownloadComplete, which frees the slot and starts the next waiting task. Advanced
 * tasks skip the maps and go to a separate executor. Access to the maps synchronizes on TAG, and
 * each change ends in an ACTION_DOWNLOAD_CHANGE broadcast carrying the current count of
 * downloading entries.
 */
package com.lanveno.market.downmanager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lanveno.market.control.DownloadControl;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.interfaces.DownloadDataChangeListener;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 下载任务管理.
 * 管理下载列表和更新列表的任务，并添加，删除，取消。
 * 只管内存
 *
 */

public class DownloadTaskManager {
    /**
     * Action and extra keys of the change broadcast built in sendDownloadChangeBroad.
     */
    public static final String ACTION_DOWNLOAD_CHANGE = "com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE";//下载状态改变
    public static final String USER_ID = "user_id";
    public static final String CURRENT_URL = "current_url";
    public static final String CURRENT_TYPE = "current_type";
    /**
     * Values sent in the CURRENT_TYPE extra to say what changed.
     */
    public static final int TYPE_DELETE = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_COMPLETE = 2;
    public static final int TYPE_COMPLETE_REMOVE = 3;
    public static final int TYPE_ERROR_REMOVE = 4;
    public static final int TYPE_PAUSE = 5;

    public static final String DATA_DOWNLOADING_NUM = "downloading_num";//下载中个数
    /**
     * Initial value of taskNumber. setTaskNumber can change the cap at runtime.
     */
    public static final int TASK_MAX_NUMBER = 3; // 同时下载的最大任务数
    public static final int NORMAL_TASK = 0; // 普通任务
    public static final int ADVANCED_TASK = 1; // 高级任务
    /**
     * The single String held here is also the monitor that guards all map access below.
     */
    private static final String TAG = DownloadTaskManager.class.getSimpleName();

    private static DownloadTaskManager manager;
    /**
     * Static maps keyed by download URL. Which waiting task starts next follows HashMap iteration
     * order, not insertion order.
     */
    private static HashMap<String, DownloadTask> runningTaskMap = new HashMap<String, DownloadTask>(); // 正在运行任务集合
    private static HashMap<String, DownloadTask> waitingTaskMap = new HashMap<String, DownloadTask>(); // 等待运行任务集合
    /**
     * Caches of update entities keyed by URL, refilled from the database by getUpdatingTaskList
     * and getUpdatededTaskList.
     */
    private static HashMap<String, DownloadEntity> updatedingMap = new HashMap<String, DownloadEntity>(); //正在更新集合
    private static HashMap<String, DownloadEntity> updatededMap = new HashMap<String, DownloadEntity>(); //已更新集合

    /**
     * Bound to the Looper of the thread that first calls getInstance. The change broadcasts are
     * sent from that thread.
     */
    private Handler handler = new Handler();
    private Context mCtx;
    private NotificationManager notifyMgr;
    /**
     * When true, a toast is shown each time a task is queued because the cap is reached.
     */
    private boolean showMaxTaskAlarm = true; // 默认显示提示
    private int taskNumber = 0;
    private UpdateDownloadBytesInterface updateDownloadBytes = null;

    private DownloadTaskManager(Context context) {
        mCtx = context;
        notifyMgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        taskNumber = TASK_MAX_NUMBER;
        // Attached to normal tasks started while NetWorkUtil.getNetType reports 2.
        updateDownloadBytes = new UpdateDownloadBytesBy3g(mCtx);
    }

    /**
     * Static, so it reads the shared maps without the instance or the TAG lock.
     */
    public static int getRunningCount() {
        return runningTaskMap.size();
    }

    public static int getWaitingCount() {
        return waitingTaskMap.size();
    }

    public void setTaskNumber(int number) {
        taskNumber = number;
    }

    public void setMaxTaskAlarm(boolean showMaxTaskAlarm) {
        this.showMaxTaskAlarm = showMaxTaskAlarm;
    }

    /**
     * 获取当前下载管理实例
     *
     * @return
     */
    public synchronized static DownloadTaskManager getInstance(Context context) {
        if (manager == null) {
            // Keeps the application context, so the singleton does not hold on to the caller's
            // Activity or Service.
            manager = new DownloadTaskManager(context.getApplicationContext());
        }
        return manager;
    }

    /**
     * 开始下载任务
     *
     * @param downloadEntity 下载任务信息
     * @param userId         用户id
     */
    public DownloadTask startDownloadEntitys(DownloadEntity downloadEntity, CompleteListener listener, int userId) {
        synchronized (TAG) {
            DownloadTask downloadTask = null;
            // Advanced tasks get a new task on every call and are never deduplicated or put in the
            // maps. Without a network they are returned unstarted and without the listener.
            if (downloadEntity.getTaskType() == ADVANCED_TASK) {
                downloadTask = new DownloadTask(mCtx, downloadEntity, userId);
                if (NetWorkUtil.isNetworkAvailable(mCtx)) {
                    if (listener != null) {
                        downloadTask.addDownloadTaskCompleteListener(listener);
                    }
                    // Checked before the status is overwritten with 12, because the check looks
                    // for status 2.
                    boolean isComplete = checkDownloadFileComplete(mCtx, downloadEntity, userId);
                    downloadEntity.setStatus(12);
                    DownloadFileUtil.saveDownloadEntity(mCtx, downloadEntity, userId);
                    if (isComplete) {
                        // A file already on disk reports success at once, with isDownloaded true,
                        // so listeners see state 12.
                        downloadTask.downloadSuccess(true, downloadEntity, userId);
                    } else {
                        DownloadThreadPoolManager.getInstance().executeAdvanceRunnable(downloadTask.runnable);
                        DownloadDataChangeListener.downloadManageDataChanged(true);
                    }
                }
            } else {
                // Normal tasks are deduplicated by URL across running and waiting tasks. For an
                // existing task the new listener is not attached.
                if (getDownloadTask(downloadEntity.getUrl()) == null) {
                    downloadTask = new DownloadTask(mCtx, downloadEntity, userId);
                    if (listener != null) {
                        downloadTask.addDownloadTaskCompleteListener(listener);
                    }
                    boolean isComplete = checkDownloadFileComplete(mCtx, downloadEntity, userId);
                    downloadEntity.setStatus(12);
                    DownloadFileUtil.saveDownloadEntity(mCtx, downloadEntity, userId);
                    if (isComplete) {
                        downloadTask.downloadSuccess(true, downloadEntity, userId);
                    } else {
                        // Queued first and then promoted, so the cap decides whether the task
                        // starts now or waits.
                        waitingTaskMap.put(downloadEntity.getUrl(), downloadTask);
                        executeNextDownloadTask();
                        DownloadDataChangeListener.downloadManageDataChanged(true);
                    }
                    if (NetWorkUtil.getNetType(mCtx) == 2) {
                        downloadTask.setUpdateDownloadBytes(updateDownloadBytes);
                    }
                } else {
                    downloadTask = getDownloadTask(downloadEntity.getUrl());
                    if (downloadTask != null) {
                        if (NetWorkUtil.getNetType(mCtx) == 2) {
                            downloadTask.setUpdateDownloadBytes(updateDownloadBytes);
                        }
                    }
                }
            }
            // Sent in every branch, including when nothing was started.
            sendDownloadChangeBroad(downloadEntity, TYPE_ADD, userId);
            return downloadTask;
        }
    }

    /**
     * 更新列表中单个软件缓存信息
     *
     * @param downloadEntity DownloadEntity
     */
    public void updatemap(DownloadEntity downloadEntity) {
        // Replaces any cached entity with the same URL.
        if (updatedingMap.containsKey(downloadEntity.getUrl())) {
            updatedingMap.remove(downloadEntity.getUrl());
            updatedingMap.put(downloadEntity.getUrl(), downloadEntity);
        } else {
            updatedingMap.put(downloadEntity.getUrl(), downloadEntity);
        }
    }

    /**
     * 更新完成时，将原缓存中软件信息放到已更新列表缓存中
     *
     * @param downloadEntity DownloadEntity
     */
    public void updatefinish(DownloadEntity downloadEntity) {
        // Moves the entity from updating to updated. An entity already in the updated map is kept,
        // not replaced.
        if (updatedingMap.containsKey(downloadEntity.getUrl())) {
            updatedingMap.remove(downloadEntity.getUrl());
        }
        if (!updatededMap.containsKey(downloadEntity.getUrl())) {
            updatededMap.put(downloadEntity.getUrl(), downloadEntity);
        }
    }


    /**
     * 自动执行下一个任务
     */
    public void executeNextDownloadTask() {
        synchronized (TAG) {
            // Promotes at most one task per call. With taskNumber 3 and 2 running, a new task
            // starts; with 3 running, it stays waiting until removeDownloadComplete frees a slot.
            if (runningTaskMap.size() < taskNumber) {
                Set<String> entrySet = waitingTaskMap.keySet();
                Iterator<String> iterator = entrySet.iterator();
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    DownloadTask task = waitingTaskMap.get(key);
                    runningTaskMap.put(key, task);// 将等待队列的下载信息存入当前执行任务队列
                    waitingTaskMap.remove(key);// 从等待队列移除将要执行的任务
                    DownloadThreadPoolManager.getInstance().execute(task.runnable); // 执行下一条
                }
            } else {
                if (showMaxTaskAlarm) {
                    ToastUtil.ToastLengthShort(mCtx, "下载中任务数量达到上限，已加入等待队列");
                }
            }
        }
    }

    /**
     * 暂停下载
     */
    public void stopDownload(String url, int userId) {
        // Pause overload with execUnzip false.
        stopDownload(url, false, userId);
    }


    /**
     * 取消下载
     *
     * @param id 下载地址
     */
    public void stopDownload(String id, boolean execUnzip, int userId) {
        synchronized (TAG) {
            // A running task is stopped through its runnable, and its failure callbacks come later
            // through its Handler. This method does not promote a waiting task.
            DownloadTask downloadTask = runningTaskMap.remove(id);
            if (downloadTask != null) {
                downloadTask.setIsStop(true, 2, execUnzip);
                sendDownloadChangeBroad(downloadTask.getDownloadEntity(), TYPE_PAUSE, userId);
            } else {
                // A waiting task was never submitted, so no Handler message will come. Its
                // completion listeners are told here with STATE_STOP_BY_SELF and a null entity.
                downloadTask = waitingTaskMap.remove(id);
                if (downloadTask != null) {
                    downloadTask.setIsStop(true, 3, execUnzip);
                    downloadTask.downloadFail(DownloadTask.STATE_STOP_BY_SELF, "暂停下载", 2, null);
                    sendDownloadChangeBroad(downloadTask.getDownloadEntity(), TYPE_PAUSE, userId);
                }
            }
        }
    }

    /**
     * 获取下载任务
     *
     * @param id 下载地址
     * @return
     */
    public DownloadTask getDownloadTask(String id) {
        synchronized (TAG) {
            // Looks in the running map first, then the waiting map. Returns null if the URL is in
            // neither.
            DownloadTask downloadTask = runningTaskMap.get(id);
            if (downloadTask == null) {
                downloadTask = waitingTaskMap.get(id);
            }
            return downloadTask;
        }
    }

    /**
     * 从缓存中获取数据
     *
     * @param id
     * @return
     */
    public DownloadEntity getDownloadEntity(String id) {
        synchronized (TAG) {
            // Reads the update caches, not the task maps.
            DownloadEntity downloadEntity = updatedingMap.get(id);
            if (downloadEntity == null) {
                downloadEntity = updatededMap.get(id);
            }
            return downloadEntity;
        }
    }

    /**
     * 获取正在下载的任务
     *
     * @param id 下载地址
     * @return
     */
    public DownloadTask getDownloadTaskInRunning(String id) {
        synchronized (TAG) {
            // Returns null for a task that is only waiting.
            DownloadTask downloadTask = runningTaskMap.get(id);
            if (downloadTask == null) {
                downloadTask = null;
            }
            return downloadTask;
        }
    }

    public DownloadTask getDownloadTaskInWaiting(String id) {
        synchronized (TAG) {
            DownloadTask downloadTask = waitingTaskMap.get(id);
            if (downloadTask == null) {
                downloadTask = null;
            }
            return downloadTask;
        }
    }

    /**
     * 下载完成删除任务
     *
     * @param downloadTask 任务
     */
    void removeDownloadComplete(DownloadTask downloadTask, boolean isRemove, int userId) {
        synchronized (TAG) {
            // Acts only when the running map holds this same instance. A task already removed by
            // stopDownload causes no promotion and no broadcast.
            String id = downloadTask.getDownloadEntity().getUrl();
            DownloadTask runingTask = runningTaskMap.get(id);
            if (runingTask == downloadTask) {
                runningTaskMap.remove(id);
                executeNextDownloadTask();
                // Status 2 reports TYPE_COMPLETE_REMOVE. Any other status reports
                // TYPE_ERROR_REMOVE.
                sendDownloadChangeBroad(downloadTask.getDownloadEntity(), downloadTask.getDownloadEntity().getStatus() == 2 ? TYPE_COMPLETE_REMOVE : TYPE_ERROR_REMOVE, userId);
            }
        }
    }

    /**
     * 获取下载列表
     *
     * @param context
     * @return
     */
    public List<DownloadEntity> getDownloadingTaskList(Context context, int userId) {
        DownloadDao download = new DownloadDao(context);
        // Opens a new DAO on each call. The second argument is 0 here and 1 in the update-list
        // methods.
        List<DownloadEntity> list_DownloadEntity = download.getDownloadingTaskList(userId, 0);
        return list_DownloadEntity;
    }

    /**
     * 获取下载完成列表
     *
     * @param context
     * @return
     */
    public List<DownloadEntity> getDownloadedTaskList(Context context, int userId) {
        DownloadDao download = new DownloadDao(context);
        List<DownloadEntity> list_DownloadEntity = download.getDownloadedTaskList(userId, 0);
        return list_DownloadEntity;
    }

    /**
     * 获取更新列表
     *
     * @param context
     * @return
     */
    public List<DownloadEntity> getUpdatingTaskList(Context context, int userId) {
        DownloadDao download = new DownloadDao(context);
        List<DownloadEntity> list_DownloadEntity = download.getDownloadingTaskList(userId, 1);
        if (list_DownloadEntity != null) {
            // The cache is cleared and refilled only when the query returns a list. A null result
            // leaves the old cache in place.
            updatedingMap.clear();
            int len = list_DownloadEntity.size();
            for (int i = 0; i < len; i++) {
                DownloadEntity downloadEntity = list_DownloadEntity.get(i);
                updatedingMap.put(downloadEntity.getUrl(), downloadEntity);
            }
        }
        return list_DownloadEntity;
    }

    /**
     * 获取已更新列表
     *
     * @param context
     * @return
     */
    public List<DownloadEntity> getUpdatededTaskList(Context context, int userId) {
        DownloadDao download = new DownloadDao(context);
        List<DownloadEntity> list_DownloadEntity = download.getDownloadedTaskList(userId, 1);
        if (list_DownloadEntity != null) {
            updatededMap.clear();
            int len = list_DownloadEntity.size();
            for (int i = 0; i < len; i++) {
                DownloadEntity downloadEntity = list_DownloadEntity.get(i);
                updatededMap.put(downloadEntity.getUrl(), downloadEntity);
            }
        }
        return list_DownloadEntity;
    }

    /**
     * 获取待完成列表
     *
     * @param context
     * @return
     */
    public List<DownloadEntity> getPendingTaskList(Context context, int userId) {
        DownloadDao download = new DownloadDao(context);
        List<DownloadEntity> list_DownloadEntity = download.getPendingTaskList(userId);
        return list_DownloadEntity;
    }

    /**
     * 删除下载任务
     *
     * @param context        Context
     * @param downloadEntity 删除的任务对应的数据对象
     * @param ifdeleteapk    是否删除下载好的内容安装包
     */
    public void deleteDownloadFileTask(Context context, DownloadEntity downloadEntity, boolean ifdeleteapk, int userId) {
        if (downloadEntity != null) {
            // Cancels the notification and stops the task with execUnzip true, then deletes the
            // files and then the database row, and finally broadcasts TYPE_DELETE. A null entity
            // does nothing.
            notifyMgr.cancel(downloadEntity.getSoftId());
            stopDownload(downloadEntity.getUrl(), true, userId);
            DownloadDao download = new DownloadDao(context);
            DownloadFileUtil.deleteFileCache(downloadEntity, ifdeleteapk);
            download.deleteDownloadEntityById(downloadEntity.getSoftId());
            DownloadTaskManager.getInstance(context).sendDownloadChangeBroad(downloadEntity, DownloadTaskManager.TYPE_DELETE, userId);
        }
    }

    public void sendDownloadChangeBroad(final DownloadEntity entity, final int type, final int userId) {
        // The database query and DownloadControl.initUpdatMap run on a new worker thread. The
        // broadcast is then posted back to the handler's Looper with no delay, and the count is 0
        // when the query returns null.
        new Thread() {
            @Override
            public void run() {
                final List<DownloadEntity> list = DownloadTaskManager.this.getDownloadingTaskList(mCtx, userId);
                DownloadControl control = new DownloadControl();
                control.initUpdatMap(mCtx, userId);
                final int count = (list == null) ? 0 : list.size();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intentchangepro = new Intent(DownloadTaskManager.ACTION_DOWNLOAD_CHANGE);
                        intentchangepro.putExtra(DownloadTaskManager.DATA_DOWNLOADING_NUM, count);
                        intentchangepro.putExtra(DownloadTaskManager.CURRENT_URL, entity.getUrl());
                        intentchangepro.putExtra(DownloadTaskManager.CURRENT_TYPE, type);
                        intentchangepro.putExtra(DownloadTaskManager.USER_ID, userId);
                        mCtx.sendBroadcast(intentchangepro);
                    }
                }, 0);
            }
        }.start();
    }

    // 判断下载文件是否存在
    private boolean downloadFileExist(DownloadEntity down) {
        // Looks for the final file built from the save directory and file name.
        File file = new File(down.getSaveDirPath(), down.getSaveFileName());
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 检查下载的文件是否存在
     *
     * @param ctx
     * @param d   下载实体
     */
    private boolean checkDownloadFileComplete(Context ctx, DownloadEntity d, int userId) {
        // Only entities marked finished (status 2) are checked. If the file is gone, the entity is
        // saved and false is returned, so the caller downloads it again after setting status 12.
        if (d.getStatus() == 2) {
            boolean flag = downloadFileExist(d);// 文件存在
            if (flag) {
                return true;
            } else {
                DownloadFileUtil.saveDownloadEntity(ctx, d, userId);
            }
        }
        return false;
    }
}
