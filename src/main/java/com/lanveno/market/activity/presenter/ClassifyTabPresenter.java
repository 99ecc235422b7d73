/*
 * Fetches one category tab's app list with the parameters the caller supplies. The full response
 * is logged, parsed with Gson into a ClassifyTabBean and passed to view.showClassifyTab. Nothing
 * is sent if no view is attached, and this presenter makes no requestComplete call.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.ClassifyTabBean;
import com.lanveno.market.activity.constract.ClassifyTabContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.ClassifyTabModel;
import com.lanveno.market.activity.utils.LogUtils;

import java.util.HashMap;

public class ClassifyTabPresenter extends ClassifyTabContract.AbstractClassifyTabPresenter {

    @Override
    public ClassifyTabContract.IClassifyTabModel attachModel() {
        return new ClassifyTabModel();
    }

    @Override
    public void requestClassifyTab(HashMap<String, String> params) {

        final ClassifyTabContract.IClassifyTabView view = getView();

        if (view == null) {
            return;
        }


        final ClassifyTabContract.IClassifyTabModel model = getModel();
        if (model != null) {

            // The caller's params map is passed to the model as given; this method adds no keys of
            // its own.
            model.getClassifyTabList(params, new DefaultObserver() {
                @Override
                public void onSuccess(String source) {
                    // Logs the whole raw response body at error level before parsing it.
                    LogUtils.e("ClassifyTabPresenter:++++++++++++++++++++++"+source);
                    ClassifyTabBean bean=new Gson().fromJson(source,ClassifyTabBean.class);

                    view.showClassifyTab(bean);
                }

                @Override
                public void onFail(String codeMsg) {

                    // Failure handling is left entirely to DefaultObserver; the view is not told
                    // about the failure here.
                    super.onFail(codeMsg);

                }
            });

        }

    }
}
