/*
 * Hands a recommended-list request, with its string parameter map and the observer, to
 * ClientApi.getRecommendedList without changing them.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.RecommendedContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class RecommendedModel implements RecommendedContract.IRecommendedModel {


    @Override
    public void getRecommendedList(HashMap<String, String> params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getRecommendedList(params, defaultObserver);
    }

    /**
     * Empty because no state is held here.
     */
    @Override
    public void detachView() {

    }

}
