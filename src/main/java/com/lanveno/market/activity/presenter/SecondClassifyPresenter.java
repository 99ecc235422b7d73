/*
 * Presenter for the second-level classify screen. It passes the caller's query map unchanged to
 * the model created in attachModel. When the model's observer reports back, it parses the JSON
 * text into a SecondClassifyBean for the view, or tells the view the request failed. The view is
 * read once per request and captured by the observer, so callbacks reach the view that was present
 * at call time.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.SecondClassifyBean;
import com.lanveno.market.activity.constract.SecondClassifyContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.SecondClassifyModel;
import com.lanveno.market.activity.utils.LogUtils;

import java.util.HashMap;

public class SecondClassifyPresenter extends SecondClassifyContract.AbstractSecondClassifyPresenter {

    /**
     * Creates the model that this presenter's requests go through.
     */
    @Override
    public SecondClassifyContract.ISecondClassifyModel attachModel() {
        return new SecondClassifyModel();
    }

    @Override
    public void requestSecondClassify(HashMap<String,String> params,String pageSize) {
        // With no attached view the method returns before any request is sent. The pageSize
        // argument is not forwarded; only params reaches the model.
        final SecondClassifyContract.ISecondClassifyView view = getView();
        if (view == null) {
            return;
        }
       
        SecondClassifyContract.ISecondClassifyModel model = getModel();
        if(model != null) {
            model.getSecondClassifyList(params, new DefaultObserver(){
                @Override
                public void onSuccess(String result) {
                    //结果解析
                    LogUtils.e("SecondClassifyPresenter:++++++++++++++++++++++"+result);
                    SecondClassifyBean appBean = new Gson().fromJson(result,SecondClassifyBean.class);
                    view.showSecondClassify(appBean);
                }
    
                @Override
                public void onFail(String error) {
                    // DefaultObserver's own failure handling runs before the view is told, through
                    // requestFail.
                    super.onFail(error);
                    view.requestFail();
                }
            });
        }
    }
}
