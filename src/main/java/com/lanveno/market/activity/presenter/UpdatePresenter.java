/*
 * Checks for updates. requestUpdate forwards the caller's params unchanged to the model created in
 * attachModel. On success it logs the raw JSON, parses it with Gson into an UpdateBean and shows
 * the result on the view captured at call time. Without a view, no request is sent.
 */
package com.lanveno.market.activity.presenter;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.UpdateBean;
import com.lanveno.market.activity.constract.UpdateContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.UpdateModel;
import com.lanveno.market.activity.utils.LogUtils;

import java.util.HashMap;

public class UpdatePresenter extends UpdateContract.AbstractUpdatePresenter {

    @Override
    public UpdateContract.IUpdateModel attachModel() {
        return new UpdateModel();
    }

    @Override
    public void requestUpdate(HashMap<String, String> params) {
        final UpdateContract.IUpdateView view = getView();
        if(view == null) {
            return;
        }
        
        UpdateContract.IUpdateModel model = getModel();
        if(model != null) {
            model.getUpdateList(params, new DefaultObserver(){
                @Override
                public void onSuccess(String result) {
                    //结果解析
                    LogUtils.e("requestUpdate",result);
                    UpdateBean detailBean = new Gson().fromJson(result,UpdateBean.class);
                    view.showUpdate(detailBean);
                }
            });
        }
    }
}
