/*
 * Reports progress as a percentage plus finished and total counts, returning a boolean.
 */
package com.lanveno.market.interfaces;

/** 
 * Desc: Market 进度更新监听接口
 */
public interface MarketProgressUpateListener {
    public boolean onProgressUpdate(int percent, long finish, long total);
}
