/*
 * Contract for the similar-apps list. The presenter takes an app id, a package name and a page,
 * all as strings. The model takes a raw HashMap and reports to a DefaultObserver. The view
 * receives a SimilarAppBean.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.SimilarAppBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

/**
 * Module: 相似应用
 * View - Presenter 契约
 * Presenter - Model 契约
 */


public class SimilarAppContract {

    public interface ISimilarAppView extends BaseView {
        void showSimilarApp(SimilarAppBean similarAppBean);
    }

    public interface ISimilarAppModel extends BaseModel {
        void requestSimilarAppList(HashMap hashMap, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractSimilarAppPresenter extends BasePresenter<ISimilarAppView, ISimilarAppModel> {
        /**
         * page is passed as a String, not a number.
         */
        public abstract void requestSimilarAppList(String appId, String packageName, String page);
    }
}
