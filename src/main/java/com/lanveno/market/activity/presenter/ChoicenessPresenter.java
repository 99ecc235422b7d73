/*
 * Loads the three sections of the featured screen: ads, daily recommendations and multi-subject
 * lists. For each section, a non-empty string from Util.isNetwork under the section's key is
 * parsed and shown at once. Otherwise the model fetches the section, shows it, and saves the raw
 * JSON under that same key with SPUtil.putString. Every path that shows a section also bumps the
 * shared stateProgress counter, and the view's requestComplete fires when the third bump arrives.
 * refreshRequest resets the counter before a new round of the three requests.
 */
package com.lanveno.market.activity.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.ChoicenessADBean;
import com.lanveno.market.activity.bean.ChoicenessMulSubBean;
import com.lanveno.market.activity.bean.ChoicenessRecomBean;
import com.lanveno.market.activity.constract.ChoicenessContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.ChoicenessModel;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.Util;

import java.util.concurrent.atomic.AtomicInteger;

public class ChoicenessPresenter extends ChoicenessContract.AbstractChoicenessPresenter{

    /**
     * Counts sections finished in the current round; it is read and increased only inside
     * notifyStateProgressChange and set back to 0 by refreshRequest.
     */
    AtomicInteger stateProgress = new AtomicInteger(0);

    @Override
    public ChoicenessContract.IChoicenessModel attachModel() {
        return new ChoicenessModel();
    }

    @Override
    public void requestADData() {
        final ChoicenessContract.IChoicenessView view = getView();

        if (view == null) {
            return;
        }

        // Util.isNetwork is called twice with the same key, once to test for a non-empty string
        // and once to parse it; both calls must return the same JSON for the cached path to work.
        if(!TextUtils.isEmpty(Util.isNetwork("requestADData"))){
            view.showAD(new Gson().fromJson(Util.isNetwork("requestADData"), ChoicenessADBean.class));
            // A cached section counts as finished at once, without waiting for any callback.
            notifyStateProgressChange();
        }else {
            ChoicenessContract.IChoicenessModel model = getModel();
            if (model != null) {
                model.requestADData(new DefaultObserver() {
                    @Override
                    public void onSuccess(String source) {
                        ChoicenessADBean choicenessADBean = new Gson().fromJson(source, ChoicenessADBean.class);
                        view.showAD(choicenessADBean);

                        // The raw response is stored under the key Util.isNetwork was asked about,
                        // so a later call of requestADData can take the cached path.
                        SPUtil.putString(Util.getContext(), "requestADData", source);

                    }

                    @Override
                    public void onFinish() {
                        // The counter is bumped in onFinish rather than onSuccess, so this section
                        // counts as finished whenever onFinish runs.
                        notifyStateProgressChange();
                        super.onFinish();
                    }
                });
            }
        }
    }

    @Override
    public void requestDayRecom() {
        final ChoicenessContract.IChoicenessView view = getView();

        if (view == null) {
            return;
        }
        // Same cache-or-network pattern as requestADData, keyed "requestDayRecom".
        if(!TextUtils.isEmpty(Util.isNetwork("requestDayRecom"))){
            view.showDayRecom(new Gson().fromJson(Util.isNetwork("requestDayRecom"), ChoicenessRecomBean.class));
            notifyStateProgressChange();
        }else{
            ChoicenessContract.IChoicenessModel model = getModel();
            if (model != null) {
                model.requestDayRecom(new DefaultObserver() {
                    @Override
                    public void onSuccess(String source) {
                        ChoicenessRecomBean choicenessRecomBean = new Gson().fromJson(source, ChoicenessRecomBean.class);
                        view.showDayRecom(choicenessRecomBean);
                        SPUtil.putString(Util.getContext(), "requestDayRecom", source);
                    }

                    @Override
                    public void onFinish() {
                        notifyStateProgressChange();
                        super.onFinish();
                    }
                });
            }
        }
    }

    @Override
    public void requestMulSubject() {
        final ChoicenessContract.IChoicenessView view = getView();

        if (view == null) {
            return;
        }

        // Same pattern again, keyed "requestMulSubject"; the three keys must differ so each
        // section is stored apart.
        if(!TextUtils.isEmpty(Util.isNetwork("requestMulSubject"))){
            view.showMulSubject(new Gson().fromJson(Util.isNetwork("requestMulSubject"), ChoicenessMulSubBean.class));
            notifyStateProgressChange();
        }else{
            ChoicenessContract.IChoicenessModel model = getModel();
            if (model != null) {
                model.requestMulSubject(new DefaultObserver() {
                    @Override
                    public void onSuccess(String source) {
                        ChoicenessMulSubBean choicenessMulSubBean = new Gson().fromJson(source, ChoicenessMulSubBean.class);
                        view.showMulSubject(choicenessMulSubBean);

                        SPUtil.putString(Util.getContext(), "requestMulSubject", source);
                    }

                    @Override
                    public void onFinish() {
                        notifyStateProgressChange();
                        super.onFinish();
                    }
                });
            }
        }
    }

    @Override
    public void refreshRequest() {
        // Must be called before starting a new round; without it the counter is already past 3 and
        // requestComplete would not fire again.
        stateProgress.set(0);
    }

    /**
     * 请求状态更改
     */
    private void notifyStateProgressChange(){
        // The lock on this presenter keeps the increment and the view lookup together when
        // callbacks arrive on different threads. Example: ads from cache makes 1, daily
        // recommendations from the network makes 2, and multi-subject finishing makes 3, so
        // requestComplete is called; any later bump makes 4 and is ignored.
        synchronized (this){
            // all three requests have finished
            if (stateProgress.addAndGet(1) == 3) {
                final ChoicenessContract.IChoicenessView view = getView();

                if (view == null) {
                    return;
                }
                // This return exits only the synchronized block and the method, and the count
                // stays at 3 even when no view was attached.
                view.requestComplete();
            }
        }

    }
}
