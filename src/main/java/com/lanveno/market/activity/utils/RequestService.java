package com.lanveno.market.activity.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by SplashActivity: prefetches the three featured-page requests while the splash runs.
 * The raw replies go to SP (Service_ChoicenessADData, Service_DayRecomData, Service_MulSubject),
 * isServiceRequestSuccess tells whether all three arrived, and a MessageEvent from
 * "RequestService" ("success" or "fail") lets MainActivity show them. ChoicenessFragment stops it.
 */
public class RequestService extends Service {

    private String adJson;
    private String recomJson;
    private String mulSubJson;
    /**
     * One bit per finished request; onFinish may run more than once for one request.
     */
    private int finished;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reset so that replies from an earlier start are not counted for this one.
        adJson = null;
        recomJson = null;
        mulSubJson = null;
        finished = 0;
        // Data of an earlier start must not be shown as this one's.
        SPUtil.putString(this, "Service_ChoicenessADData", "");
        SPUtil.putString(this, "Service_DayRecomData", "");
        SPUtil.putString(this, "Service_MulSubject", "");
        // Reads true until all three requests have finished.
        SPUtil.putBoolean(this, "isServiceRequestSuccess", true);

        ClientApi.getIns().getChoicenessADData(new DefaultObserver() {
            @Override
            public void onSuccess(String result) {
                adJson = result;
            }

            @Override
            public void onFinish() {
                // The three requests use bits 1, 2 and 4, so all three finished gives 7.
                onRequestFinish(1);
                super.onFinish();
            }
        });
        ClientApi.getIns().getDayRecomData(new DefaultObserver() {
            @Override
            public void onSuccess(String result) {
                recomJson = result;
            }

            @Override
            public void onFinish() {
                onRequestFinish(2);
                super.onFinish();
            }
        });
        ClientApi.getIns().getMulSubject(new DefaultObserver() {
            @Override
            public void onSuccess(String result) {
                mulSubJson = result;
            }

            @Override
            public void onFinish() {
                onRequestFinish(4);
                super.onFinish();
            }
        });
        // The system does not restart the service if it is killed, and the SP values then stay as
        // cleared above.
        return START_NOT_STICKY;
    }

    /**
     * Runs on the main thread (the replies are observed there).
     */
    private void onRequestFinish(int bit) {
        // Once the value is 7, later calls are ignored, so the results are stored and posted only
        // once.
        if (finished == 7) {
            return;
        }
        finished |= bit;
        if (finished != 7) {
            return;
        }
        // One empty reply fails the whole set. The three SP values then stay "" as set in
        // onStartCommand.
        boolean isSuccess = !TextUtils.isEmpty(adJson) && !TextUtils.isEmpty(recomJson)
                && !TextUtils.isEmpty(mulSubJson);
        if (isSuccess) {
            SPUtil.putString(this, "Service_ChoicenessADData", adJson);
            SPUtil.putString(this, "Service_DayRecomData", recomJson);
            SPUtil.putString(this, "Service_MulSubject", mulSubJson);
        }
        SPUtil.putBoolean(this, "isServiceRequestSuccess", isSuccess);
        EventBus.getDefault().post(new MessageEvent(isSuccess ? "success" : "fail", "RequestService", ""));
    }
}
