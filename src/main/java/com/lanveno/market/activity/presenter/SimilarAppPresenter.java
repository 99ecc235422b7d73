/*
 * Fetches apps similar to a given app. requestSimilarAppList packs the app id, category id and
 * page into a request map and passes it to the model created in attachModel. The successful
 * response is parsed with Gson into a SimilarAppBean and shown on the view captured when the
 * request began.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.SimilarAppBean;
import com.lanveno.market.activity.constract.SimilarAppContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.SimilarAppModel;

import java.util.HashMap;

public class SimilarAppPresenter extends SimilarAppContract.AbstractSimilarAppPresenter {
    @Override
    public void requestSimilarAppList(String appId, String categoryId, String page) {
        final SimilarAppContract.ISimilarAppView view = getView();
        if(view == null) {
            return;
        }

        SimilarAppContract.ISimilarAppModel model = getModel();
        if(model != null) {
            // The model receives exactly three keys: app_id, category_id and page. A null argument
            // is stored as a null value, which HashMap permits.
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id",appId);
            params.put("category_id",categoryId);
            params.put("page",page);
            model.requestSimilarAppList(params, new DefaultObserver(){
                @Override
                public void onSuccess(String result) {
                    //结果解析
                    SimilarAppBean appBean = new Gson().fromJson(result,SimilarAppBean.class);
                    view.showSimilarApp(appBean);
                }
            });
        }
    }

    @Override
    public SimilarAppContract.ISimilarAppModel attachModel() {
        return new SimilarAppModel();
    }
}
