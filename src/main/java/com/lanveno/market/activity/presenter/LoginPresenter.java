/*
 * Sends a login request with the caller's parameters. The model's getLoginList handles the
 * request, and a successful response is parsed with Gson into a LoginBean and handed to
 * view.showLogin. Failures are left to DefaultObserver, and nothing is sent if no view is
 * attached.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.LoginBean;
import com.lanveno.market.activity.constract.LoginContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.LoginModel;

import java.util.HashMap;

public class LoginPresenter extends LoginContract.AbstractLoginPresenter {

    @Override
    public LoginContract.ILoginModel attachModel() {
        return new LoginModel();
    }

    @Override
    public void requestLogin(HashMap<String, String> params) {

        final LoginContract.ILoginView view = getView();

        if (view == null) {
            return;
        }


        final LoginContract.ILoginModel model = getModel();
        if (model != null) {

            // The params map is passed through unchanged, so the caller must already have put in
            // every field the login request needs.
            model.getLoginList(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    LoginBean bean =new Gson().fromJson(source,LoginBean.class);

                    view.showLogin(bean);
                }

                @Override
                public void onFail(String codeMsg) {

                    // Only the base observer's handling runs on failure; the view receives no
                    // callback.
                    super.onFail(codeMsg);

                }
            });

        }

    }
}
