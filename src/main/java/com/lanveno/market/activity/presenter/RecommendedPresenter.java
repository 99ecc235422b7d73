/*
 * Fetches the recommended app list using the caller's parameters. The raw response is logged,
 * parsed with Gson into a RecommendedBean and passed to view.showRecommended. Failures are handled
 * only by DefaultObserver, and nothing is sent when no view is attached.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.RecommendedBean;
import com.lanveno.market.activity.constract.RecommendedContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.RecommendedModel;
import com.lanveno.market.activity.utils.LogUtils;

import java.util.HashMap;

public class RecommendedPresenter extends RecommendedContract.AbstractRecommendedPresenter {

    @Override
    public RecommendedContract.IRecommendedModel attachModel() {
        return new RecommendedModel();
    }

    @Override
    public void requestRecommended(HashMap<String, String> params) {

        final RecommendedContract.IRecommendedView view = getView();

        if (view == null) {
            return;
        }


        final RecommendedContract.IRecommendedModel model = getModel();
        if (model != null) {

            // The parameters are passed through unchanged; paging or filters must already be in
            // the map.
            model.getRecommendedList(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    // The full raw body is logged at error level on every success, before it is
                    // parsed.
                    LogUtils.e("RecommendedPresenter:++++++++++++++++++++++"+source);

                    RecommendedBean bean=new Gson().fromJson(source,RecommendedBean.class);
                    view.showRecommended(bean);

                }

                @Override
                public void onFail(String codeMsg) {

                    // No view callback on failure; only the base observer reacts.
                    super.onFail(codeMsg);

                }
            });

        }

    }

}
