/*
 * Passes a ranking-list request with its string parameter map and observer straight to
 * ClientApi.getRankingList.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.RankingContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class RankingModel implements RankingContract.IRankingModel {

    @Override
    public void getRankingList(HashMap<String, String> params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getRankingList(params, defaultObserver);
    }

    /**
     * Nothing to release, as the class has no fields.
     */
    @Override
    public void detachView() {

    }

}
