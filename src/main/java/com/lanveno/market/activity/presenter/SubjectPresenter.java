/*
 * Drives a subject screen with two independent requests through the same model.
 * requestSubjectDetail sends the subject id and shows a SingleSubDetailBean. requestSubSimilarApp
 * sends app and category ids for the first page and shows a SimilarAppBean. Both skip the request
 * when no view is attached, and each observer holds the view taken at call time. Only the
 * similar-app request also signals requestComplete, from its observer's finish callback.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.SimilarAppBean;
import com.lanveno.market.activity.bean.SingleSubDetailBean;
import com.lanveno.market.activity.constract.SubjectContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.SubjectModel;

import java.util.HashMap;

public class SubjectPresenter extends SubjectContract.AbstractSubjectPresenter {
    @Override
    public void requestSubjectDetail(String subId) {
        final SubjectContract.ISubjectView view = getView();
        if(view == null) {
            return;
        }

        SubjectContract.ISubjectModel detailModel = getModel();
        if(detailModel != null) {
            // The detail request carries a single field, sub_id.
            HashMap<String, String> params = new HashMap<>();
            params.put("sub_id",subId);
            detailModel.requestSubjectDetail(params, new DefaultObserver(){
                @Override
                public void onSuccess(String result) {
                    //结果解析
                    SingleSubDetailBean detailBean = new Gson().fromJson(result,SingleSubDetailBean.class);
                    view.showSubjectDetail(detailBean);
                }
            });
        }
    }

    @Override
    public void requestSubSimilarApp(String appId, String categoryId) {
        final SubjectContract.ISubjectView view = getView();
        if(view == null) {
            return;
        }

        SubjectContract.ISubjectModel subSimilarAppModel = getModel();
        if(subSimilarAppModel != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id",appId);
            params.put("category_id",categoryId);
            // The page is fixed at "1" here, whereas SimilarAppPresenter takes the page from its
            // caller.
            params.put("page","1");
            subSimilarAppModel.requestSubSimilarApp(params, new DefaultObserver(){
                @Override
                public void onSuccess(String result) {
                    //结果解析
                    SimilarAppBean subSimilarAppBean = new Gson().fromJson(result,SimilarAppBean.class);
                    view.showSubSimilarApp(subSimilarAppBean);
                }

                // Runs DefaultObserver's own onFinish first, then tells the view the request is
                // complete.
                @Override
                public void onFinish() {
                    super.onFinish();
                    view.requestComplete();
                }
            });
        }
    }

    @Override
    public SubjectContract.ISubjectModel attachModel() {
        return new SubjectModel();
    }
}
