// Stand-in for the Umeng share SDK (weixin.view.WXCallbackActivity): written from the app's calls.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * No WeChat share comes back here, so the screen just closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
