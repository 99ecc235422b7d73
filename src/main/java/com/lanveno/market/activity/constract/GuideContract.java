/*
 * Contract for the guide screen. The view receives a GuideBean. The model fetches it from a
 * parameter map and reports to a DefaultObserver.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.GuideBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;

public class GuideContract {

    public interface IGuideView extends BaseView {

        void showRecommend(GuideBean guideBean);
    }

    public interface IGuideModel extends BaseModel {

        void getRecommend(HashMap map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractGuidePresenter extends BasePresenter<IGuideView, IGuideModel> {

        /**
         * It takes no arguments, yet the model's getRecommend requires a map, so the presenter
         * itself supplies that map.
         */
        public abstract void getRecommend();
    }
}
