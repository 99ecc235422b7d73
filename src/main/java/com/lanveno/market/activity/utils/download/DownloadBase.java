/*
 * Wraps one DownloadBean and drives its download along with a once-a-second progress loop. start()
 * marks the bean as state 2, counts it with MyApplication, runs a DownloadRunnable on a new thread
 * and arms the Handler. The Handler then works out percent and speed, pushes the bean to the
 * ObserverManager and MyApplication, and re-arms itself while isSendMsg is true. stop() marks
 * state 4 and stops the runnable. A non-null runnable is the running marker that start, stop and
 * DownloadManager all check.
 */
package com.lanveno.market.activity.utils.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.MyApplication;

import java.math.BigDecimal;
import java.util.Date;

public class DownloadBase {

    public ObserverManager observerManager = new ObserverManager();
    /**
     * Non-null only while a download is active, so repeated start() or stop() calls do nothing.
     */
    DownloadRunnable runnable;
    DownloadBean info;
    private Context context;
    public String action;
    private NotificationUtils notificationUtils;
    /**
     * Gates the Handler loop: when false, a pending tick is consumed without being rescheduled, so
     * the loop ends.
     */
    boolean isSendMsg = false;

    public DownloadBase(DownloadBean info, Context context) {
        this.info = info;
        this.context = context;
    }

    public ObserverManager getObserverManager() {
        return observerManager;
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public NotificationUtils getNotificationUtils() {
        return notificationUtils;
    }


    public DownloadBean getInfo() {
        return info;
    }

    public void setInfo(DownloadBean info) {
        this.info = info;
    }

    public DownloadRunnable getRunnable() {
        return runnable;
    }

    public void setRunnable(DownloadRunnable runnable) {
        this.runnable = runnable;

    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void removeDownloadManager() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    public void setNotification() {
        notificationUtils = new NotificationUtils();


    }

    /**
     * A Handler built with only a Callback binds to the Looper of the thread constructing this
     * object, so the object must be created on a thread that has one, and every tick runs there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isSendMsg) {
                // The next tick is queued before any work, so the loop keeps going unless the 100
                // percent branch below removes this just-queued message.
                handler.sendEmptyMessageDelayed(1, 1000);

                // Example: 5,242,880 of 20,971,520 bytes gives 0.25 × 100 = 25. A content length
                // of zero yields 0 and avoids dividing by zero.
                int progress = info.getContentLen() > 0 ? (int) ((info.getCompletedLen() / (float) info.getContentLen()) * 100) : 0;

                float completedLen = (info.getCompletedLen() / 1024f) / 1024f;

                float contentLen = (info.getContentLen() / 1024f) / 1024f;
                BigDecimal completedLenFormat = new BigDecimal(completedLen).setScale(2, BigDecimal.ROUND_HALF_UP);
                float completedLenF = completedLenFormat.floatValue();
                BigDecimal contentLenFormat = new BigDecimal(contentLen).setScale(2, BigDecimal.ROUND_HALF_UP);
                float contentLenF = contentLenFormat.floatValue();
                long downloadLen = info.getDownloadLen();


                info.setProgress(progress);
                // At 100 percent all pending ticks are dropped, including the one queued above,
                // and state 5 marks completion. ObserverManager reacts to that state by sending
                // its install broadcast.
                if (progress >= 100) {
                    handler.removeCallbacksAndMessages(null);
                    info.setState(5);
                }
                NotificationUtils notificationUtils = DownloadBase.this.notificationUtils;


                // Stamps the finish time and calls setDownloadRemove, matching the setDownloadAdd
                // made in start().
                if (info.getState() == 5) {
                    info.setTime(new Date().getTime());
                    MyApplication.getInstances().setDownloadRemove();
                }
                // Speed is measured as bytes gained since the previous tick (downloadLen), and the
                // baseline is only moved to completedLen afterwards. Reversing these two steps
                // would always report 0KB/S.
                getObserverManager().
                        notifyObservers(info, DownloadBase.this.getTimeSize(info.getCompletedLen(), info.getDownloadLen()));
                info.setDownloadLen(info.getCompletedLen());
                MyApplication.getInstances().change(info);
                return true;
            }
            return true;
        }
    });


    /**
     * Truncates the byte difference to whole KB. At 1000 KB or more it reports MB to two decimals
     * instead: a diff of 2,097,152 gives 2048 KB, then 2.0 and "2.0M/S". A diff of 512,000 gives
     * "500KB/S". Called once per one-second tick, this reads as a per-second rate.
     */
    public String getTimeSize(long newl, long beforel) {
        long diff = newl - beforel;

        float kb = diff / 1024f;
        int f = (int) kb;
        if (f >= 1000) {
            float mb = kb / 1024;
            BigDecimal mbFormat = new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP);
            float mbF = mbFormat.floatValue();
            LogUtils.e("sssssss", "handleMessage: " + info.getName() + "speedSize:" + f + "/KB" + "-----------------" + "speedSizes:" + mbF + "/M");
            return mbF + "M/S";
        } else {

            LogUtils.e("sssssss", "handleMessage: " + info.getName() + "speedSize:" + f + "/KB" + "-----------------" + "speedSizes:" + f + "/M");
            return f + "KB/S";
        }

    }


    /**
     * Observers receive state 2 before the worker thread starts. The first tick follows after 500
     * ms.
     */
    public void start() {
        if (runnable == null) {
            MyApplication.getInstances().setDownloadAdd();
            info.setState(2);

            MyApplication.getInstances().change(info);
            runnable = new DownloadRunnable(info);
            getObserverManager().
                    notifyObservers(info, getTimeSize(info.getCompletedLen(), info.getDownloadLen()));
            new Thread(runnable).start();
            isSendMsg = true;
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * The order is state 4, the MyApplication update and count removal, observer notification, and
     * only then runnable.stop(). Clearing isSendMsg lets the next queued tick end the loop.
     */
    public void stop() {
        if (runnable != null) {

            LogUtils.e("sssssss", "handleMessage: stop");
            info.setState(4);

            MyApplication.getInstances().change(info);
            MyApplication.getInstances().setDownloadRemove();
            getObserverManager().
                    notifyObservers(info, getTimeSize(info.getCompletedLen(), info.getDownloadLen()));
            runnable.stop();
            runnable = null;
            isSendMsg = false;
        }

    }


    public interface NotificationLi {
        void updateState();


        void update(int progress, String s);


    }
}
