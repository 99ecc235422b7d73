/*
 * Drives the main screen's account view against the test server. One test seeds preferences with a
 * user id the server does not recognise and checks that the start-up check clears the stored
 * session. The other plays the device's reply to the user-info request broadcast and checks the
 * automatic login that follows. Both read the outcome from the login button text, the stored
 * preferences and the requests the server recorded.
 */
package com.lanveno.market.activity.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's side of accounts: the session check at start and the device's auto-login.
 */
public class SessionTest extends AccountTestBase {

    @Test
    public void unknownStoredUserIsLoggedOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stored as if an earlier session had logged in user 999999, so the start-up check has
        // something to reject.
        SPUtil.putString(app, "User_id", "999999");
        SPUtil.putString(app, "Nick_name", "Ghost");
        SPUtil.putBoolean(app, "isLogin", true);
        final View my = openMy();
        waitFor(() -> "登录/注册".equals(text(my, R.id.btn_login)));
        assertEquals("999999", server.getRequests("login/checklogin").get(0).get("user_id"));
        // The default passed here is true, so false proves that isLogin was written as false
        // rather than just removed.
        assertFalse(SPUtil.getBoolean(app, "isLogin", true));
        assertEquals("", SPUtil.getString(app, "User_id"));
        assertEquals("", SPUtil.getString(app, "Nick_name"));
    }

    @Test
    public void deviceBroadcastLogsIn() throws Exception {
        final View my = openMy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The request must be the first broadcast sent after the screen opens, hence index 0.
        assertEquals("com.appwoo.txtw.action.USER_INFO_REQUEST", sent.get(0).getAction());

        Intent reply = new Intent("com.appwoo.txtw.action.USER_INFO_RESPONSE");
        reply.putExtra("device_id", "SN0042");
        reply.putExtra("username", "kid");
        main.sendBroadcast(reply);
        // The button reads "User <id>" once the login completes; the id is assigned by the server,
        // so it is read back from preferences rather than predicted.
        waitFor(() -> text(my, R.id.btn_login).startsWith("User "));
        String userId = SPUtil.getString(main, "User_id");
        assertEquals("User " + userId, text(my, R.id.btn_login));
        assertEquals("ID:" + userId, text(my, R.id.tv_id));
        assertTrue(SPUtil.getBoolean(main, "isLogin", false));
        assertEquals("SN0042", server.getRequests("login/authlogin").get(0).get("device_sn"));
    }
}
