/*
 * Contract for the featured screen. The view shows three data sections, a multi-subject bean, a
 * daily-recommendation bean and an ad bean, and has a requestComplete callback. The model has
 * three matching argument-free requests that report to a DefaultObserver. The abstract presenter,
 * typed over view and model through BasePresenter, mirrors those requests.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.ChoicenessADBean;
import com.lanveno.market.activity.bean.ChoicenessMulSubBean;
import com.lanveno.market.activity.bean.ChoicenessRecomBean;
import com.lanveno.market.activity.http.DefaultObserver;

/**
 * Module: 精选界面数据契约
 * 定义界面View和Presenter契约关系
 */


public class ChoicenessContract {

    public interface IChoicenessView extends BaseView{

        void showMulSubject(ChoicenessMulSubBean choicenessMulSubBean);

        void showDayRecom(ChoicenessRecomBean choicenessRecomBean);

        void showAD(ChoicenessADBean choicenessADBean);

        void requestComplete();
    }

    public interface IChoicenessModel extends BaseModel {

        void requestMulSubject(DefaultObserver defaultObserver);

        void requestDayRecom(DefaultObserver defaultObserver);

        void requestADData(DefaultObserver defaultObserver);
    }

    public static abstract class AbstractChoicenessPresenter extends BasePresenter<IChoicenessView, IChoicenessModel>{


        /**
         * refreshRequest has no model counterpart. The model exposes only the three separate
         * requests below.
         */
        public abstract void refreshRequest();

        public abstract void requestMulSubject();

        public abstract void requestDayRecom();

        public abstract void requestADData();

    }
}
