/*
 * A single process-wide stack of activities: callers push and remove entries, and currentActivity
 * returns the most recently pushed one that is still present.
 */
package com.lanveno.market.activity.utils;

import android.support.v7.app.AppCompatActivity;

import java.util.Stack;

/**
 * Activity 栈, 由 BaseActivity 维护
 */
public class AppManager {
    private static AppManager instance;
    /**
     * Stack extends the synchronized Vector, so each add and remove is atomic on its own.
     */
    private final Stack<AppCompatActivity> activityStack = new Stack<>();

    public static AppManager getIns() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(AppCompatActivity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(AppCompatActivity activity) {
        // Removes the first equal entry; an activity that was never added leaves the stack
        // unchanged.
        activityStack.remove(activity);
    }

    /**
     * 当前(最后压入)的 Activity, 没有时为 null
     */
    public AppCompatActivity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
