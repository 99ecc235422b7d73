/*
 * Drives a TextView countdown with a CountDownTimer that ticks once a second and writes the
 * remaining whole seconds. type is read on every tick and again at the end, so it can change while
 * the countdown runs. The finish callback is optional and runs after the final text is set.
 */
package com.lanveno.market.activity.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时: type 0 为开屏 "跳过 Ns", type 1 为验证码 "Ns后重发", 结束时显示 "重新获取"
 */
public class CountDownUtil {
    private final TextView textView;
    private final long millis;
    private int type;
    private OnFinish onFinish;
    private CountDownTimer timer;

    public CountDownUtil(TextView textView, long millis) {
        this.textView = textView;
        this.millis = millis;
    }

    public CountDownUtil setType(int type) {
        this.type = type;
        return this;
    }

    public void setOnFinish(OnFinish onFinish) {
        this.onFinish = onFinish;
    }

    public void start() {
        // Restarting cancels the old timer, so two timers never write to the same view.
        if (timer != null) {
            timer.cancel();
        }
        // Shows the full time at once, before the first tick arrives.
        showText(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Only type 1 changes the text at the end; otherwise the last value shown stays.
                if (type == 1) {
                    textView.setText("重新获取");
                }
                if (onFinish != null) {
                    onFinish.onFinish();
                }
            }
        };
        timer.start();
    }

    private void showText(long millisUntilFinished) {
        // Rounds up so a partial second still counts: 4200 ms shows 5, 1 ms shows 1, and 0 ms
        // shows 0.
        long second = (millisUntilFinished + 999) / 1000;
        textView.setText(type == 1 ? second + "s后重发" : "跳过 " + second + "s");
    }

    public interface OnFinish {
        void onFinish();
    }
}
