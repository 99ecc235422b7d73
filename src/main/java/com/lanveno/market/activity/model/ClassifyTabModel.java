/*
 * Sends a category-tab list request with a string parameter map to ClientApi, passing the caller's
 * observer along.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.ClassifyTabContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class ClassifyTabModel implements ClassifyTabContract.IClassifyTabModel {


    @Override
    public void getClassifyTabList(HashMap<String, String> params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getClassifyTabList(params, defaultObserver);
    }

    /**
     * Empty, as there are no fields to clear.
     */
    @Override
    public void detachView() {

    }
}
