/*
 * Reaches ClientApi for search: getHot asks for hot searches with no parameters, and getResult
 * forwards a raw parameter map. Both pass the observer along.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.SearchContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class SearchModel implements SearchContract.ISearchModel {
    @Override
    public void getHot(DefaultObserver defaultObserver) {
        ClientApi.getIns().getSearchHot(defaultObserver);
    }

    @Override
    public void getResult(HashMap params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getSearchResult(params, defaultObserver);
    }

    /**
     * No fields exist, so detaching frees nothing.
     */
    @Override
    public void detachView() {

    }
}
