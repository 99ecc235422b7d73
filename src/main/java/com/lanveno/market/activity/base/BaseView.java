package com.lanveno.market.activity.base;

/**
 * 所有 View 接口的标记
 */
public interface BaseView {
}
