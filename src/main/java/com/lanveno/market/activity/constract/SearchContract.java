/*
 * Contract for search. The model has an argument-free hot-term request and a map-based result
 * request, both reporting to a DefaultObserver. The view shows hot terms as strings, results as a
 * SearchResultBean, and has a completion callback for results.
 */
package com.lanveno.market.activity.constract;

import com.lanveno.market.activity.base.BaseModel;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.base.BaseView;
import com.lanveno.market.activity.bean.SearchResultBean;
import com.lanveno.market.activity.http.DefaultObserver;

import java.util.HashMap;
import java.util.List;

public class SearchContract {
    public interface ISearchView extends BaseView {

        /**
         * Hot terms arrive as a list of strings rather than a bean.
         */
        void showHot(List<String> hotTitleV2BeanList);

        void showResult(SearchResultBean resultAppBeanList);

        void requestResultComplete();
    }

    public interface ISearchModel extends BaseModel {

        void getHot(DefaultObserver defaultObserver);

        /**
         * Takes a raw HashMap, while the presenter's getResult takes a key and a mark as separate
         * strings.
         */
        void getResult(HashMap map, DefaultObserver defaultObserver);
    }

    public static abstract class AbstractSearchPresenter extends BasePresenter<ISearchView, ISearchModel> {
        public abstract void getHot();

        public abstract void getResult(String key, String mark);
    }
}
