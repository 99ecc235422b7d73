/*
 * Adds two hidden full-width views to the activity's decor view, one at the top sized to the
 * status bar and one at the bottom sized to the navigation bar, and lets callers show and colour
 * each one. The constructor needs the window's decor view. setTintColorFixLayout needs the content
 * view already set, so it belongs after setContentView.
 */
package com.lanveno.market.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours translucent system bars: a tint view sits in the window's decor view over each bar.
 */
public class SystemBarTintManager {

    private Activity mActivity;
    private View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = addTintView(decorView, getDimension("status_bar_height"), Gravity.TOP);
        // Each height comes from the system dimen resource of that name; a missing resource gives
        // 0, which makes an empty view.
        mNavBarTintView = addTintView(decorView, getDimension("navigation_bar_height"), Gravity.BOTTOM);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintColor(int color) {
        mNavBarTintView.setBackgroundColor(color);
    }

    /**
     * Keeps the content out from under the tinted bars.
     */
    public void setTintColorFixLayout() {
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            // Only the first child of the content frame is changed, so that child is padded by the
            // system-bar insets; with no child nothing happens.
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    private View addTintView(ViewGroup decorView, int height, int gravity) {
        View view = new View(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        // Stays hidden until the matching set...TintEnabled(true) call.
        view.setVisibility(View.GONE);
        decorView.addView(view);
        return view;
    }

    private int getDimension(String name) {
        int id = mActivity.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? mActivity.getResources().getDimensionPixelSize(id) : 0;
    }
}
