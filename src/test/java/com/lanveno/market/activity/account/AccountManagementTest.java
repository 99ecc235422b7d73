/*
 * Logs in from the My tab, opens the account screen and checks three flows against the server's
 * recorded requests and the stored preferences: saving a nickname, uploading an avatar and logging
 * out. openAccount relies on the fact that the same account row opens the login screen before
 * login and the account screen after it.
 */
package com.lanveno.market.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AccuntManagementActivity;
import com.lanveno.market.activity.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account page, opened from the My tab's account row while logged in.
 */
public class AccountManagementTest extends AccountTestBase {

    /**
     * logIn waits for the login screen to finish, so the second tap on ll_accunt happens while
     * logged in and opens the account screen.
     */
    private AccuntManagementActivity openAccount(View my) throws Exception {
        logIn(my, "13800138000", "pass1234");
        return tapAndOpen(my.findViewById(R.id.ll_accunt), AccuntManagementActivity.class);
    }

    @Test
    public void nicknameChangeShowsOnMy() throws Exception {
        View my = openMy();
        AccuntManagementActivity account = openAccount(my);
        // "Tester" is the nickname the server holds for the logged-in account.
        assertEquals("Tester", text(account, R.id.et_nickname));
        // A blank nickname is refused locally with a toast. The later check that exactly one
        // user/manage request exists shows that this attempt sent nothing.
        type(account, R.id.et_nickname, "  ");
        click(account.findViewById(R.id.btn_save_nick));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(account, R.id.et_nickname, "Neo");
        click(account.findViewById(R.id.btn_save_nick));
        // The My page only updates after the server replies, so the test waits for it instead of
        // asserting right away.
        waitFor(() -> "Neo".equals(text(my, R.id.btn_login)));
        assertEquals("Neo", SPUtil.getString(account, "Nick_name"));
        assertEquals(1, server.getRequests("user/manage").size());
        assertEquals("Neo", server.getRequests("user/manage").get(0).get("nick_name"));
    }

    @Test
    public void avatarUploadChangesPictureUrl() throws Exception {
        View my = openMy();
        AccuntManagementActivity account = openAccount(my);
        click(account.findViewById(R.id.ll_icon));
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A small file in the app's files dir is handed back as the picked picture, returned as a
        // file Uri.
        File picture = new File(account.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // Delivers the result to the screen's onActivityResult, matched against the picker intent
        // that the screen started.
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload and the follow-up save are asynchronous. The stored Head_pic must point under
        // the server's upload path, and the same URL must be the head_pic sent to user/manage.
        waitFor(() -> SPUtil.getString(account, "Head_pic").startsWith(server.baseUrl() + "upload/"));
        final String url = SPUtil.getString(account, "Head_pic");
        assertEquals(url, server.getRequests("user/manage").get(0).get("head_pic"));
        assertEquals("100001", server.getRequests("user/uploadpic").get(0).get("user_id"));
        // the pictures (account page, My) are fetched from the served URL
        waitFor(() -> server.getCalls().contains(url.substring(server.baseUrl().length())));
    }

    @Test
    public void logoutClearsMy() throws Exception {
        View my = openMy();
        AccuntManagementActivity account = openAccount(my);
        assertEquals("Tester", text(my, R.id.btn_login));
        click(account.findViewById(R.id.btn_logout));
        // The screen finishes only after the logout reply, hence the wait.
        waitFor(() -> account.isFinishing());
        assertEquals("登录/注册", text(my, R.id.btn_login));
        // The default is true, so this passes only if isLogin was actually written as false.
        assertFalse(SPUtil.getBoolean(account, "isLogin", true));
        // The stored User_id is cleared to an empty string, not removed.
        assertEquals("", SPUtil.getString(account, "User_id"));
        assertEquals("100001", server.getRequests("user/logout").get(0).get("user_id"));
    }
}
