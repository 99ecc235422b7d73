/*
 * Runs the main screen's three background checks. requestMainUpdate asks for an update and calls
 * showMainUpdate with the parsed MainBean, or noMainUpdate when the request fails.
 * requestAuthLogin sends the caller's parameters and passes the parsed LoginBean to showAuthLogin.
 * checkLogin ignores the response on success and only reacts to failure code "1005", by calling
 * loginExceed. Each method sends nothing if no view is attached.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.LoginBean;
import com.lanveno.market.activity.bean.MainBean;
import com.lanveno.market.activity.constract.MainContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.MainModel;

import java.util.HashMap;

public class MainPresenter extends MainContract.AbstractMainPresenter {

    @Override
    public MainContract.IMainModel attachModel() {
        return new MainModel();
    }

    @Override
    public void requestMainUpdate(HashMap<String, String> params) {

        final MainContract.IMainView view = getView();

        if (view == null) {
            return;
        }


        final MainContract.IMainModel model = getModel();
        if (model != null) {

            model.getMainUpdate(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    MainBean bean = new Gson().fromJson(source, MainBean.class);
                    view.showMainUpdate(bean);
                }

                @Override
                public void onFail(String codeMsg) {
                    // The base failure handling runs first, then the view is told there is no
                    // update, so a failed check counts the same as having no update.
                    super.onFail(codeMsg);
                    view.noMainUpdate();
                }
            });

        }

    }

    @Override
    public void requestAuthLogin(HashMap<String, String> params) {

        final MainContract.IMainView view = getView();

        if (view == null) {
            return;
        }


        final MainContract.IMainModel model = getModel();
        if (model != null) {

            model.getAuthLogin(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    // The auth-login response uses the same LoginBean shape as the login screen.
                    LoginBean bean = new Gson().fromJson(source, LoginBean.class);
                    view.showAuthLogin(bean);
                }

                @Override
                public void onFail(String codeMsg) {

                    // Only the base observer's handling runs, so the view gets no call when auth
                    // login fails.
                    super.onFail(codeMsg);

                }
            });

        }

    }

    @Override
    public void checkLogin() {
        final MainContract.IMainView view = getView();

        if (view == null) {
            return;
        }


        final MainContract.IMainModel model = getModel();
        if (model != null) {

            // A successful check needs no action, so onSuccess is left empty.
            model.checkLogin(new DefaultObserver() {
                @Override
                public void onSuccess(String source) {

                }

                @Override
                public void onFail(String codeMsg) {
                    // Only the code string "1005" leads to loginExceed; any other failure code is
                    // ignored here, and super.onFail is not called.
                    if("1005".equals(codeMsg)) {
                        view.loginExceed();
                    }
                }
            });
        }
    }
}
