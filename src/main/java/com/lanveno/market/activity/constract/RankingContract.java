/*
 * Contract for rankings. The view receives a RankingBean. The model loads it from a
 * String-to-String map and reports to a DefaultObserver.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.RankingBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class RankingContract {

    public interface IRankingView extends BaseView {

        void showRanking(RankingBean rankingBean);
    }

    public interface IRankingModel extends BaseModel {

        void getRankingList(HashMap<String, String> map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractRankingPresenter extends BasePresenter<IRankingView, IRankingModel> {

        /**
         * Besides the map, requestRanking takes an int type, which getRankingList has no separate
         * parameter for.
         */
        public abstract void requestRanking(HashMap<String, String> map, int type);
    }
}
