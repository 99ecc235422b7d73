/*
 * Contract for registration. It has two request pairs, one for a user code and one for the
 * registration itself. Both take String-to-String maps and report through a DefaultObserver. The
 * view gets the code as a plain String and the registration result as a RegisteredBean.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.RegisteredBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class RegisteredContract {

    public interface IRegisteredView extends BaseView {

        /**
         * Receives a plain String, not a bean like showRegistered.
         */
        void showUserCode(String code);

        void showRegistered(RegisteredBean registeredBean);
    }

    public interface IRegisteredModel extends BaseModel {

        /**
         * Receives the same map type as the presenter's requestUserCode.
         */
        void getUserCode(HashMap<String, String> map, DefaultObserver defaultObserver);

        void getRegisteredList(HashMap<String, String> map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractRegisteredPresenter extends BasePresenter<IRegisteredView, IRegisteredModel> {

        public abstract void requestUserCode(HashMap<String, String> map);

        public abstract void requestRegistered(HashMap<String, String> map);
    }
}
