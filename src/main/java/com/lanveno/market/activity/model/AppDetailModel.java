/*
 * Passes the app-detail and similar-app requests, each with a parameter map, straight to
 * ClientApi.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.AppDetailContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

/**
 * 模块IApp 需要操作的业务
 *
 */
public class AppDetailModel implements AppDetailContract.IAppDetailModel {


    @Override
    public void requestAppDetail(HashMap hashMap, DefaultObserver observer) {
        ClientApi.getIns().getAppDetail(hashMap, observer);
    }

    @Override
    public void requestSimilarApp(HashMap hashMap, DefaultObserver observer) {
        // SimilarAppModel and SubjectModel.requestSubSimilarApp use this same ClientApi call, so
        // changing it affects all three.
        ClientApi.getIns().getSimilarApp(hashMap, observer);
    }

    @Override
    public void detachView() {

    }
}
