/*
 * Forwards a similar-app list request to ClientApi.getSimilarApp. AppDetailModel and SubjectModel
 * use the same call, so all three share its parameters and behaviour.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.SimilarAppContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

/**
 * 模块SimilarApp 需要操作的业务
 *
 */
public class SimilarAppModel implements SimilarAppContract.ISimilarAppModel {


    @Override
    public void requestSimilarAppList(HashMap hashMap, DefaultObserver observer) {
        ClientApi.getIns().getSimilarApp(hashMap, observer);
    }

    @Override
    public void detachView() {

    }
}
