/*
 * Requests the guide screen's recommended items. getRecommend always sends the fixed keyword
 * "guide", parses the response with Gson into a GuideBean and hands it to view.showRecommend.
 * Nothing is sent when no view is attached.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.GuideBean;
import com.lanveno.market.activity.constract.GuideContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.GuideModel;

import java.util.HashMap;

public class GuidePresenter extends GuideContract.AbstractGuidePresenter{
    @Override
    public void getRecommend() {
        final GuideContract.IGuideView view = getView();

        if (view == null) {
            return;
        }


        final GuideContract.IGuideModel model = getModel();
        if (model != null) {
            HashMap<String, String> params = new HashMap<>();
            // The keyword is fixed, so every call asks for the same set of recommendations.
            params.put("keyword", "guide");
            model.getRecommend(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    GuideBean guideBean = new Gson().fromJson(source, GuideBean.class);
                    // Only onSuccess is overridden, so on failure the view gets no call from this
                    // presenter.
                    view.showRecommend(guideBean);
                }
            });
        }
    }

    @Override
    public GuideContract.IGuideModel attachModel() {
        return new GuideModel();
    }
}
