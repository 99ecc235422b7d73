/*
 * Lets callers poll whether scrolling is currently in progress.
 */
package com.lanveno.market.interfaces;

/** 
 * Desc: 软件滚动状态监听接口
 */
public interface ScrollingStateObserver {
	public boolean isScrolling();
}
