/*
 * Contract for login. The presenter takes a String-to-String map and passes it to the model, which
 * reports to a DefaultObserver. The view receives a LoginBean.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.LoginBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class LoginContract {
    public interface ILoginView extends BaseView {
        void showLogin(LoginBean loginBean);
    }

    public interface ILoginModel extends BaseModel {
        /**
         * Receives the same map type that requestLogin is given.
         */
        void getLoginList(HashMap<String, String> map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractLoginPresenter extends BasePresenter<ILoginView, ILoginModel> {
        public abstract void requestLogin(HashMap<String, String> map);
    }
}
