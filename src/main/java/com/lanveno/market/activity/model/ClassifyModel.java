/*
 * Fetches the classification ads and the classification list through ClientApi, neither with
 * parameters. The observer passed in is handed on as is.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.ClassifyContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

public class ClassifyModel implements ClassifyContract.IClassifyModel {

    /**
     * 请求分类的ＡＤ数据.
     *
     * @param defaultObserver
     */
    @Override
    public void getClassifyAD(DefaultObserver defaultObserver) {
        ClientApi.getIns().getClassifyAD(defaultObserver);
    }

    /**
     * 请求分类的列表数据.
     *
     * @param defaultObserver
     */
    @Override
    public void getClassifyList(DefaultObserver defaultObserver) {
        ClientApi.getIns().getClassifyList(defaultObserver);
    }

    /**
     * Nothing to release, because the class keeps no state between calls.
     */
    @Override
    public void detachView() {

    }
}
