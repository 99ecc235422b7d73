/*
 * Downloads one file over HTTP into a local cache file, resuming from the length already stored,
 * and reports progress and outcome to a Handler. run does the whole transfer on the thread that
 * calls it: it checks the network, sends a Range request, checks the response, streams bytes into
 * the cache file while rewriting a small progress file, and then posts one result message.
 * setIsStop ends the read loop at the next chunk, and setUpdateDownloadBytes attaches a per-chunk
 * byte counter. The entity is changed in place and saved through DownloadFileUtil whenever its
 * status or percentage changes.
 */
package com.lanveno.market.downmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveno.market.control.AppDownloadControl;
import com.lanveno.market.control.ReportControl;
import com.lanveno.market.util.ReportUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.download.interfaces.UpdateDownloadBytesInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class DownloadRunnable implements Runnable {
	public static final String TAG = DownloadRunnable.class.getSimpleName();
	
	/**
	 * Bundle key under which each progress message carries the total expected file length in
	 * bytes.
	 */
	public static final String EXTRA_CONTENT_LENGTH = "content_length"; 

	private Context mContext;
	private int mUserId;
	private DownloadEntity downloadEntity;
	private Handler handler;
	/**
	 * Set by setIsStop; run reads it before starting and before every read, so a stop takes effect
	 * at a chunk boundary, never in the middle of a write.
	 */
	private boolean isStop;
	/**
	 * Read only after the loop has ended on a stop, to choose tip code 11 when true and 13 when
	 * false.
	 */
	private boolean isDelete;
	/**
	 * Offset in the cache file where the next chunk is written; it starts as the resume point and
	 * grows by each chunk's length.
	 */
	private long readerFileLength;
	private UpdateDownloadBytesInterface updateDownloadBytes;
	/**
	 * Last percentage reported; starting at -1 makes sure the first computed value, even 0, is
	 * sent.
	 */
	public int percentage = -1;
	public long bytePerSecond = 0;

	public DownloadRunnable(Context context, DownloadEntity Entity, Handler handler,int userId) {
		this.mContext = context;
		this.downloadEntity = Entity;
		this.handler = handler;
		this.mUserId = userId;
		
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		RandomAccessFile cacheRaf = null;
		RandomAccessFile progressRaf = null;
		InputStream inputStream = null;
		// A runnable stopped before it starts posts nothing, not even a failure message.
		if(!isStop){
		    if (NetWorkUtil.isNetworkAvailable(mContext)) {
		        try {
		            String urlStr = downloadEntity.getUrl();
		            // Only spaces are escaped; every other character passes to URL unchanged.
		            urlStr = urlStr.replaceAll(" ", "%20");
		            Log.d(TAG, "下载线程开始运行" + urlStr);
		            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "下载线程开始运行" + urlStr);
		            URL url = new URL(urlStr);
		            HttpURLConnection urlConnection = (HttpURLConnection) url
		                    .openConnection();
		            // Asking for an uncompressed body keeps the reported content length equal to
		            // the bytes read from the stream and written to the file.
		            urlConnection.setRequestProperty("Accept-Encoding", "identity");
		            urlConnection.setReadTimeout(12000);
		            urlConnection.setConnectTimeout(12000);
		            readerFileLength = DownloadFileUtil.getDownloadFileLength(mContext, downloadEntity);
		            // Resumes one byte before the stored length, so the last stored byte is
		            // fetched again and overwritten in place. Example: 5000 bytes on disk gives
		            // the header bytes=4999- and later a seek to 4999; a fresh download keeps 0
		            // and asks for bytes=0-.
		            readerFileLength = (readerFileLength > 0) ? readerFileLength -1: readerFileLength; //断点处理
		            urlConnection.setRequestProperty("RANGE", "bytes=" + readerFileLength + "-");
		            urlConnection.connect();
		            int statusCode = urlConnection.getResponseCode();
		            // Any status other than 200 or 206 ends the run with code 9; the return still
		            // passes through finally, which sends msg.
		            if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_PARTIAL) {
		                msg.what = 9;
		                msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		                Log.d(TAG, msg.obj.toString());
		                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
		                return;
		            }
		            // A 200 answer carries the whole file, so writing starts again at byte 0.
		            if (statusCode == HttpURLConnection.HTTP_OK) {
		                readerFileLength = 0;
		            }
		            long contentLength = urlConnection.getContentLength();
		            // A zero or unknown (-1) length ends the run with code 4, since no total can
		            // be computed from it.
		            if (contentLength <= 0) {
		                msg.what = 4;
		                msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		                Log.d(TAG, msg.obj.toString());
		                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "网络文件大小错误!");
		                return;
		            }
		            // For a 206 answer the server length covers only the remaining range, so the
		            // offset is added back. Example: offset 4999 plus a reported 5001 bytes gives
		            // a total of 10000.
		            contentLength += readerFileLength;
		            downloadEntity.setWebFileLength(contentLength); //设置需下载文件总大小
		            File fileCache = DownloadFileUtil.createFileCache(mContext, downloadEntity);
		            File fileProgress = DownloadFileUtil.getProgressFile(downloadEntity);
		            // Code 6 is used when the entity's memory flag is 1, otherwise code 5; only
		            // the second case is written to the sdcard log.
		            if (fileCache == null){
		                if (downloadEntity.getIsMemory() == 1) {
		                    msg.what = 6;
		                    msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		                    Log.d(TAG, msg.obj.toString());
		                }else {
		                    msg.what = 5;
		                    msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		                    Log.d(TAG, msg.obj.toString());
		                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "文件创建失败!");
		                }
		                return;
		            }
		            
		            boolean isExists = fileCache.exists();
		            if (!isExists) {
		                msg.what = 0;
		                msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		                Log.d(TAG, msg.obj.toString());
		                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "SD卡不存在!");
		                return;
		            }

		            // Status 12 is saved and sent as an empty message before any bytes are
		            // written, so listeners see the start even if the stream fails at once.
		            downloadEntity.setStatus(12);
		            Log.d(TAG, "下载开始!");
		            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "下载开始!");
		            handler.sendEmptyMessage(12);
		            DownloadFileUtil.updateDownloadState(mContext, downloadEntity, mUserId);

		            cacheRaf = new RandomAccessFile(fileCache, "rw");
		            progressRaf = new RandomAccessFile(fileProgress, "rw");
		            inputStream = urlConnection.getInputStream();
		            // For a 200 answer the offset was reset to 0, so the whole file is written
		            // again from the start.
		            cacheRaf.seek(readerFileLength);
		            byte buffer[] = new byte[1024];
		            int len;
		            long startTime = System.currentTimeMillis(); //下载开始时间
		            long forSpeed = 0; // 本次已下载的字节数
		            // isStop is tested before each read, so a stop requested during a blocking
		            // read takes effect only after that read returns.
		            while (!isStop && (len = inputStream.read(buffer)) != -1) {
		                cacheRaf.write(buffer, 0, len);
		                readerFileLength = readerFileLength + len;
		                forSpeed = forSpeed + len;
		                long intervalTime = System.currentTimeMillis() - startTime; // 总共下载的时间.
		                // Within the first second the speed is fixed at 1; after that it is the
		                // bytes read in this run divided by the elapsed milliseconds. Example:
		                // 50000 bytes after 2000 ms gives 25.
		                if (intervalTime < 1000) {
		                    bytePerSecond = 1;
		                } else {
		                    bytePerSecond = (forSpeed) / (intervalTime);
		                }
		                if(updateDownloadBytes != null){
		                    updateDownloadBytes.updateBytes(len);
		                }

		                // The progress file holds two longs from offset 0, the current offset and
		                // then the total, and both are rewritten after every chunk.
		                progressRaf.seek(0);
		                progressRaf.writeLong(readerFileLength);
		                progressRaf.writeLong(contentLength);
		                // This local shadows the field; the entity is saved and a progress message
		                // posted only when the new value is above the last reported one.
		                int percentage = DownloadFileUtil.calculateProgressPercentage(readerFileLength, contentLength);
		                if (this.percentage < percentage) {
		                    downloadEntity.setPercentage(percentage);
		                    downloadEntity.setStatus(1);
		                    DownloadFileUtil.updateDownloadState(mContext, downloadEntity, mUserId);

		                    // Progress messages carry what 1, the percentage in arg1, the speed in
		                    // obj and the total length in the Bundle; none is sent once a stop has
		                    // been requested.
		                    Message message = Message.obtain();
		                    message.what = 1;
		                    this.percentage = percentage;
		                    message.arg1 = percentage;
		                    message.obj = bytePerSecond;
		                    Bundle data = new Bundle();
		                    data.putLong(EXTRA_CONTENT_LENGTH, contentLength);
		                    message.setData(data);

		                    if (!isStop) {
		                        handler.sendMessage(message);
		                    }
		                }
		            }
		            if (isStop) {
		                msg.what = 11;
		                msg.obj = DownloadTaskUtil.getDownloadTip(mContext, isDelete ? 11 : 13, downloadEntity);
		                Log.d(TAG, msg.obj.toString());
		                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
		            } else {
		                // 当网络没有异常退出, 进行下载完成提示或下载任务未完成提示
		                long catchFileLength = DownloadFileUtil.getDownloadFileLength(mContext, downloadEntity);
		                if (downloadEntity.getWebFileLength() > catchFileLength) {
		                    // 下载任务未完成时提示
		                    msg.what = 10;
		                    msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		                    Log.d(TAG, msg.obj.toString());
		                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
		                }else {
		                    // 下载完成
		                    AppDownloadControl.addownload(mContext,mUserId, downloadEntity.getSoftId());
		                    ReportUtil.saveInstallPkgName(mContext, downloadEntity.getPackageName(), downloadEntity.toReporEntity());
		                  //上报下载遍成功
							ReportControl.reportDownload(mContext, 
									downloadEntity.getPackageName(),
									downloadEntity.getInterfaceFlag(),
									downloadEntity.toReporEntity());
		                    msg.what = 2;
		                    msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		                    Log.d(TAG, msg.obj.toString());
		                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
		                }
		            }
		        } catch (IllegalStateException e) {
		            e.printStackTrace();
		            msg.what = 3;
		            msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		            Log.d(TAG, msg.obj.toString());
		            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		        } catch (UnknownHostException e) {
		            e.printStackTrace();
		            msg.what = 8;
		            msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		            Log.d(TAG, msg.obj.toString());
		            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		        } catch (MalformedURLException e) {
		            e.printStackTrace();
		            msg.what = 3;
		            msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		            Log.d(TAG, msg.obj.toString());
		            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		        } catch (SocketTimeoutException e) {
		            e.printStackTrace();
		            msg.what = 9;
		            msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		            Log.d(TAG, msg.obj.toString());
		            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		        } catch (SocketException e) {
		            e.printStackTrace();
		            msg.what = 9;
		            msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		            Log.d(TAG, msg.obj.toString());
		            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		        } catch (IOException e) {
		            e.printStackTrace();
		            msg.what = 10;
		            msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		            Log.d(TAG, msg.obj.toString());
		            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		        } finally {
		            // The result message is sent before the files and stream are closed, on every
		            // path through the try, the early returns included; each close failure is only
		            // printed, so one does not stop the others.
		            handler.sendMessage(msg);
		            if (progressRaf != null) {
		                try {
		                    progressRaf.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }
		            if (cacheRaf != null) {
		                try {
		                    cacheRaf.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }
		            if (inputStream != null) {
		                try {
		                    inputStream.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }
		        }
		    } else {
		        // Without a network no connection is tried, and code 7 is sent here because this
		        // branch has no finally.
		        msg.what = 7;
		        msg.obj = DownloadTaskUtil.getDownloadTip(mContext, msg.what, downloadEntity);
		        Log.d(TAG, msg.obj.toString());
		        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
		        handler.sendMessage(msg);
		    }
		}
	}

	/**
	 * 设置是否停止下载
	 */
	public void setIsStop(boolean isStop, boolean isDelete){
		// Both flags are written together; isStop true during the loop ends it after the current
		// chunk, and run then reports code 11.
		this.isStop = isStop;
		this.isDelete = isDelete;
	}

	public void setUpdateDownloadBytes(UpdateDownloadBytesInterface updateDownloadBytes){
		// When set, the callback receives each chunk's byte count right after the chunk is
		// written; null turns it off.
		this.updateDownloadBytes = updateDownloadBytes;
	}

}
