package com.lanveno.market.activity.base;

/**
 * Called from BasePresenter.detachView, after the view reference has been cleared.
 */
public interface BaseModel {
    /**
     * Presenter 解绑时释放 Model 持有的资源
     */
    void detachView();
}
