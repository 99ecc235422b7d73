/*
 * Installed apps come from Util.getPhoneAppLiat() and are filtered into a second list, which
 * replaces the adapter's data. initData uses the adapter, so it must run after initView has
 * created it. Registration with EventBus happens in setLayoutId, and onDestroy unregisters. Events
 * are delivered on the main thread, so the reload can update the adapter directly.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.AppBean;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.constract.MainContract;
import com.lanveno.market.activity.presenter.MainPresenter;
import com.lanveno.market.activity.ui.adapter.InstallAppAdapter;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists installed apps, leaving out package com.lanveno.lssw.child, and reloads when an
 * "uninstallApk" event arrives.
 */
public class InstallAppActivity extends BaseActivity<MainContract.IMainView, MainPresenter> {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.rv_download)
    RecyclerView rvDownload;

    /**
     * Unfiltered result of Util.getPhoneAppLiat(); the second list holds the same entries minus
     * the excluded package and is rebuilt on each load.
     */
    private List<AppBean> phoneAppLiat;
    private List<AppBean> phoneAppLiats;
    private InstallAppAdapter adapter;

    @Override
    protected int setLayoutId() {
        // Registering here ties the subscription to layout setup; onDestroy undoes it.
        EventBus.getDefault().register(this);
        return R.layout.activity_download;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, keeping onDestroy paired with the registration above.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        // INVISIBLE hides the search icon but keeps its space in the header layout.
        btnSearch.setVisibility(View.INVISIBLE);
        tvTitle.setText("已安装应用");
        rvDownload.setItemAnimator(null);
        rvDownload.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Takes whatever phoneAppLiats holds now; initData later swaps in the loaded list with
        // replaceData.
        adapter = new InstallAppAdapter(R.layout.install_app_item, phoneAppLiats, this);
        rvDownload.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent msg) {
        LogUtils.e("ssss", "Event: " + msg.getMessage() + "source:" + msg.getSource());
        // getMessage() must be non-null; any message other than "uninstallApk" is only logged.
        if (msg.getMessage().equals("uninstallApk")) {
            initData();
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        phoneAppLiat = Util.getPhoneAppLiat();
        // A fresh list on every load, so a reload after an uninstall does not add duplicates.
        phoneAppLiats = new ArrayList<>();
        for (AppBean appBean : phoneAppLiat) {
            // Exact string match on the package name; every other package is kept.
            if (!appBean.getApp_apk_name().equals("com.lanveno.lssw.child")) {
                phoneAppLiats.add(appBean);
            }
        }
        // Replaces the adapter's whole data set with the new filtered list.
        adapter.replaceData(phoneAppLiats);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
