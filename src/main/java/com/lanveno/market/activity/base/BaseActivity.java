/*
 * Base for screens that pair a layout with a presenter. onCreate sets the layout from setLayoutId,
 * binds the views, attaches the presenter, then runs initView and initData. onDestroy undoes the
 * binding and the attachment.
 */
package com.lanveno.market.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lanveno.market.activity.utils.AppManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter> extends AppCompatActivity {
    protected P mPresenter;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getIns().addActivity(this);
        setContentView(setLayoutId());
        // Binding has to come after setContentView, because the views are looked up in the layout
        // that was just set.
        unbinder = ButterKnife.bind(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // The subclass itself must implement V, since it is handed to the presenter as its
            // view. createPresenter may return null, and then no presenter is attached.
            mPresenter.attachView((V) this);
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        unbinder.unbind();
        AppManager.getIns().removeActivity(this);
    }

    protected abstract int setLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract P createPresenter();
}
