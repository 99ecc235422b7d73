/*
 * Downloads the URL of one DownloadEntity over HTTP into a cache file and reports each outcome to
 * a Handler as a Message with a numeric what code. It resumes from the length already cached by
 * sending a Range header. run is meant to execute off the calling thread, and setIsStop from
 * another thread ends the copy loop before its next read. While copying, it rewrites a side
 * progress file with the bytes written and the total. It also persists the entity's percentage and
 * posts it to the handler whenever it grows. Every exit from the try block, whether a return or an
 * exception, sends the prepared message once from the finally block.
 */
package com.melsarel.base.utils.download;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;

import com.melsarel.base.utils.FileUtil.FileLogUtil;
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

    private static final String TAG = DownloadRunnable.class.getSimpleName();
	private Context mContext;
	private Handler handler;
	private DownloadEntity downloadEntity;
	
	/**
	 * Set only through setIsStop; isDelete changes nothing but which tip text is chosen when the
	 * loop stops.
	 */
	private boolean isStop;
	private boolean isDelete;
	/**
	 * Offset where writing begins, then the running count of bytes in the cache file; it feeds
	 * both the progress file and the rate.
	 */
	private long readerFileLength;
	/**
	 * Starts at -1 so the first computed percentage, even 0, is posted.
	 */
	public int percentage = -1;
	/**
	 * Computed as bytes divided by elapsed milliseconds, so 2,000,000 bytes after 2,000 ms gives
	 * 1000.
	 */
	public long bytePerSecond = 0;

	private UpdateDownloadBytesInterface updateDownloadBytes;

	public DownloadRunnable(Context mContext, DownloadEntity downloadEntity, Handler handler) {
		super();
		this.mContext = mContext;
		this.downloadEntity = downloadEntity;
		this.handler = handler; 
	}
	
	@Override
	public void run() {

	    // Obtained before any check so every branch fills the same message, and the finally block
	    // sends it.
	    Message msg = Message.obtain();
	    
	    // A stop requested before the run starts returns without sending any message.
	    if (isStop) {
            return;
        }
    	
        // This check sits before the try block, so code 7 must be sent here directly; the finally
        // block will not send it.
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            msg.what = 7;
            msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 7);
            Log.d(TAG, msg.obj.toString());
            FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
            handler.sendMessage(msg);
            return;
        }
        
        InputStream is = null;
        RandomAccessFile cacheFile = null;
        RandomAccessFile progressFile = null;
        try {
            String downloadUrl = downloadEntity.getUrl();
            // Spaces are escaped so URL and the cookie lookup get a usable address.
            downloadUrl = downloadUrl.replaceAll(" ", "%20");
            FileLogUtil.writeLogtoSdcard(TAG, "下载线程开始运行" + downloadUrl);

            // Resume from one byte before the already cached length
            readerFileLength = DownloadFileUtil.getDownloadFileLength(mContext, downloadEntity);
            // With 5000 bytes cached the request asks for bytes=4999-, so one byte is fetched
            // again; with nothing cached the offset stays 0.
            if (readerFileLength > 0) {
                readerFileLength -= 1;
            }

            URL uurl = new URL(downloadUrl);

            HttpURLConnection urlc = (HttpURLConnection)uurl.openConnection();
            // Identity encoding keeps the content length equal to the raw bytes written, so the
            // offsets line up with the file.
            urlc.setRequestProperty("Accept-Encoding", "identity");
			urlc.setRequestProperty("RANGE", "bytes=" + readerFileLength + "-");
            urlc.setReadTimeout(12*1000);
            urlc.setConnectTimeout(12*1000);

            // Above API 21, cookies that the WebView cookie store holds for this URL are forwarded
            // with the request.
            if (Build.VERSION.SDK_INT > 21) {
                String cookies = CookieManager.getInstance().getCookie(downloadUrl);
                if (cookies != null) {
                    urlc.setRequestProperty("Cookie", cookies);
                    FileLogUtil.writeLogtoSdcard(TAG, "下载的任务带有cookie");
                }
            }

            urlc.connect();

			int statusCode = urlc.getResponseCode();

            // Other statuses prepare code 9, and the return still passes through finally, which
            // sends it.
            if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_PARTIAL) {
                msg.what = 9;
                msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 9);
                Log.d(TAG, msg.obj.toString());
                FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
                return;
            }

            // A 200 reply carries the whole file, so writing restarts from the beginning.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                readerFileLength = 0;
            }

            // For a 206 the length covers only the remaining bytes, so the offset is added. An
            // offset of 4999 and a length of 10001 give 15000. A length of -1 (unknown) or 0
            // yields code 4.
            long fileLength = urlc.getContentLength();
            if (fileLength <= 0) {
                msg.what = 4;
                msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 4);
                Log.d(TAG, msg.obj.toString());
                FileLogUtil.writeLogtoSdcard(TAG, "网络文件大小错误!");
                return;
            } else {
                fileLength += readerFileLength;
                downloadEntity.setWebFileLength(fileLength);
            }

			File fileCache = DownloadFileUtil.createFileCache(mContext, downloadEntity);
			File fileProgress = DownloadFileUtil.getProgressFile(downloadEntity);

			// With no cache file, code 6 is used when the entity's memory flag is 1, and code 5
			// otherwise.
			if (fileCache == null) {
			    if (downloadEntity.getIsMemory() == 1) {
			        msg.what = 6;
			        msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 6);
			        Log.d(TAG, msg.obj.toString());
			    } else {
			        msg.what = 5;
			        msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 5);
			        Log.d(TAG, msg.obj.toString());
			        FileLogUtil.writeLogtoSdcard(TAG, "文件创建失败!");
			    }
			    return;
			} else if (!fileCache.exists()) {
                msg.what = 3;
                msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 3);
                Log.d(TAG, msg.obj.toString());
                FileLogUtil.writeLogtoSdcard(TAG, "SD卡不存在!");
                return;
            }

			// Status 14 is stored, posted and persisted before any file is opened for writing.
			downloadEntity.setStatus(14);
			FileLogUtil.writeLogtoSdcard(TAG, "下载开始!" + fileLength);
			handler.sendEmptyMessage(14);
			DownloadFileUtil.updateDownloadState(mContext, downloadEntity);
		
			cacheFile = new RandomAccessFile(fileCache, "rw");
			progressFile = new RandomAccessFile(fileProgress, "rw");
			
			is = urlc.getInputStream();
			
			// After a 200 reply the offset is 0, so existing cache content is overwritten from the
			// start.
			cacheFile.seek(readerFileLength);
	
			int len = 0;
			
			byte[] buffer = new byte[1024];
			
		    long cost = 0;
			long startTime = System.currentTimeMillis();
			while (!isStop && (len = is.read(buffer)) != -1) {
				cacheFile.write(buffer, 0, len);
				readerFileLength += len;

				cost = System.currentTimeMillis() - startTime;
				// During the first second the rate is pinned to 1 instead of dividing by a tiny
				// elapsed time.
				if (cost < 1000) {
					bytePerSecond = 1;
				} else {
					bytePerSecond = readerFileLength / cost;
				}

				if (updateDownloadBytes != null) {
					updateDownloadBytes.updateBytes(len);
				}

				// Each chunk rewrites the same 16 bytes at offset 0: bytes written, then the total
				// length.
				progressFile.seek(0);
				progressFile.writeLong(readerFileLength);
				progressFile.writeLong(fileLength);

				int p = DownloadFileUtil.calculateProgressPercentage(readerFileLength, fileLength);
				// Progress is persisted and posted only when the percentage rises, not on every
				// 1024-byte chunk.
				if (percentage < p) {
					downloadEntity.setPercentage(p);
					DownloadFileUtil.updateDownloadState(mContext, downloadEntity);
					Message m = Message.obtain();
					m.what = 15;
					percentage = p;
					m.arg1 = p;
					m.obj =  bytePerSecond;
					// If a stop arrived during this iteration, the progress message is dropped.
					if (!isStop) {
						handler.sendMessage(m);
					}
				}
			}

			// Both delete and pause use what 11; isDelete picks only the tip text (11 or 13).
			if (isStop) {
				msg.what = 11;
				msg.obj = DownloadTaskUtil.getDownloadTip(mContext, isDelete ? 11 : 13);
				Log.d(TAG, msg.obj.toString());
				FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
			} else {
				// Completion is judged by re-reading the cached length from storage, not by the
				// loop counter. A cache shorter than the server size gives code 10; otherwise code
				// 2.
				long catchFileLength = DownloadFileUtil.getDownloadFileLength(mContext, downloadEntity);
				if (downloadEntity.getWebFileLength() > catchFileLength) {
					msg.what = 10;
					msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 10);
					Log.d(TAG, msg.obj.toString());
					FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString());
				} else {
					msg.what = 2;
					msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 2);
					Log.d(TAG, msg.obj.toString());
					FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString()  + " catchFileLength : "+ catchFileLength +" downloadEntity.getWebFileLength() " + downloadEntity.getWebFileLength());
				}
			}

		} catch (IllegalStateException e) {
			// Each catch maps an exception to a code: illegal state and malformed URL give 22,
			// unknown host gives 8, timeouts and socket errors give 9, and any other IOException
			// gives 10. The specific socket catches must stay above the IOException catch.
			e.printStackTrace();
			msg.what = 22;
			msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 22);
			Log.d(TAG, msg.obj.toString());
			FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		} catch (UnknownHostException e) {
			e.printStackTrace();
			msg.what = 8;
			msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 8);
			Log.d(TAG, msg.obj.toString());
			FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			msg.what = 22;
			msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 22);
			Log.d(TAG, msg.obj.toString());
			FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			msg.what = 9;
			msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 9);
			Log.d(TAG, msg.obj.toString());
            FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		} catch (SocketException e) {
			e.printStackTrace();
			msg.what = 9;
			msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 9);
			Log.d(TAG, msg.obj.toString());
			FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			msg.what = 10;
			msg.obj = DownloadTaskUtil.getDownloadTip(mContext, 10);
			Log.d(TAG, msg.obj.toString());
			FileLogUtil.writeLogtoSdcard(TAG, msg.obj.toString() + "\n" + e.toString());
		} finally {
			// The result is posted before the files and stream are closed, so the handler may act
			// while they are still open.
			handler.sendMessage(msg);

            if (progressFile != null) {
				try {
					progressFile.close();
				} catch (IOException e) {
					e.printStackTrace();				}
			}

			if (cacheFile != null) {
				try {
					cacheFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * May be called from another thread during run; the flag is checked before each read and
	 * before each progress post.
	 */
	public void setIsStop(boolean isStop,boolean isDelete) {
		this.isStop = isStop;
		this.isDelete = isDelete;
	}

	/**
	 * The listener receives each chunk's byte count, not a running total. If it is null, no counts
	 * are reported.
	 */
	public void setUpdateDownloadBytes(
			UpdateDownloadBytesInterface updateDownloadBytes) {
		this.updateDownloadBytes = updateDownloadBytes;
	}
	 
}
