/*
 * Animates a view's layout height between two pixel values. Each animated integer is written into
 * the view's LayoutParams and passed to an optional listener. Build it with the range, then call
 * start with a duration in milliseconds.
 */
package com.lanveno.market.activity.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnim {
    ValueAnimator animator = null;
    HeightAnimListener listener;

    public HeightAnim(final View view, int start, int end){
        animator = ValueAnimator.ofInt(start,end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // getLayoutParams returns null for a view that has no params yet, so the view must
                // be laid out or given params before start.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);
                // The listener is read on every frame, so it can be set or replaced after start.
                if(listener != null){
                    listener.onUpdate(value);
                }
            }
        });
    }

    public void start(int duration){
        animator.setDuration(duration).start();

    }

    public void setHeightAnimListener(HeightAnimListener listener){
        this.listener = listener;
    }

    public interface HeightAnimListener{
        public void onUpdate(int value);
    }
}
