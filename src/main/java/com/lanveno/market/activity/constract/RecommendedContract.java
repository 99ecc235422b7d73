/*
 * Contract for the recommended list. The presenter takes a String-to-String map and passes it to
 * the model, which reports to a DefaultObserver. The view shows the result as a RecommendedBean.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.RecommendedBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class RecommendedContract {

    public interface IRecommendedView extends BaseView {

        void showRecommended(RecommendedBean recommendedBean);
    }

    public interface IRecommendedModel extends BaseModel {

        /**
         * Takes the same map type as requestRecommended.
         */
        void getRecommendedList(HashMap<String, String> map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractRecommendedPresenter extends BasePresenter<IRecommendedView, IRecommendedModel> {

        public abstract void requestRecommended(HashMap<String, String> map);
    }
}
