/*
 * Contract for the main screen. It covers three things: an update check, an auth login and a login
 * check. The first two take a String-to-String map, and each model call reports to a
 * DefaultObserver. The view has a bean callback for an update and for a login, plus two bean-less
 * callbacks.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.LoginBean;
import com.lanveno.market.activity.bean.MainBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class MainContract {

    public interface IMainView extends BaseView {

        void showMainUpdate(MainBean mainBean);

        void showAuthLogin(LoginBean loginBean);

        /**
         * Alternative to showMainUpdate that carries no bean.
         */
        void noMainUpdate();

        void loginExceed();
    }

    public interface IMainModel extends BaseModel {

        void getMainUpdate(HashMap<String, String> map, DefaultObserver defaultObserver);

        void getAuthLogin(HashMap<String, String> map, DefaultObserver defaultObserver);

        /**
         * Unlike the other two model calls, checkLogin takes no map.
         */
        void checkLogin(DefaultObserver defaultObserver);
    }

    public static abstract class AbstractMainPresenter extends BasePresenter<IMainView, IMainModel> {

        public abstract void requestMainUpdate(HashMap<String, String> map);

        public abstract void requestAuthLogin(HashMap<String, String> map);

        public abstract void checkLogin();
    }
}
