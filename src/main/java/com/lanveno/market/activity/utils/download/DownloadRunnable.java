/*
 * Downloads an APK from the bean's URL into a file named from its path and name plus ".apk",
 * resuming at the bytes already written when the total length is known. run() is the whole
 * transfer and reads the data in chunks of up to 8 KB. Each chunk is written at the current file
 * position, added to the completed count and reported through MyApplication.change(info). stop()
 * only raises a flag that the loop checks between reads.
 */
package com.lanveno.market.activity.utils.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable implements Runnable {
    private DownloadBean info;
    /**
     * Read only at the top of each loop pass, so a read already blocked ends by data, end of
     * stream or the 6 s read timeout.
     */
    private boolean isStop;

    public DownloadRunnable(DownloadBean info) {
        this.info = info;
    }

    public void stop() {
        isStop = true;
    }

    /**
     * True only when a context is given, an active network exists and it reports itself available;
     * every other case gives false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void run() {
        //开启下载
        int length = 0;
        byte[] buf = new byte[8192];
        RandomAccessFile randomAccessFile = null;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        try {
            // The directory path is joined to the name with no separator, so getPath() must
            // already end with one.
            String path = info.getPath() + info.getName() + ".apk";
            File file = new File(path);
            // "rwd" makes each write reach the storage device before it returns.
            randomAccessFile = new RandomAccessFile(file, "rwd");
            URL url = new URL(info.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.setRequestMethod("GET");

            // A content length of 0 means the size is still unknown, so the first request reads it
            // from the header; later requests ask only for the rest, e.g. completed 4096 of 10000
            // sends "bytes=4096-10000".
            if (info.getContentLen() == 0) {
                if (!TextUtils.isEmpty(conn.getHeaderField("content-length")))
                    info.setContentLen(Long.parseLong(conn.getHeaderField("content-length")));
            } else {
                conn.setRequestProperty("Range", "bytes=" + info.getCompletedLen() + "-" + info.getContentLen());
            }

            // Places new bytes right after those already in the file.
            randomAccessFile.seek(info.getCompletedLen());
            conn.connect();
            // A 200 answer carries the whole file, so writing starts again at byte 0.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && info.getCompletedLen() > 0) {
                info.setCompletedLen(0);
                randomAccessFile.seek(0);
            }
            bis = new BufferedInputStream(conn.getInputStream());
            while (!isStop) {
                length = bis.read(buf);
                if (-1 == length) {
                    break;
                }
                randomAccessFile.write(buf, 0, length);
                // Progress is reported once per chunk.
                info.setCompletedLen(info.getCompletedLen() + length);
                MyApplication.getInstances().change(info);
            }
            // Only end of stream leaves length at -1; a stop keeps the last chunk size, or 0 if no
            // read happened.
            if (length == -1) {
                info.setState(5);
                MyApplication.getInstances().change(info);
                LogUtils.i("tag", "下载完了");
            } else {
                LogUtils.i("tag", "下载停止了");
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("szy", e.toString());
            // A deliberate stop() can break the stream too, and that case must not cancel the
            // task.
            if (!isStop) {
                // the transfer broke off: the task is parked as a pause is, so it can continue
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getInstances().cancelDawnload(info.getApp_apk_name());
                    }
                });
            }
        } finally {
            // Each close has its own try so one failure cannot skip closing the others.
            try {
                if (bis != null) bis.close();
            } catch (IOException ignored) {
            }
            try {
                if (randomAccessFile != null) randomAccessFile.close();
            } catch (IOException ignored) {
            }
            if (conn != null) conn.disconnect();
        }

    }
}
