/*
 * A ViewPager that swallows an IllegalArgumentException thrown while deciding whether to intercept
 * a touch event, such as during a multi-finger touch.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 
 * 解决viewpage多点触摸抛出的异常
 * */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        try
        {
            return super.onInterceptTouchEvent(event);
        }
        catch (IllegalArgumentException ex) {
        }
        // When the parent check throws, the event is not intercepted and stays with the child
        // views.
        return false;
    }
}
