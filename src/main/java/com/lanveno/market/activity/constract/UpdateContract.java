/*
 * Contract for updates. The presenter's String-to-String map goes to the model, which reports to a
 * DefaultObserver. The view receives an UpdateBean.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.UpdateBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class UpdateContract {

    public interface IUpdateView extends BaseView {

        void showUpdate(UpdateBean updateBean);
    }

    public interface IUpdateModel extends BaseModel {

        void getUpdateList(HashMap<String, String> map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractUpdatePresenter extends BasePresenter<IUpdateView, IUpdateModel> {

        /**
         * Takes the same map type as getUpdateList.
         */
        public abstract void requestUpdate(HashMap<String, String> map);
    }
}
