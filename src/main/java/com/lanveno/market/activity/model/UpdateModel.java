/*
 * Routes getUpdateList to ClientApi.getUpdateData with the caller's string parameter map and
 * observer, keeping nothing between calls.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.UpdateContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class UpdateModel implements UpdateContract.IUpdateModel {

    @Override
    public void getUpdateList(HashMap<String, String> params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getUpdateData(params, defaultObserver);
    }

    /**
     * Empty because there is no state to release.
     */
    @Override
    public void detachView() {

    }

}
