/*
 * About screen whose rows lead to outside destinations. onViewClicked routes each bound row to a
 * helper that does one of four things: open an app profile page or a web page, copy the text of
 * tvWechat to the clipboard, open a web address built from tvGreenworld, or fill the dialer with
 * tvPhone's number. Because the copy, link and dial actions read the bound TextViews, their values
 * come from the layout text. No presenter is used, and initData does nothing.
 */
package com.lanveno.market.activity.ui.activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.ToastUtil;
import com.lanveno.market.activity.utils.Util;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.btn_weibo)
    LinearLayout btnWeibo;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.btn_wechat)
    LinearLayout btnWechat;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_phone)
    LinearLayout btnPhone;
    @BindView(R.id.tv_greenworld)
    TextView tvGreenworld;
    @BindView(R.id.btn_greenworld)
    LinearLayout btnGreenworld;

    /**
     * Makes the status bar white and applies StatusBarCompat's light style to it.
     */
    @Override
    protected void initView() {

        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * This screen makes no requests, so it supplies no presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Every id listed here has a matching case below. tvTitle and btnSearch are bound but not
     * listed, so taps on them are not handled by this method.
     */
    @OnClick({R.id.btn_back, R.id.btn_weibo, R.id.btn_wechat, R.id.btn_phone, R.id.btn_greenworld})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_weibo:
                weibo();
                break;
            case R.id.btn_wechat:
                copy();
                break;
            case R.id.btn_phone:
                phone();
                break;
            case R.id.btn_greenworld:
                greenworid();
                break;
        }
    }
    
    /**
     * If Util.isAppInstall finds the checked package, its profile activity is opened directly with
     * a uid extra. Otherwise the web URL is opened in a browser.
     */
    private void weibo(){

        if(Util.isAppInstall("com.sina.weibo")){
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
            // NEW_TASK starts the other app's activity in its own task rather than on this
            // screen's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            // 微博用户UID
            intent.putExtra("uid", "1000000001");
            // The target activity may be missing or not startable. The exception is only printed,
            // so the tap then has no visible effect.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Uri uri = Uri.parse("https://weibo.com/example_account");
            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW, uri);
            // When that browser package is installed, the intent is pinned to its HomeActivity.
            // Otherwise Android picks any app that handles ACTION_VIEW for the URI.
            if (Util.isAppInstall("com.browser.txtw")) {
                intent.setClassName("com.browser.txtw", "com.browser.txtw.activity.HomeActivity");
            }
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("无可用浏览器");
            }
        }
    }

    /**
     * Copies whatever tvWechat shows at the moment of the tap, then confirms with a toast.
     */
    public void copy(){
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(tvWechat.getText().toString());
        ToastUtil.show("已复制公众号到剪切板");
    }

    public void greenworid(){

        Uri uri = Uri.parse("https://"+tvGreenworld.getText().toString());
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW, uri);
        if (Util.isAppInstall("com.browser.txtw")) {
            intent.setClassName("com.browser.txtw", "com.browser.txtw.activity.HomeActivity");
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("无可用浏览器");
        }
    }

    /**
     * ACTION_DIAL only fills the dialer with the tel: number and the user still places the call,
     * so no call permission is needed.
     */
    public void phone(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tvPhone.getText().toString());
        intent.setData(data);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
