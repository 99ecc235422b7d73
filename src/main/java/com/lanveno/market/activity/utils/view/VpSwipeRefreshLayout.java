/*
 * Decides per gesture whether the refresh layout may intercept touches. ACTION_DOWN records the
 * start point. Once a MOVE has gone past the touch slop more sideways than down, the rest of the
 * gesture is left to the children. Every other event goes through SwipeRefreshLayout's own
 * interception.
 */
package com.lanveno.market.activity.utils.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that leaves horizontal drags to a pager (banner, ViewPager) inside it.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX;
    private float startY;
    private boolean isPagerDragged;
    private final int touchSlop;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Each gesture starts undecided.
                isPagerDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture counts as horizontal it stays so until UP or CANCEL, even if it
                // later turns vertical.
                if (isPagerDragged) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example with a slop of 16: dx 20 and dy 5 hands the gesture off, while dx 20 and
                // dy 25 keeps the vertical pull-to-refresh path.
                if (dx > touchSlop && dx > dy) {
                    isPagerDragged = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPagerDragged = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
