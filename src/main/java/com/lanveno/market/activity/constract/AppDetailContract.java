/*
 * Connects an app-detail view with its model. The view receives an AppDetailBean, a SimilarAppBean
 * and a requestComplete callback. The model's two requests each take a parameter map and a
 * DefaultObserver. The abstract presenter, typed over both via BasePresenter, exposes the same two
 * requests with plain string arguments.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.AppDetailBean;
import com.lanveno.market.activity.bean.SimilarAppBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

/**
 * Module: 应用详情 契约板块
 * 为View和Presenter契约
 */


public class AppDetailContract {
    public interface IAppDetailView extends BaseView {
        void showAppDetail(AppDetailBean appDetailBean);
        void showSimilarApp(SimilarAppBean similarAppBean);
        void requestComplete();
    }

    public interface IAppDetailModel extends BaseModel {
        void requestAppDetail(HashMap map, DefaultObserver defaultObserver);
        void requestSimilarApp(HashMap map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractAppDetailPresenter extends BasePresenter<IAppDetailView, IAppDetailModel> {
        public abstract void requestAppDetail(String appId);
        /**
         * Similar apps need both the app id and the package name, while detail needs only the id.
         */
        public abstract void requestSimilarApp(String appId, String packageName);
    }
}
