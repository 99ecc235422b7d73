/*
 * Serves the search screen. getHot fetches the hot-search list and passes only the nested list to
 * the view. getResult sends a keyword and page, shows the parsed SearchResultBean, and calls
 * requestResultComplete from onFinish. Both methods send nothing when no view is attached.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.SearchHotBean;
import com.lanveno.market.activity.bean.SearchResultBean;
import com.lanveno.market.activity.constract.SearchContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.SearchModel;

import java.util.HashMap;

public class SearchPresenter extends SearchContract.AbstractSearchPresenter {
    @Override
    public SearchContract.ISearchModel attachModel() {
        return new SearchModel();
    }

    @Override
    public void getHot() {
        final SearchContract.ISearchView view = getView();

        if (view == null) {
            return;
        }


        final SearchContract.ISearchModel model = getModel();
        if (model != null) {

            // getHot takes no parameters, so it requests the same hot list every time.
            model.getHot(new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    SearchHotBean searchHotBean = new Gson().fromJson(source, SearchHotBean.class);
                    // Walks data, then list; if the response has no data object, getData() returns
                    // null and this line throws.
                    view.showHot(searchHotBean.getData().getList());
                }
            });
        }
    }

    @Override
    public void getResult(String keyword, String page) {
        final SearchContract.ISearchView view = getView();

        if (view == null) {
            return;
        }

        final SearchContract.ISearchModel model = getModel();
        if (model != null) {

            // page is passed as a string exactly as given, so the caller owns the page numbering,
            // for example "1" for the first page.
            HashMap<String, String> map = new HashMap<>();
            map.put("keyword", keyword);
            map.put("page", page);

            model.getResult(map, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    SearchResultBean searchResultBean = new Gson().fromJson(source, SearchResultBean.class);
                    view.showResult(searchResultBean);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // requestResultComplete comes after super.onFinish, so the view can end its
                    // loading state once the result request is over.
                    view.requestResultComplete();
                }
            });
        }
    }
}
