/*
 * Routes getLoginList to ClientApi.getLoginUpdate with the caller's string map and observer.
 * Nothing is kept between calls.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.LoginContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class LoginModel implements LoginContract.ILoginModel {

    @Override
    public void getLoginList(HashMap<String, String> params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getLoginUpdate(params, defaultObserver);
    }

    /**
     * Left empty because the class holds no fields.
     */
    @Override
    public void detachView() {

    }

}
