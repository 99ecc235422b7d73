/*
 * Supplies a custom toolbar action view that holds an icon and a notification tip. Clicks on the
 * view are forwarded to a stored toolbar listener together with a stored menu item. The icon and
 * tip methods read the inflated view, so they only work after onCreateActionView has run.
 */
package com.lanveno.market.components;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;

/**
 * 工具栏用户个人中心按钮
 * */
public class MenuUserActionProvider extends ActionProvider{
    
    private Toolbar.OnMenuItemClickListener mClickListener;
    
    private MenuItem mMenuItem;
    
    private View mMenu;

    public MenuUserActionProvider(Context context) {
        super(context);
    }
    
    /**
     * The listener and the item are kept together. A click passes this exact item to the listener.
     */
    public void setMenuClickListener(Toolbar.OnMenuItemClickListener menuClickListener, MenuItem menuItem) {
        mClickListener = menuClickListener;
        mMenuItem = menuItem;
    }
    
    /**
     * 设置图标
     * */
    public void setMenuIcon(int resId) {
        ImageView icon = getMenuIcon();
        icon.setImageResource(resId);
    }
    
    public ImageView getMenuIcon() {
        return (ImageView) mMenu.findViewById(R.id.menu_icon);
    }
    
    /**
     * A positive arg shows the tip and zero or less hides it. The tip text is always a single
     * space, so no count is shown.
     */
    public void showNotifyTip(int arg) {
        TextView notifyTip = (TextView) mMenu.findViewById(R.id.notify_tip);
        notifyTip.setVisibility(arg > 0 ? View.VISIBLE : View.GONE);
        notifyTip.setText(" ");
    }

    @Override
    public View onCreateActionView() {
        // The view is inflated without a parent, and a new view replaces mMenu each time this is
        // called.
        mMenu = LayoutInflater.from(getContext()).inflate(R.layout.menu_user_action_view_lay, null);
        mMenu.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (mClickListener != null) {
                    mClickListener.onMenuItemClick(mMenuItem);
                }
            }
        });
        return mMenu;
    }

}
