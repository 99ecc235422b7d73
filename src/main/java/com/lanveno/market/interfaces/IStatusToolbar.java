/*
 * Extends IToolbar with color setters for the status bar and navigator.
 */
package com.lanveno.market.interfaces;

/** 
 * Desc: 状态栏Toolbar接口
 */
public interface IStatusToolbar extends IToolbar {
    void setStatusBarBackground(int color);
    void setNavigatorBackground(int color);
}
