/*
 * Defines the account-management contract. The view has callbacks for a finished icon upload, a
 * nickname change, a logout and a general request completion. Each model call hands its outcome to
 * a DefaultObserver. The abstract presenter is typed over both through BasePresenter.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.http.DefaultObserver;

import java.io.File;
import java.util.HashMap;

public class AccuntManagementContract {

    public interface IAccuntManagementView extends BaseView {

        void upIconComplete(String imgUrl);

        void upNickComplete(String nickname);

        void logoutComplete();

        void requestComplete();
    }

    public interface IAccuntManagementModel extends BaseModel {

        void upIconChange(File file,DefaultObserver defaultObserver);

        /**
         * The presenter's upNickChange takes one nickname, but this model call takes a raw HashMap
         * of request fields.
         */
        void upAccountChange(HashMap map,DefaultObserver defaultObserver);

        void logout(DefaultObserver defaultObserver);
    }

    public static abstract class AbstractAccuntManagementPresenter extends BasePresenter<IAccuntManagementView,IAccuntManagementModel>{

        public abstract void upIconChange(File file);

        public abstract void upNickChange(String nickname);

        public abstract void logout();
    }
}
