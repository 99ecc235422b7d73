/*
 * Loads the category screen's two parts, the category ad and the category list, with the same
 * cache-or-network pattern. A non-empty Util.isNetwork result under the part's key is parsed and
 * shown directly. Otherwise the model fetches the part, and the raw response is shown and saved
 * under that key with SPUtil.putString. Both paths bump the shared stateProgress counter, and the
 * second bump calls view.requestComplete; refreshRequest sets the counter back to 0 for the next
 * round.
 */
package com.lanveno.market.activity.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanveno.market.activity.bean.ClassifyADBean;
import com.lanveno.market.activity.bean.ClassifyListBean;
import com.lanveno.market.activity.constract.ClassifyContract;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.model.ClassifyModel;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.Util;

import java.util.concurrent.atomic.AtomicInteger;

public class ClassifyPresenter extends ClassifyContract.AbstractClassifyPresenter{

    /**
     * Finished-part count for the current round, from 0 to 2; it only goes up in
     * notifyStateProgressChange and is reset by refreshRequest.
     */
    AtomicInteger stateProgress = new AtomicInteger(0);

    @Override
    public ClassifyContract.IClassifyModel attachModel() {
        return new ClassifyModel();
    }

    @Override
    public void getClassifyAD() {
        final ClassifyContract.IClassifyView view = getView();

        if (view == null) {
            return;
        }
        // Util.isNetwork is called once to test the stored string and again to parse it, so both
        // calls must give the same JSON.
        if (!TextUtils.isEmpty(Util.isNetwork("getClassifyAD"))) {
            view.showClassifyAD(new Gson().fromJson(Util.isNetwork("getClassifyAD"), ClassifyADBean.class));
            notifyStateProgressChange();
        } else {
            final ClassifyContract.IClassifyModel model = getModel();
            if (model != null) {
                model.getClassifyAD(new DefaultObserver() {
                    @Override
                    public void onSuccess(String source) {
                        ClassifyADBean classifyADBean = new Gson().fromJson(source, ClassifyADBean.class);
                        view.showClassifyAD(classifyADBean);
                        // Saving the raw body under "getClassifyAD" lets the next call skip the
                        // network.
                        SPUtil.putString(Util.getContext(), "getClassifyAD", source);
                    }

                    @Override
                    public void onFinish() {
                        // The count is bumped before super.onFinish, and in onFinish rather than
                        // onSuccess, so this part counts as finished whenever onFinish runs.
                        notifyStateProgressChange();
                        super.onFinish();
                    }
                });
            }
        }
    }

    @Override
    public void getClassifyList() {
        final ClassifyContract.IClassifyView view = getView();

        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(Util.isNetwork("getClassifyList"))) {
            view.showClassifyList(new Gson().fromJson(Util.isNetwork("getClassifyList"), ClassifyListBean.class));
            notifyStateProgressChange();
        } else {
            ClassifyContract.IClassifyModel model = getModel();
            if (model != null) {
                model.getClassifyList(new DefaultObserver() {
                    @Override
                    public void onSuccess(String source) {
                        ClassifyListBean classifyListBean = new Gson().fromJson(source, ClassifyListBean.class);
                        view.showClassifyList(classifyListBean);
                        // Stored under "getClassifyList", the same key that is read at the top of
                        // this method.
                        SPUtil.putString(Util.getContext(), "getClassifyList", source);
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
        // Call before reloading both parts; otherwise the counter stays at 2 or above and
        // requestComplete will not be called again.
        stateProgress.set(0);
    }

    /**
     * 请求状态更改
     */
    private void notifyStateProgressChange(){
        synchronized (this){
            // both requests have finished
            if (stateProgress.addAndGet(1) == 2) {
                final ClassifyContract.IClassifyView view = getView();

                if (view == null) {
                    return;
                }
                view.requestComplete();
            }
        }

    }
}
