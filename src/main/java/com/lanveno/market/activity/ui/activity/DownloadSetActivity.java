/*
 * Settings screen with two on/off toggles stored through SPUtil as booleans: "wifi_state" (default
 * true) and "wifi_download_state" (default false). initData reads both into fields and marks each
 * TextView selected to match. Each tap flips the field, saves the new value and updates the
 * selected state. Only the wifi_download_state toggle also posts an "update" MessageEvent through
 * EventBus for subscribers.
 */
package com.lanveno.market.activity.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.constract.MainContract;
import com.lanveno.market.activity.presenter.MainPresenter;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadSetActivity extends BaseActivity<MainContract.IMainView, MainPresenter> {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_wifi_state)
    TextView btnWifiState;
    @BindView(R.id.btn_wifi_download_state)
    TextView btnWifiDownloadState;
    /**
     * In-memory copies of the stored flags. The click handler branches on these rather than
     * reading SPUtil again, so initData must load them before any tap.
     */
    private boolean wifi_state;
    private boolean wifi_download_state;

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(DownloadSetActivity.this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void initData() {
        // On a fresh install, with nothing stored yet, this toggle shows as on and the download
        // toggle as off.
        wifi_state = SPUtil.getBoolean(DownloadSetActivity.this, "wifi_state", true);
        btnWifiState.setSelected(wifi_state);
        wifi_download_state = SPUtil.getBoolean(DownloadSetActivity.this, "wifi_download_state", false);
        btnWifiDownloadState.setSelected(wifi_download_state);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEvent(MessageEvent event){
        if(event.getMessage().equals("")){
        }
    }
    @Override
    protected int setLayoutId() {
        return R.layout.activity_download_set;
    }

    @Override
    protected MainPresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.btn_back, R.id.btn_wifi_state, R.id.btn_wifi_download_state})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_wifi_state:
                // Field, stored value and selected state are set together so all three stay equal.
                // Starting from the default true, the first tap stores false and deselects the
                // view.
                if (wifi_state) {
                    SPUtil.putBoolean(DownloadSetActivity.this, "wifi_state", false);
                    btnWifiState.setSelected(false);
                    wifi_state = false;
                } else {
                    SPUtil.putBoolean(DownloadSetActivity.this, "wifi_state", true);
                    btnWifiState.setSelected(true);
                    wifi_state = true;
                }
                break;
            case R.id.btn_wifi_download_state:
                if (wifi_download_state) {
                    wifi_download_state = false;
                    SPUtil.putBoolean(DownloadSetActivity.this, "wifi_download_state", false);
                    btnWifiDownloadState.setSelected(false);
                    // The event names this screen as its sender and carries an empty third
                    // argument. The new value is saved before the event is posted.
                    MessageEvent event=new MessageEvent("update","DownloadSetActivity","");
                    EventBus.getDefault().post(event);
                } else {
                    wifi_download_state = true;
                    SPUtil.putBoolean(DownloadSetActivity.this, "wifi_download_state", true);
                    btnWifiDownloadState.setSelected(true);
                    MessageEvent event=new MessageEvent("update","DownloadSetActivity","");
                    EventBus.getDefault().post(event);
                }
                break;
        }
    }
}
