/*
 * Loads the registration agreement text through ClientApi when the page opens and shows it in a
 * single TextView; the back arrow closes the page.
 */
package com.lanveno.market.activity.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.base.BasePresenter;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.utils.StatusBarCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The registration agreement, as the server sends it (data.content).
 */
public class AgreementActivity extends BaseActivity {
    private TextView tvContent;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        tvContent = (TextView) findViewById(R.id.tvAgreementContent);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Only onSuccess is overridden here; any other outcome is left to DefaultObserver.
        ClientApi.getIns().registerAgreement(new DefaultObserver() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Expects JSON shaped as {data: {content: ...}}. A malformed body or a missing
                    // key throws JSONException, which is printed and leaves the text unchanged.
                    tvContent.setText(new JSONObject(result).getJSONObject("data").getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; the page calls ClientApi itself.
        return null;
    }
}
