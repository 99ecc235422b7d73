/*
 * Runs on a worker thread and copies one HTTP GET response into a local file in 8 KB chunks. While
 * it copies, it writes the total and received byte counts into the shared UpdateDownloadBean.
 * stop() may be called from any thread. It ends the copy at the next chunk boundary, and a failure
 * caused by stopping is not reported.
 */
package com.lanveno.market.activity.utils.download;

import android.text.TextUtils;

import com.lanveno.market.activity.bean.UpdateDownloadBean;
import com.lanveno.market.activity.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the market's own update: streams bean.getUrl() to bean.getPath(), keeping the
 * bean's contentLen, completedLen and failed current for UpdateDownloadBase to poll.
 */
public class UpdateDownloadRunnable implements Runnable {
    private UpdateDownloadBean info;
    /**
     * Volatile because stop() is called from another thread than run(). The loop reads the flag
     * only between reads.
     */
    private volatile boolean isStop;

    public UpdateDownloadRunnable(UpdateDownloadBean info) {
        this.info = info;
    }

    public void stop() {
        isStop = true;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[8192];
        int length = 0;
        try {
            File file = new File(info.getPath());
            // A bare file name has no parent, so no folders are created for it.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.setRequestMethod("GET");
            conn.connect();
            // Without a content-length header, contentLen keeps its earlier value, which is 0 for
            // a new bean.
            if (!TextUtils.isEmpty(conn.getHeaderField("content-length"))) {
                info.setContentLen(Long.parseLong(conn.getHeaderField("content-length")));
            }
            // Resets the count because the output stream below truncates the file, so each run
            // starts again from byte 0.
            info.setCompletedLen(0);
            bis = new BufferedInputStream(conn.getInputStream());
            fos = new FileOutputStream(file);
            // A blocked read returns or times out only after up to 6000 ms, so a stop takes effect
            // only after that.
            while (!isStop) {
                length = bis.read(buf);
                if (length == -1) {
                    break;
                }
                fos.write(buf, 0, length);
                info.setCompletedLen(info.getCompletedLen() + length);
            }
            fos.flush();
            // length is -1 only when the stream ended. Leaving the loop through isStop means a
            // partial file.
            LogUtils.i("tag", length == -1 ? "update downloaded" : "update download stopped");
        } catch (IOException e) {
            e.printStackTrace();
            // An error after stop() was requested is not marked as a failure, so a user stop never
            // shows as failed.
            info.setFailed(!isStop);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
