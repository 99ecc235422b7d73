/*
 * Loads the page given by the "url" extra into a WebView with JavaScript turned on, and shows a
 * progress bar until the page reports 100 percent. The views come from ButterKnife bindings, the
 * back icon closes the screen, and no presenter is used.
 */
package com.lanveno.market.activity.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.utils.StatusBarCompat;

/**
 * Shows the page of the "url" extra (banner and ad targets) with a loading bar.
 */
public class WebActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.webProgressBar)
    ProgressBar webProgressBar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webProgressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again when a later load reports less.
                webProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // The URL is read from the launching intent at load time and passed on unchanged.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter, because this screen makes no model calls.
        return null;
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }
}
