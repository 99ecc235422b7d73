/*
 * Contract for second-level classification. The presenter takes a map and a mark and asks the
 * model, which reports to a DefaultObserver. The view gets a SecondClassifyBean or a requestFail
 * callback.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.SecondClassifyBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class SecondClassifyContract {
    public interface ISecondClassifyView extends BaseView {
        void showSecondClassify(SecondClassifyBean secondClassifyBean);

        /**
         * Failure callback that carries no detail.
         */
        void requestFail();
    }

    public interface ISecondClassifyModel extends BaseModel {
        void getSecondClassifyList(HashMap<String, String> map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractSecondClassifyPresenter extends BasePresenter<ISecondClassifyView, ISecondClassifyModel> {
        /**
         * mark is extra to the map, and getSecondClassifyList has no parameter for it.
         */
        public abstract void requestSecondClassify(HashMap<String, String> map, String mark);
    }
}
