/*
 * Handles the registration screen's two requests, both driven by parameters the caller supplies.
 * requestRegistered submits the registration, parses the response into a RegisteredBean and passes
 * it to showRegistered. requestUserCode asks for a code and gives the raw response string to
 * showUserCode without parsing it. In both, failures are left to DefaultObserver and nothing is
 * sent without an attached view.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.RegisteredBean;
import com.lanveno.market.activity.constract.RegisteredContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.RegisteredModel;

import java.util.HashMap;

public class RegisteredPresenter extends RegisteredContract.AbstractRegisteredPresenter {

    @Override
    public RegisteredContract.IRegisteredModel attachModel() {
        return new RegisteredModel();
    }

    @Override
    public void requestRegistered(HashMap<String, String> params) {

        final RegisteredContract.IRegisteredView view = getView();

        if (view == null) {
            return;
        }


        final RegisteredContract.IRegisteredModel model = getModel();
        if (model != null) {

            model.getRegisteredList(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    // The whole registration response is mapped onto RegisteredBean by a new Gson
                    // instance.
                    RegisteredBean bean=new Gson().fromJson(source,RegisteredBean.class);
                    view.showRegistered(bean);
                }

                @Override
                public void onFail(String codeMsg) {

                    // The base observer's failure handling is all that runs; the view is not told.
                    super.onFail(codeMsg);

                }
            });

        }

    }

    @Override
    public void requestUserCode(HashMap<String, String> params) {
        final RegisteredContract.IRegisteredView view = getView();

        if (view == null) {
            return;
        }


        final RegisteredContract.IRegisteredModel model = getModel();
        if (model != null) {
            model.getUserCode(params, new DefaultObserver() {
                @Override
                public void onSuccess(String userCode) {

                    // The view receives the raw string as returned, so any JSON decoding is left
                    // to the view.
                    view.showUserCode(userCode);


                }

                @Override
                public void onFail(String codeMsg) {

                    // A failed code request gets only the base handling; showUserCode is not
                    // called.
                    super.onFail(codeMsg);

                }
            });

        }

    }

}
