/*
 * Forwards getRecommend calls to ClientApi.getGuideData, so the method name and the API name
 * differ. The params and observer pass through unchanged.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.GuideContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class GuideModel implements GuideContract.IGuideModel {
    @Override
    public void getRecommend(HashMap params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getGuideData(params, defaultObserver);
    }

    @Override
    public void detachView() {
    }

}
