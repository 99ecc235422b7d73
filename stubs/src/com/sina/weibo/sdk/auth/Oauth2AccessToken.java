// Stand-in for the Weibo SDK 3.x (auth.Oauth2AccessToken): written from the app's calls.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String mToken;

    private Oauth2AccessToken(String token) {
        mToken = token;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        return new Oauth2AccessToken(values.getString("access_token"));
    }

    /**
     * The reply holds a token; this stand-in keeps no expiry time.
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken);
    }
}
