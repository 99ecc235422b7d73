package com.lanveno.market.interfaces;

/** 
 * Desc: 每秒都会执行到的方法接口
 */
public interface ICountDownTask {
	/**
	 * 每秒执行到的方法回调
	 * @param second
	 */
    void onSetCountDown(int second);
}
