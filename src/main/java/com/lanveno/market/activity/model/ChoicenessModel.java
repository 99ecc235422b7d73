/*
 * Issues three requests that take no parameters through ClientApi.getIns(): ad data, daily
 * recommendations and multi-topic entries, as the Javadoc names them. Each passes the caller's
 * observer along.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.ChoicenessContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

/**
 * Holds no fields, so every call is independent of earlier ones.
 */
public class ChoicenessModel implements ChoicenessContract.IChoicenessModel {


    /**
     * 请求AD数据.
     *
     * @param defaultObserver 结果回调
     */
    @Override
    public void requestADData(DefaultObserver defaultObserver) {
        ClientApi.getIns().getChoicenessADData(defaultObserver);
    }

    /**
     * 请求每日推荐.
     *
     * @param defaultObserver 结果回调
     */
    @Override
    public void requestDayRecom(DefaultObserver defaultObserver) {
        ClientApi.getIns().getDayRecomData(defaultObserver);
    }

    /**
     * 多功能专题入口设置.
     *
     * @param defaultObserver 请求后结果返回
     */
    @Override
    public void requestMulSubject(DefaultObserver defaultObserver) {
        ClientApi.getIns().getMulSubject(defaultObserver);
    }

    /**
     * Nothing to release on detach, since no state is kept.
     */
    @Override
    public void detachView() {

    }
}
