/*
 * Declares toolbar setters for title, background color and item clicks; setToolMenu takes an int
 * and returns a Menu.
 */
package com.lanveno.market.interfaces;

import android.support.v7.widget.Toolbar;
import android.view.Menu;

/** 
 * Desc: Toolbar接口
 */
public interface IToolbar {
    void setTitle(String title);
    void setToolBackground(int color);
   Menu setToolMenu(int menu);
    void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener);
}
