/*
 * Callbacks for login completion, with success flag, action and message, and for logout.
 */
package com.lanveno.market.interfaces;

/** 
 * Desc: 登录监听接口
 */
public interface LoginListener {
    public void onLoginComplete(boolean successed, int action, String msg);

    /*
        退出登陆
         */
    public void onLogout(int action);
}
