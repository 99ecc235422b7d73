/*
 * Contract for a subject detail screen. The model's two requests take raw maps and report to a
 * DefaultObserver: one for the subject detail and one for its similar apps. The view gets a
 * SingleSubDetailBean, a SimilarAppBean and a requestComplete callback.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.SimilarAppBean;
import com.lanveno.market.activity.bean.SingleSubDetailBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class SubjectContract {
    public interface ISubjectView extends BaseView{
        void showSubjectDetail(SingleSubDetailBean subjectDetailBean);
        void showSubSimilarApp(SimilarAppBean similarAppBean);
        void requestComplete();
    }

    public interface ISubjectModel extends BaseModel{
        void requestSubjectDetail(HashMap map, DefaultObserver observer);
        void requestSubSimilarApp(HashMap map, DefaultObserver observer);
    }

    public static abstract class AbstractSubjectPresenter extends BasePresenter<ISubjectView, ISubjectModel> {
        public abstract void requestSubjectDetail(String mark);
        /**
         * Like requestSimilarAppList in the similar-app contract, paging is a String, but no
         * package name is taken here.
         */
        public abstract void requestSubSimilarApp(String appId, String page);
    }
}
