/*
 * Forwards three requests to ClientApi: an update check and an auth login, each with a string map,
 * and a login check. The observer goes through unchanged in each case.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.MainContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

/**
 * 模块IMain，请求的数据处理来自http
 *
 */

public class MainModel implements MainContract.IMainModel {


    @Override
    public void getMainUpdate(HashMap<String, String> params, DefaultObserver defaultObserver) {
        ClientApi.getIns().getMainUpdate(params, defaultObserver);
    }

    @Override
    public void getAuthLogin(HashMap<String, String> hashMap, DefaultObserver defaultObserver) {
        ClientApi.getIns().getAuthLogin(hashMap, defaultObserver);
    }

    @Override
    public void checkLogin(DefaultObserver defaultObserver) {
        // This is the only one of the three calls that carries no parameter map.
        ClientApi.getIns().checkLogin(defaultObserver);

    }

    /**
     * Empty, since no fields are held.
     */
    @Override
    public void detachView() {

    }
}
