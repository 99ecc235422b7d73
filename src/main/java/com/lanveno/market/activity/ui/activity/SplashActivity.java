/*
 * Runs the launch screen: it requests phone-state and storage permissions, loads an optional start
 * advert, then moves on to MainActivity. The advert request starts from initData regardless of
 * permissions. The skip button, advert clicks and the countdown are enabled only once all three
 * permissions are granted, either in the permission callback or after returning from the settings
 * screen. When the countdown ends or skip is tapped, jumpActivity opens MainActivity, plus
 * GuideActivity on first run; tapping the advert opens MainActivity followed by the advert's
 * target. Device identifiers are uploaded until a successful upload sets a saved flag.
 */
package com.lanveno.market.activity.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.bean.SplashBean;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.utils.CountDownUtil;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.MacUtil;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.NetworkUtils;
import com.lanveno.market.activity.utils.RequestService;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.Util;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private CountDownUtil countDownUtil;
    private SplashBean splashBean;
    @BindView(R.id.ivAD)
    ImageView ivAD;
    @BindView(R.id.tvJump)
    TextView tvJump;
    @BindView(R.id.flIcon)
    FrameLayout flIcon;
    @BindView(R.id.statusBar)
    View statusBar;

    @Override
    protected int setLayoutId() {
        // Registers the receiver and starts RequestService as a side effect of supplying the
        // layout, so each call to this method repeats both.
        MyApplication.getInstances().registerReceiver();
        Intent intent = new Intent(SplashActivity.this, RequestService.class);
        startService(intent);
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        StatusBarCompat.translucentStatusBar(SplashActivity.this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = Util.getStatusBarHeight();
        statusBar.setLayoutParams(layoutParams);
        // The countdown writes to tvJump; onFinish checks isFinishing so that a skip tap which
        // already finished the activity does not start MainActivity a second time.
        countDownUtil = new CountDownUtil(tvJump, 2000);
        countDownUtil.setOnFinish(new CountDownUtil.OnFinish() {
            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    jumpActivity();
                }
            }
        });
        getPermission();
    }

    private void getPermission(){
        // Advert clicks stay disabled until the permissions are granted, so the advert cannot be
        // opened before the permission flow completes.
        ivAD.setClickable(false);
        AndPermission.with(SplashActivity.this)
                .requestCode(100)
                .permission(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        // 权限申请成功回调。
                        // 这里的requestCode就是申请时设置的requestCode。
                        if(requestCode==100){
                            ivAD.setClickable(true);
                            tvJump.setVisibility(View.VISIBLE);
                            // Granting all three enables the advert, shows skip, uploads device
                            // info and starts the countdown; onActivityResult runs the same steps
                            // after the settings screen.
                            upDeviceInfo();
                            countDownUtil.start();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        // 这里的requestCode就是申请时设置的requestCode。
                        if(requestCode==100){
                            // Device info is uploaded even when permissions are denied. A
                            // permanent denial opens the settings dialog with request code 400,
                            // which onActivityResult handles; otherwise the request is asked
                            // again, repeating until the user grants or permanently denies.
                            upDeviceInfo();
                            if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, deniedPermissions)) {
                                // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否去设置中授权。
                                AndPermission.defaultSettingDialog(SplashActivity.this,400)
                                        .setNegativeButton("", null)
                                        .show();
                            } else {
                                getPermission();
                            }
                        }
                    }
                })
                .rationale(new RationaleListener() {
                    @Override public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // 这里使用一个Dialog询问用户是否继续授权。
                        AndPermission.rationaleDialog(SplashActivity.this, rationale).show();
                    }
                })
                .start();
    }

    @Override
    protected void initData() {
        getStartData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings the permissions are checked again: if any is still missing, the
        // request starts over; if all are present, the screen unlocks as in onSucceed.
        if(requestCode==400){
            if (!AndPermission.hasPermission(this,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                getPermission();
            }else{
                ivAD.setClickable(true);
                tvJump.setVisibility(View.VISIBLE);
                upDeviceInfo();
                countDownUtil.start();
            }
        }
    }

    private void upDeviceInfo() {
        // The saved flag is written only in onSuccess, so a failed upload is retried on the next
        // call, and every call made before the first success returns sends its own request.
        boolean isUpload = SPUtil.getBoolean(SplashActivity.this,"isUpDeviceInfo",false);
        if(!isUpload){
            LogUtils.d("hhhhh", Util.getAndroidID()+"//"+Build.VERSION.RELEASE+"//"+Build.MANUFACTURER+"//"+Build.MODEL+"//"
                    + MacUtil.getMobileMAC(getApplicationContext())+"//"+NetworkUtils.getIMEI(getApplicationContext()));
            HashMap<String, String> map = new HashMap<>();
            map.put("imei", NetworkUtils.getIMEI(getApplicationContext()));
            map.put("androidId", Util.getAndroidID());
            map.put("macAddress", MacUtil.getMobileMAC(getApplicationContext()));
            map.put("manufacture",Build.MANUFACTURER);
            map.put("mode",Build.MODEL);
            ClientApi.getIns().upDeviceInfo(map, new DefaultObserver(){

                @Override
                public void onSuccess(String response) {
                    SPUtil.putBoolean(SplashActivity.this,"isUpDeviceInfo",true);
                }

            });
        }
    }

    private void getStartData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("position_key", "start_ad");
        ClientApi.getIns().getStartData(map, new DefaultObserver() {

            @Override
            public void onSuccess(String json) {
                // The response can arrive after the activity has started finishing; returning
                // early avoids loading an image into a closing screen.
                if(isFinishing()){
                    return;
                }
                // splashBean is read later by the advert click handler; until this response is
                // parsed it stays null and advert taps are ignored.
                splashBean = new Gson().fromJson(json, SplashBean.class);
                // A body with no data object loads no image.
                if(splashBean != null && splashBean.getData() != null && splashBean.getData().getImgurl_text()!=null){
                    ImageLoaderUtil.load(SplashActivity.this, ivAD, splashBean.getData().getImgurl_text(),
                            getResources().getColor(R.color.white), getResources().getColor(R.color.white));
                }
            }

        });
    }

    @OnClick({R.id.ivAD, R.id.tvJump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAD:
                // A missing bean or type 0 ignores the tap. Otherwise MainActivity starts first so
                // it sits under the target: type 1 opens the app detail, type 2 opens the web page
                // only when aim_url is non-empty, and any other type leaves just MainActivity.
                // Example: type 2 with an empty aim_url shows only MainActivity.
                if(splashBean == null || splashBean.getData() == null || splashBean.getData().getType() == 0){
                    return;
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                if (splashBean.getData().getType() == 1) {//应用
                    Intent intent = new Intent(SplashActivity.this, AppDetailActivity.class);
                    intent.putExtra("appId", splashBean.getData().getApp_id());
                    startActivity(intent);
                } else if (splashBean.getData().getType() == 2) {
                    if (!TextUtils.isEmpty(splashBean.getData().getAim_url())) {
                        Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                        intent.putExtra("url", splashBean.getData().getAim_url());
                        startActivity(intent);
                    }
                }
                finish();
                break;
            case R.id.tvJump:
                jumpActivity();
                break;
        }
    }

    private void jumpActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // The flag defaults to true, so GuideActivity opens above MainActivity until a false value
        // is stored; this method only reads it.
        boolean isFirstOpenApp = SPUtil.getBoolean(SplashActivity.this, "isFirstOpenApp", true);
        if (isFirstOpenApp) {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
