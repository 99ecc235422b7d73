/*
 * Passes a second-level classification list request with its string map to
 * ClientApi.getSecondClassifyList, together with the caller's observer.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.SecondClassifyContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class SecondClassifyModel implements SecondClassifyContract.ISecondClassifyModel {


    @Override
    public void getSecondClassifyList(HashMap<String, String> map, DefaultObserver defaultObserver) {
        ClientApi.getIns().getSecondClassifyList(map, defaultObserver);

    }

    /**
     * Left empty since the class stores no state.
     */
    @Override
    public void detachView() {

    }


}
