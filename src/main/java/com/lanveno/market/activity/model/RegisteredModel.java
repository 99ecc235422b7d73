/*
 * Forwards two registration requests to ClientApi, each with a string parameter map.
 * getRegisteredList goes to getRegisteredUpdate, and getUserCode goes to the API call of the same
 * name.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.RegisteredContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class RegisteredModel implements RegisteredContract.IRegisteredModel {

    @Override
    public void getRegisteredList(HashMap<String,String> params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getRegisteredUpdate(params, defaultObserver);
    }

    @Override
    public void getUserCode(HashMap<String,String> params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getUserCode(params, defaultObserver);
    }

    /**
     * Empty, as the class keeps no fields.
     */
    @Override
    public void detachView() {

    }

}
