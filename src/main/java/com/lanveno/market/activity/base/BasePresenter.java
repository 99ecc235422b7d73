/*
 * Holds the view only through a WeakReference, so a presenter that outlives its screen does not
 * keep the screen alive. Each call to attachView also creates a fresh model.
 */
package com.lanveno.market.activity.base;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    private WeakReference<V> mViewRef;
    private M mModel;

    public abstract M attachModel();

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
        mModel = attachModel();
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
        if (mModel != null) {
            mModel.detachView();
            mModel = null;
        }
    }

    /**
     * 解绑后返回 null
     */
    public V getView() {
        // Also returns null before attachView, and once the view has been garbage collected out of
        // the weak reference.
        return mViewRef == null ? null : mViewRef.get();
    }

    public M getModel() {
        return mModel;
    }
}
