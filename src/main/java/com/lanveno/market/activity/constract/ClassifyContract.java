/*
 * Contract for the classify screen. The view receives a ClassifyListBean, a ClassifyADBean and a
 * requestComplete callback. The model offers two argument-free requests that report to a
 * DefaultObserver. The abstract presenter, typed through BasePresenter, mirrors them and adds a
 * refresh.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.ClassifyADBean;
import com.lanveno.market.activity.bean.ClassifyListBean;
import com.lanveno.market.activity.http.DefaultObserver;

/**
 * Module: 分类界面数据契约
 * 功能：用于定义界面View和Presenter契约关系
 * 内部由View和P契约、M和P契约组成
 */


public class ClassifyContract {
    public interface IClassifyView extends BaseView{
        void showClassifyList(ClassifyListBean classifyItemBean);
        void showClassifyAD(ClassifyADBean classifyADBean);
        void requestComplete();
    }

    public interface IClassifyModel extends BaseModel{
        void getClassifyList(DefaultObserver defaultObserver);
        void getClassifyAD(DefaultObserver defaultObserver);
    }

    public static abstract class AbstractClassifyPresenter extends BasePresenter<IClassifyView, IClassifyModel>{
        public abstract void getClassifyList();
        public abstract void getClassifyAD();
        /**
         * refreshRequest has no model counterpart; the model offers only the list and ad requests.
         */
        public abstract void refreshRequest();
    }
}
