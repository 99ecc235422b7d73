/*
 * Loads the download-manager task list on a background Executable, prunes stale finished
 * downloads, toggles checked marks on entities, shows delete-confirmation dialogs, and deletes
 * checked tasks one at a time through Handler messages. The static isDeleteing flag links loading
 * and deletion. deleteCheckedDownloadTask sets it before the delete queue starts and clears it
 * once the queue is empty. A load that starts meanwhile waits on its background thread until
 * deletion ends. Only one load per instance is kept in mExecutable, and each new request or
 * destroy() cancels the previous one.
 */
package com.lanveno.market.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.lanveno.market.activity.DownloadManagerActivity;
import com.lanveno.market.activity.DownloadManagerFragment;
import com.lanveno.market.adapter.DownloadManagerAdapter;
import com.lanveno.market.downmanager.DownloadDao;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.util.AppUtil;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.threads.Executable;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadControl {
	/**
	 * Static, so it is shared by every instance. The loader polls it every 3 seconds and cannot
	 * produce a list until the delete loop has drained its queue.
	 */
	public static boolean isDeleteing = false; //用于控制是否正在删除
	/**
	 * The same list instance is returned by every type 1 load, so a later load clears and refills
	 * the list that an earlier result pointed to.
	 */
	private List<DownloadEntity> totallist  =new ArrayList<DownloadEntity>();
	/**
	 * Holds the most recent load, so it can be cancelled when a new request arrives or in
	 * destroy().
	 */
	private Executable<List<DownloadEntity>> mExecutable;

	/**
	 * 根据类型返回下载任务列表
	 * @param fragment
	 */
	public void getDownloadTaskListByType(final DownloadManagerFragment fragment,final int type,final int userId,final Set<String> installPackages){
		
		FragmentActivity activity = fragment.getActivity();
		// A fragment with no activity has no context for the DAO, so no load is started and
		// onLoadComplete is never called.
		if(activity == null) return;
		final Context appContext = activity.getApplicationContext();
		final Activity context = activity;
		final DownloadTaskManager manager = DownloadTaskManager.getInstance(appContext);
		if(mExecutable!= null) mExecutable.cancel();
			
		mExecutable = new Executable<List<DownloadEntity>>(){

			@Override
			public void postResult(List<DownloadEntity> data) {
				fragment.onLoadComplete(data);
			}	
			@Override
			public List<DownloadEntity> onRun(Object... params) {
				// Sleeps in 3-second steps while a deletion is running, so the list is not read
				// from the database half-way through. An interrupt is only logged, and the wait
				// continues.
				while (isDeleteing) {
					try {
						Thread.sleep(3*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Any type other than 1 leaves this null, and null is what reaches onLoadComplete.
				List<DownloadEntity> list = null;
					if(type == 1){ //1表示下载列表
						totallist.clear();
							DownloadDao dao = new DownloadDao(context);
							List<DownloadEntity> total = dao.getAllDownloadEntities(userId);
							List<DownloadEntity> invalide = new ArrayList<DownloadEntity>();
							if(total != null && total.size() > 0){
								for(DownloadEntity entity : total){
									// Only entities with status 2, task type 0 and isupdate 0 are
									// checked for a missing file. All other entities are kept as
									// they are.
									if(entity.getStatus() == 2 && entity.getTaskType() == 0 && entity.getIsupdate() == 0){
										File file = new File(entity.getSaveDirPath(), entity.getSaveFileName());
										// Example: the APK was deleted from the save directory and
										// the package is not in installPackages, so the task is
										// deleted through the manager and dropped from the result.
										// If the package is installed, the entry stays even though
										// its file is gone.
										if(!file.exists() && !installPackages.contains(entity.getPackageName())){
											manager.deleteDownloadFileTask(context, entity, true, userId);
											invalide.add(entity);
										}	
									}																		
								}
							
								// The invalid entries are removed after the loop, because removing
								// them from total inside the for-each would throw
								// ConcurrentModificationException.
								total.removeAll(invalide);
								totallist.addAll(total);
							}
							// When the DAO returns null or an empty list, totallist has already
							// been cleared, so the fragment receives an empty list rather than
							// null.
							list = totallist;						
						}
				return list;
			}
		};
		
			
			
		mExecutable.start(null);
		
	}
	
	public void destroy(){
		if(mExecutable != null){
			mExecutable.cancel();
			mExecutable = null;
		}
	}
	
	
	/**
	 * 获取可更新的apk
	 * @param context
	 */
	public void initUpdatMap(final Context context,final int userId){
		// Both manager calls run on the background thread only for their side effects. The prepare
		// and post steps do nothing, and the background step returns null.
		final DownloadTaskManager manager = DownloadTaskManager.getInstance(context);
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<List<DownloadEntity>>() {
			
			@Override
			public List<DownloadEntity> call(AsyncTaskEmulate.IProgressListener listener) {
				//获取可更新应用的列表
				manager.getUpdatingTaskList(context, userId);
				//获取更新过的应用
				manager.getUpdatededTaskList(context, userId);
				
				return null;
			}
		}, new AsyncTaskEmulate.PostCall<List<DownloadEntity>>() {
			@Override
			public void handle(List<DownloadEntity> result) {
			}
		}, null);
		
		
	}
	/**
         * 设置删除队列没有被选中
         */
        public void deleteDownloadEntitysCheckedMark(List<DownloadEntity> list){
        	
            // Each entity is updated in place, so the caller's objects change. An empty list does
            // nothing.
            for(DownloadEntity entity:list){
                    entity.setChecked(false);
            }
            return;
    }
    
    /**
     * 设置删除队列设置为选中
     * 
     */
    public void addDownloadEntitysCheckedMark(List<DownloadEntity> list){
            for(DownloadEntity entity:list){
                    entity.setChecked(true);
            }
    }  
       
	/**
	 * 获取被选中的下载任务
	 * @param datas
	 */
	public ArrayList<DownloadEntity> getCheckedDownloadTask(List<DownloadEntity> datas){
		// Builds a new list of the checked entities in their original order. The input list is not
		// modified.
		ArrayList<DownloadEntity> checkedList = new ArrayList<DownloadEntity>();
		for(DownloadEntity downloadEntity : datas){
			if(downloadEntity.isChecked()){
				checkedList.add(downloadEntity);
			}
		}	
		return checkedList;
	}
	
	/**
	 * 显示删除未完成下载确定提示框
	 * @param fragment
	 */
	public void showUnfinishDeleteConfirmDialog(DownloadManagerFragment fragment,List<DownloadEntity> deleteTaskList){
		//勾选的任务出现在未处理这个队列里面时，弹出对话框，提示用户删除的是未处理的任务
		Activity activity = fragment.getActivity();
		// A detached fragment has no activity to host the dialog, so nothing is shown.
		if(activity==null)
			return;
		CustomDialog deleteDialog = DialogFactory.getUnfinishDeleteDownloadTask(activity,fragment,deleteTaskList);
		deleteDialog.show();
	}
	
	/**
	 * 显示删除已完成下载确定提示框 
	 * @param fragment
	 */
	public void showDeleteConfirmDialog(DownloadManagerFragment fragment,List<DownloadEntity> deleteTaskList){
		Activity activity = fragment.getActivity();
		if(activity==null)
			return;
		CustomDialog deleteDialog = DialogFactory.getDeleteDownloadTask(activity, fragment, deleteTaskList);
		deleteDialog.show();	
	}

	/**
	 * 删除任务
	 * 1、数据库
	 * 2、缓存
	 * 3、通过提醒栏
	 * 4、下载管理界面
	 * @param fragment
	 * @param deleteTaskList
	 * @param adapter
	 * @param ifdeleteapk	是否删除已安装的apk
	 */
	@SuppressLint("HandlerLeak")
	public void deleteCheckedDownloadTask(final DownloadManagerFragment fragment,
			final List<DownloadEntity> deleteTaskList,final DownloadManagerAdapter adapter, final boolean ifdeleteapk, final int userId){
		Activity activity = fragment.getActivity();
		if(activity==null)
			return;
		// Set before the first message is handled, so any list load started from now on waits
		// until the queue empties.
		isDeleteing = true;
		final NotificationManager notifyMgr = (NotificationManager)
				activity.getSystemService(Context.NOTIFICATION_SERVICE);
		final Activity context = activity;
		//更新删除按钮上面的提示数量
		
		Handler handler = new Handler() {
			// Counts only the entities that were actually deleted. Entries skipped because they
			// are in use are not counted.
			private int count ;
			
			public void handleMessage(Message msg) {
				// Each message handles at most one entity and then posts the next message. The
				// deletions are therefore spread over many looper turns instead of blocking the UI
				// thread in one go. The flag is cleared once the queue is empty, even if the
				// activity is gone.
				if(deleteTaskList.isEmpty()){ //反复删除数据库，adapter等，直到deleteTaskList为空，停止删除处理
					isDeleteing = false;
					if(DownloadManagerActivity.activity!=null){
						DownloadManagerActivity.activity.deleteDownloadTaskComplete();	
						fragment.deleteDownloadTaskComplete(count);
					}
				}else{   
					// Takes entries from the head of the caller's list, so that list is empty when
					// deletion finishes.
					DownloadEntity downloadEntity = deleteTaskList.remove(0);
					
					String tips = downloadEntity.getDisplayName() + "文件正在使用中，无法删除";
					// When checkInSilentInstall returns true, the entity is only dropped from the
					// queue. Its record, notification and adapter row are all left in place.
					if(!AppUtil.checkInSilentInstall(context, downloadEntity.getPackageName(), tips)) {
						//1、删除数据库，移除任务map，以及删除文件,完成任务列表对象的删除和下载缓存map的删除
						DownloadTaskManager.getInstance(context).deleteDownloadFileTask(context, downloadEntity, ifdeleteapk, userId);
					
						//2、取消通知栏显示
						notifyMgr.cancel(downloadEntity.getSoftId());
					
						//3、取消下载管理界面的显示
						adapter.remove(downloadEntity);
						
						//4、勾选删除数量统计
						count++;
						//5、底部tab按钮区更新文字
						if(DownloadManagerActivity.activity != null)	{
							// Called after each deletion, so the tab text shows the running count:
							// 1, 2, 3, and so on.
							DownloadManagerActivity.activity.updateDeleteDownloadTaskCount(count);
						}
					}
					// Posted whether or not the entity was deleted, so a skipped entry still moves
					// the queue forward.
					sendEmptyMessage(0);
				}
			};
		};
			// The Handler was created with no looper argument, so it is bound to the calling
			// thread's looper. The first message runs only after this method returns, so
			// startDeleteDownloadTask below fires before any entity is processed.
			handler.sendEmptyMessage(0);
			//底部tab按钮区更新文字
		if(DownloadManagerActivity.activity != null)	{
				DownloadManagerActivity.activity.startDeleteDownloadTask();
		}	
	
	}

}
