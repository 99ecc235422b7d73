/*
 * Forwards three account requests to ClientApi.getIns(): an icon file upload, an account change
 * given as a map of fields, and logout. Each one hands the caller's observer through unchanged.
 */
package com.lanveno.market.activity.model;

import com.lanveno.market.activity.constract.AccuntManagementContract;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;

import java.io.File;
import java.util.HashMap;

public class AccuntManagementModel implements AccuntManagementContract.IAccuntManagementModel {


    @Override
    public void upIconChange(File file, DefaultObserver observer) {
        ClientApi.getIns().upIconFile(file, observer);

    }

    @Override
    public void upAccountChange(HashMap hashMap, DefaultObserver observer) {
        ClientApi.getIns().accountChange(hashMap, observer);
    }

    @Override
    public void logout(DefaultObserver observer) {

        ClientApi.getIns().accountLogout(observer);
    }

    /**
     * Empty because the class keeps no fields to release.
     */
    @Override
    public void detachView() {

    }

}
