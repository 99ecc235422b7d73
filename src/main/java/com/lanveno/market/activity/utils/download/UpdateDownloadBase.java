/*
 * Runs an UpdateDownloadRunnable for an update package on its own thread and drives a
 * DownloadProgressButton by polling the shared UpdateDownloadBean once a second through a handler.
 * start() launches the thread and the first tick, and each tick schedules the next until the bean
 * reports failure or progress reaches 100. At 100 the install starts, and the button is rebound to
 * start it again on click. stop() ends the thread and the polling, and a non-null runnable marks a
 * running download.
 */
package com.lanveno.market.activity.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanveno.market.activity.bean.UpdateDownloadBean;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.math.BigDecimal;

public class UpdateDownloadBase {

    public ObserverManager observerManager = new ObserverManager();
    UpdateDownloadRunnable runnable;
    UpdateDownloadBean updateDownloadBean;
    public String action;
    private Context context;
    DownloadProgressButton button;

    public UpdateDownloadBase(Context context, UpdateDownloadBean updateDownloadBean, DownloadProgressButton buttonDownload) {
        this.context = context;
        this.updateDownloadBean = updateDownloadBean;
        this.button = buttonDownload;
    }

    public UpdateDownloadRunnable getRunnable() {
        return runnable;
    }

    public void setRunnable(UpdateDownloadRunnable runnable) {
        this.runnable = runnable;

    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Drops queued ticks; since start() posts through the handler, it must not be called after
     * this.
     */
    public void removeDownloadManager() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    long completedLen = 0;
    long contentLen = 0;
    boolean isSendMsg = false;
    /**
     * The callback-only constructor binds to the looper of the thread that builds this object, so
     * the ticks run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // After stop() this is false, so a tick already queued does nothing and schedules no
            // more.
            if (isSendMsg) {
                if (updateDownloadBean.isFailed()) {
                    // the download broke off: the button offers the upgrade again
                    stop();
                    button.setState(0);
                    button.setEnabled(true);
                    button.setCurrentText("升级");
                    return true;
                }
                // The next tick is queued first, so polling goes on unless failure or completion
                // ends it below.
                handler.sendEmptyMessageDelayed(1, 1000);

                // E.g. 5,242,880 of 10,485,760 bytes gives 0.5 × 100 = 50; with both lengths 0,
                // 0/0f is NaN and casts to 0.
                int progress = (int) ((updateDownloadBean.getCompletedLen() / (float) updateDownloadBean.getContentLen()) * 100);

                float completedLen = (UpdateDownloadBase.this.completedLen / 1024f) / 1024f;

                float contentLen = (UpdateDownloadBase.this.completedLen / 1024f) / 1024f;
                // Rounds to two places, half up, e.g. 1.23456 gives 1.23.
                BigDecimal completedLenFormat = new BigDecimal(completedLen).setScale(2, BigDecimal.ROUND_HALF_UP);
                float completedLenF = completedLenFormat.floatValue();
                BigDecimal contentLenFormat = new BigDecimal(contentLen).setScale(2, BigDecimal.ROUND_HALF_UP);
                float contentLenF = contentLenFormat.floatValue();
                button.setState(1);
                button.setProgress(progress);
                button.setCurrentText(progress + "%");
                if (progress >= 100) {
                    // This also removes the tick queued just above, which ends the polling.
                    handler.removeCallbacksAndMessages(null);

                    button.setState(1);
                    button.setProgress(0);
                    button.setCurrentText("安装");
                    button.setProgress(100);

                    Util.install(updateDownloadBean.getPath());
                    button.setEnabled(true);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.install(updateDownloadBean.getPath());
                        }
                    });
                }
            }


            return true;
        }
    });


    /**
     * Turns the growth of a byte count into a speed string: a difference of 512,000 gives 500 KB
     * and "500KB/S", and 2,097,152 gives 2048 KB and "2.0M/S". The switch happens at 1000 KB, so
     * 1,024,000 bytes shows as "0.98M/S".
     */
    public String getTimeSize(long newl, long beforel) {
        long diff = newl - beforel;


        float kb = diff / 1024f;
        int f = (int) kb;
        if (f >= 1000) {
            float mb = kb / 1024;
            BigDecimal mbFormat = new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP);
            float mbF = mbFormat.floatValue();
            return mbF + "M/S";
        } else {
            return f + "KB/S";
        }

    }


    /**
     * Ignored while a runnable exists, so repeated calls never start a second thread; the first
     * tick comes after one second.
     */
    public void start() {
        if (runnable == null) {
            runnable = new UpdateDownloadRunnable(updateDownloadBean);
            new Thread(runnable).start();
            isSendMsg = true;
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Clearing runnable lets a later start() launch a new download.
     */
    public void stop() {
        if (runnable != null) {

            LogUtils.e("sssssss", "handleMessage: stop");
            runnable.stop();
            runnable = null;
            isSendMsg = false;
        }

    }

}
