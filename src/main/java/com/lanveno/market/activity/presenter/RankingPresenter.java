/*
 * Loads one ranking list by type and page. The first page of each type is read from, and written
 * to, a stored string whose key is "RankingPresenter" followed by the type. A non-empty string
 * from Util.isNetwork for that key is parsed and shown without a request. Other pages always go
 * through the model, and only page-1 responses are saved with SPUtil.putString.
 */
package com.lanveno.market.activity.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.RankingBean;
import com.lanveno.market.activity.constract.RankingContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.RankingModel;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.Util;

import java.util.HashMap;

public class RankingPresenter extends RankingContract.AbstractRankingPresenter {

    @Override
    public RankingContract.IRankingModel attachModel() {
        return new RankingModel();
    }

    @Override
    public void requestRanking(final HashMap<String, String> params, final int type) {

        final RankingContract.IRankingView view = getView();

        if (view == null) {
            return;
        }
        // The cache key carries the ranking type, e.g. type 2 reads "RankingPresenter2"; only the
        // first page is cached, so only it is shown from the cache.
        if (params.get("page").equals("1") && !TextUtils.isEmpty(Util.isNetwork("RankingPresenter"+type))) {
            RankingBean bean  = new Gson().fromJson(Util.isNetwork("RankingPresenter"+type), RankingBean.class);
            view.showRanking(bean);
        } else {
            // This branch handles pages other than "1", and page "1" when nothing is stored for
            // this type.
            final RankingContract.IRankingModel model = getModel();
            if (model != null) {

                model.getRankingList(params, new DefaultObserver() {
                    @Override
                    public void onSuccess(String source) {
                        RankingBean bean = new Gson().fromJson(source, RankingBean.class);
                        // The response is shown before it is stored, so the view is updated even
                        // if saving it fails.
                        view.showRanking(bean);
                        // only the first page is cached
                        if (params.get("page").equals("1")) {
                            SPUtil.putString(Util.getContext(), "RankingPresenter" + type, source);
                        }
                    }

                    @Override
                    public void onFail(String codeMsg) {
                        // On failure only the base handling runs; the view is not called, and
                        // nothing is saved.
                        super.onFail(codeMsg);
                    }
                });
            }
        }

    }
}
