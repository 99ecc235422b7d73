/*
 * Applies title, navigation icon, menu and colours to a support Toolbar and to the hosting
 * activity's status and navigation bars. Toolbar calls go straight to the held Toolbar. The two
 * bar-colour methods first hand the work to the activity when it is an AbstractActivity. Otherwise
 * they branch on API level: on Lollipop and later they set the window's bar colours directly, and
 * on older versions they make the status bar translucent and use a lazily created
 * SystemBarTintManager that both methods share.
 */
package com.lanveno.market.control;

import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanveno.market.activity.AbstractActivity;
import com.lanveno.market.interfaces.IStatusToolbar;
import com.lanveno.market.util.SystemBarTintManager;

public class StatusAndToolbarControl implements IStatusToolbar {

    private Toolbar mToolbar;
    private ActionBarActivity mActivity;
    /**
     * Created on the first pre-Lollipop colour call and reused by both bar methods, so status and
     * navigation tints live on one manager.
     */
    private SystemBarTintManager mTintManager;


    /**
     * Both references are kept for the object's lifetime and are not null-checked, so a null
     * toolbar fails at the first toolbar call.
     */
    public StatusAndToolbarControl(ActionBarActivity activity, Toolbar toolbar) {
        mToolbar = toolbar;
        mActivity = activity;
    }

    /**
     * 设置返回栏的title
     *
     * @param title
     */

    @Override
    public void setTitle(String title) {
        mToolbar.setTitle(title);
    }


    /**
     * 设置返回栏目icon的样式，和点击事件
     *
     * @param imgRes
     * @param imageClick
     */
    public void setNavigationUp(int imgRes, View.OnClickListener imageClick) {
        mToolbar.setNavigationIcon(imgRes);
        mToolbar.setNavigationOnClickListener(imageClick);
    }

    /**
     * 设置toolbar背景
     */

    @Override
    public void setToolBackground(int colorId) {
        // setBackgroundColor takes a resolved ARGB colour value, so colorId must be a colour, not
        // a colour resource id; the same holds for the window colour calls below.
        mToolbar.setBackgroundColor(colorId);
    }

    /**
     * 修改statuBar颜色
     */

    @Override
    public void setStatusBarBackground(int colorId) {
        // An AbstractActivity colours its own bars, so none of the window flags below are touched
        // for it.
        if (mActivity instanceof AbstractActivity) {
            ((AbstractActivity) mActivity).setStatusBarBackground(colorId);
            return;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            // The window only paints setStatusBarColor when it draws system bar backgrounds, so
            // the flag is added before the colour is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorId);

        } else {
            Window window = mActivity.getWindow();
            // A translucent status bar lets content extend under it, so the tint view the manager
            // draws there becomes visible.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mTintManager == null) {
                mTintManager = new SystemBarTintManager(mActivity);
            }
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintColor(colorId);
            mTintManager.setTintColorFixLayout();
        }
    }


    /**
     * 设置底部导航栏的颜色
     *
     */
    @Override
    public void setNavigatorBackground(int colorId) {
        if (mActivity instanceof AbstractActivity) {
            ((AbstractActivity) mActivity).setNavigatorBackground(colorId);
            return;
        }

        // Same split as setStatusBarBackground; on the pre-Lollipop path the shared manager keeps
        // any status tint enabled earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(colorId);

        } else {

            Window window = mActivity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (mTintManager == null) {
                mTintManager = new SystemBarTintManager(mActivity);
            }
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setNavigationBarTintColor(colorId);
            mTintManager.setTintColorFixLayout();

        }
    }


    /**
     * 设置WindowTitle的Menu
     *
     * @param menuRes
     */
    @Override
    public Menu setToolMenu(int menuRes) {
        // Clearing first stops repeated calls from adding duplicate items; the returned Menu is
        // the freshly inflated one, for the caller to adjust.
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(menuRes);
        return mToolbar.getMenu();
    }

    /**
     * 设置WindowToolBar右边菜单的监听
     *
     * @param listener
     */
    @Override
    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        mToolbar.setOnMenuItemClickListener(listener);
    }


}
