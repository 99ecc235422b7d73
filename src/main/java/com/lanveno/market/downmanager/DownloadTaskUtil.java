/*
 * Creates the listeners a download task calls and acts on the finished file. The prepare and
 * progress listeners write the server length, display size and percentage into the shared
 * DownloadEntity, and change only views whose tag equals that entity's URL. getFileLength turns
 * those stored values into the total-size text. The completion listener verifies a downloaded APK,
 * installs it when the static isDownloadedInstall flag is set and toasts failures; on success and
 * on failure it then sends a broadcast. Tip text comes from a static DownloadTipInterface set
 * through setDownloadTipInterface.
 */
package com.lanveno.market.downmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.interfaces.MarketProgressUpateListener;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.interfaces.PrepareListener;

import java.io.File;
import java.lang.reflect.Method;

public class DownloadTaskUtil {
	/**
	 * 下载完成后是否直接安装
	 */
	public static boolean isDownloadedInstall = true;
	/**
	 * Shared by all callers; while it is null, getDownloadTip returns an empty string.
	 */
	private static DownloadTipInterface mDownloadTipInterface;
	
	public static void setDownloadTipInterface(DownloadTipInterface downloadTipInterface) {
		mDownloadTipInterface = downloadTipInterface;
	}
	protected final static String TAG = DownloadTaskUtil.class.getSimpleName();
	
	/**
	 * 下载文件进度监听;<br/>
	 * 
	 * @return
	 */
	public static MarketProgressUpateListener getDownloadFileProgressUpdateListener(final Context mContext,final DownloadEntity downloadEntity,final ProgressBar progressbar,final TextView percent,final TextView download_speed,final String fileLength) {
		// The tag checks skip rows that were recycled for another URL; the result is true only
		// when the progress bar still shows this download.
		return new MarketProgressUpateListener() {
			@Override
			public boolean onProgressUpdate(int percentage,long bytePerSecond,long contentLength) {
				boolean result = false;
				String myFileLength = getFileLength(mContext, downloadEntity);
				if (downloadEntity.getUrl().equals(progressbar.getTag())) {
					result = true;
					progressbar.setProgress(percentage);
					downloadEntity.setPercentage(percentage);
				}
				if (percent != null && downloadEntity.getUrl().equals(percent.getTag())) {
					if ( myFileLength!= null) {
						// 设置为已下载大小
						try {
							long totalLength = downloadEntity.getWebFileLength();
							// A positive contentLength replaces the length saved at prepare time.
							if (contentLength > 0) {
								totalLength = contentLength;
							}
							// The percentage is read back from the entity, so it is the last
							// stored value if the bar's tag did not match. Example: contentLength
							// 10485760 at 25 gives 2621440 bytes, shown as about 2.5 MB.
							String downloaded = Formatter.formatFileSize(mContext, ((totalLength * downloadEntity.getPercentage()) / 100));
							percent.setText(downloaded + "/" + myFileLength);
						} catch (Exception e) {
						}
					} else {
						// 获取不到文件total大小时显示如下，防止全是0%显示
						try{
						percent.setText(mContext.getString(R.string.str_unknown_size));
						}catch(Exception e2){
							e2.printStackTrace();
						}
					}
				}
				if (download_speed != null && downloadEntity.getUrl().equals(download_speed.getTag())) {
					download_speed.setText(bytePerSecond + "KB/S");
				}
				
				return result;
			}
		};
	}
	
	/**
	 * 下载文件完成监听
	 * */
	public static CompleteListener getDownloadFileCompleteListener(final Context context) {
		return new CompleteListener() {
			
			@Override
			public void onPostExecute(DownloadFileState state) {
				// 状态 2 表示下载成功
				if (state.state == 2 || state.state == 2) {
					if (isDownloadedInstall) {
						boolean isBroken = false;
						// Only APK files are checked; an existing file that checkApk rejects is
						// deleted and not installed.
						if (FileUtil.getExtensionName(state.savePath).equals("apk")) {
							File file = new File(state.savePath);
							if (file.exists()) {
								if (!ApplicationManageUtil.checkApk(context,state.savePath)) {
									isBroken = true;
									file.delete();
									ToastUtil.ToastLengthShort(context,"安装包损坏，请重新下载");
								}
							}
						}
						
						if (!isBroken) {
							try {
								// The installer is found by class name at runtime and needs a
								// public no-argument constructor; if the lookup or the call fails,
								// the error is logged and the file is opened through an
								// OpenFilesUtil intent instead.
								Class<?> classType = Class.forName("com.melsarel.library.util.LibCommonUtil");
								Object invokeOperation = classType.newInstance();

								Method addMethod = classType.getMethod("installApplicationByApkFile", Context.class, String.class);
								addMethod.invoke(invokeOperation, context, new String(state.savePath));

							} catch (Exception e) {
								Log.e(TAG, e.toString(), e);
								
								try{
									Intent intent = OpenFilesUtil.openFile(state.savePath);
									context.startActivity(intent);
								}catch(Exception e2){
									e2.printStackTrace();
								}
							}
						}
					}
				}else{
					Log.d(DownloadTaskManager.class.getSimpleName(), state.message);
					ToastUtil.ToastLengthShort(context, state.message);
				}
				// Sent after success and failure alike, with a fixed data URI, a fixed action and
				// an extra of -2.
				Intent startNotice = new Intent();
				startNotice.setData(Uri.parse("package://com.xiaode.xiaode"));
				startNotice.setAction("com.appwoo.txtw_lib.ACTION_DOWNLOAD_START");
				startNotice.putExtra("BROADCAST_ACTION_FROM_FLAG", -2);
				context.sendBroadcast(startNotice);
			}
		};
	}
	
	/**
	 * 下载监听
	 * 
	 * @return PrepareListener
	 */
	public static PrepareListener getDownloadFilePrepareListener(final Context context,final DownloadEntity download,final TextView tvVelocity) {
		// Stores the server length and its formatted text on the entity, where getFileLength later
		// reads them, and shows the size only while tvVelocity's tag matches the URL.
		return new PrepareListener() {
			
			@Override
			public void onPreExecute(int prePercentage, long webFileLength) {
				// 获取到网络文件大小，设置网络文件大小
				download.setWebFileLength(webFileLength);
				download.setDisplaySize(Formatter.formatFileSize(context, webFileLength));
				if (download.getUrl().equals(tvVelocity.getTag())) {
					tvVelocity.setText(download.getDisplaySize());
				}
			}
		};
	}
	
	 /**
	  * 获取下载提示，未设置提示接口时返回空字符串
	  * @param context
	  * @param state
	  * @param entity
	  * @return
	  */
	 public static String getDownloadTip(Context context, int state, DownloadEntity entity){
		 return mDownloadTipInterface == null ? ("") : mDownloadTipInterface.getDownloadTip(context, state, entity);
	 }
     
	/**
	 * 获取文件大小，单位为kb或M或G
	 * @return
	 */
	public static  String getFileLength(Context context, DownloadEntity downloadEntity) {
		// A non-zero web length wins; otherwise the stored display size is used, and null is
		// returned when that is empty too, which makes the progress listener show the unknown-size
		// text.
		String myFileLength = "";
		if (downloadEntity.getWebFileLength() == 0l) {
			if(!StringUtil.isEmpty(downloadEntity.getDisplaySize())){
				myFileLength = downloadEntity.getDisplaySize();
			}else{
				myFileLength = null;
			} 
		} else {
			myFileLength = Formatter.formatFileSize(context, downloadEntity.getWebFileLength());
		}
		return myFileLength;
	}
}
