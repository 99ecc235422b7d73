/*
 * Requests a single topic's detail through ClientApi.getSingleSubDetail and its related apps
 * through getSimilarApp. Each request takes a raw parameter map and the caller's observer.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.SubjectContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

/**
 * 分类专题的业务
 *
 */
public class SubjectModel implements SubjectContract.ISubjectModel {


    @Override
    public void requestSubjectDetail(HashMap hashMap, DefaultObserver observer) {
        ClientApi.getIns().getSingleSubDetail(hashMap, observer);
    }

    @Override
    public void requestSubSimilarApp(HashMap hashMap, DefaultObserver observer) {
        // Shares ClientApi.getSimilarApp with AppDetailModel and SimilarAppModel.
        ClientApi.getIns().getSimilarApp(hashMap, observer);
    }

    @Override
    public void detachView() {

    }
}
