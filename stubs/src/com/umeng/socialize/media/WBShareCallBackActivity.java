// Stand-in for the Umeng share SDK (media.WBShareCallBackActivity): written from the app's calls.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * No Weibo share comes back here, so the screen just closes.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
