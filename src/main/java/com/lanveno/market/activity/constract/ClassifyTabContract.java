/*
 * Contract for a classify tab. The presenter takes a String-to-String map and the model turns it
 * into a request reporting to a DefaultObserver. The view receives the result as a
 * ClassifyTabBean.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.ClassifyTabBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class ClassifyTabContract {
    public interface IClassifyTabView extends BaseView {
        void showClassifyTab(ClassifyTabBean classifyTabBean);
    }

    public interface IClassifyTabModel extends BaseModel {
        /**
         * Takes the same HashMap<String, String> type that requestClassifyTab receives from its
         * caller.
         */
        void getClassifyTabList(HashMap<String, String> map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractClassifyTabPresenter extends BasePresenter<IClassifyTabView, IClassifyTabModel> {
        public abstract void requestClassifyTab(HashMap<String, String> map);
    }
}
