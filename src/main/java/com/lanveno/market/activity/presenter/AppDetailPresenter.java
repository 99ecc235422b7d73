/*
 * Loads the data for an app's detail page. requestAppDetail fetches the app by app_id, and
 * requestSimilarApp fetches the first page of apps in a given category. Gson turns each whole
 * response into a bean that is handed to the view. Only the similar-apps request calls
 * view.requestComplete from onFinish, so the view's completion hook follows that request and not
 * the detail one.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.AppDetailBean;
import com.lanveno.market.activity.bean.SimilarAppBean;
import com.lanveno.market.activity.constract.AppDetailContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.AppDetailModel;

import java.util.HashMap;

public class AppDetailPresenter extends AppDetailContract.AbstractAppDetailPresenter{

    @Override
    public AppDetailContract.IAppDetailModel attachModel() {
        return new AppDetailModel();
    }

    @Override
    public void requestAppDetail(String appId) {
        final AppDetailContract.IAppDetailView view = getView();

        if (view == null) {
            return;
        }

        final AppDetailContract.IAppDetailModel model = getModel();
        if (model != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id", appId);

            model.requestAppDetail(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    // The whole JSON body is mapped onto AppDetailBean with a new Gson for each
                    // response; the view receives the bean as parsed.
                    AppDetailBean appDetailBean = new Gson().fromJson(source, AppDetailBean.class);
                    view.showAppDetail(appDetailBean);
                }
            });
        }
    }

    @Override
    public void requestSimilarApp(String appId, String categoryId) {
        final AppDetailContract.IAppDetailView view = getView();

        if (view == null) {
            return;
        }

        final AppDetailContract.IAppDetailModel model = getModel();
        if (model != null) {
            HashMap<String, String> params = new HashMap<>();
            // Both the current app id and its category are sent, so the server can choose apps
            // from that category.
            params.put("app_id", appId);
            params.put("category_id", categoryId);
            // Similar apps are always requested as page 1; this method takes no page argument.
            params.put("page", "1");

            model.requestSimilarApp(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    SimilarAppBean similarAppBean = new Gson().fromJson(source, SimilarAppBean.class);
                    view.showSimilarApp(similarAppBean);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // super.onFinish runs first, then the view is told the similar-app request is
                    // over.
                    view.requestComplete();
                }
            });
        }

    }
}
