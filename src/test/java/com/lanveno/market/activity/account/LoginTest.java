/*
 * Covers three things on the login screen: registration followed by login, which must show the new
 * account on the My tab; a wrong password, which must leave the screen open with the server's
 * message; and the password visibility toggle. The registration flow checks the code button's
 * countdown and the locked phone field, and reads the SMS code from the server's record.
 */
package com.lanveno.market.activity.account;

import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.LoginActivity;
import com.lanveno.market.activity.ui.activity.RegisteredActivity;
import com.lanveno.market.activity.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register and log in from the My tab; the login screen's rules.
 */
public class LoginTest extends AccountTestBase {

    @Test
    public void registerThenLogInShowsNicknameOnMy() throws Exception {
        View my = openMy();
        assertEquals("登录/注册", text(my, R.id.btn_login));
        final LoginActivity login = tapAndOpen(my.findViewById(R.id.ll_accunt), LoginActivity.class);
        // The registration screen is built from the intent that the login screen recorded, so it
        // receives whatever that intent carries.
        click(login.findViewById(R.id.btn_registered));
        final RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, R.id.et_user_name, "13900139000");
        // After the code is sent, the button shows a 60-second countdown and the phone field
        // cannot take focus.
        click(reg.findViewById(R.id.btn_code));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60s后重发", text(reg, R.id.btn_code));
        assertFalse(reg.findViewById(R.id.et_user_name).isFocusable());
        // Advances the main looper's clock by 61 s, which runs the whole countdown at once without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(reg, R.id.btn_code));
        assertTrue(reg.findViewById(R.id.et_user_name).isFocusable());
        // The code is taken from what the server recorded for this number, so the test does not
        // depend on its value.
        type(reg, R.id.et_user_code, server.getSmsCode("13900139000"));
        type(reg, R.id.et_user_pwd, "secret99");
        click(reg.findViewById(R.id.btn_login));
        waitFor(() -> reg.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The login screen is still open under the registration screen, so the new account logs in
        // there.
        type(login, R.id.et_user_name, "13900139000");
        type(login, R.id.et_user_pwd, "secret99");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> login.isFinishing());
        // the new account, not the catalogue's ready one (100001)
        String userId = SPUtil.getString(RuntimeEnvironment.getApplication(), "User_id");
        // A newly registered id has six characters and must differ from the ready account 100001.
        assertEquals(6, userId.length());
        assertNotEquals("100001", userId);
        // The My tab shows "User " followed by the id as the nickname the new account has.
        assertEquals("User " + userId, text(my, R.id.btn_login));
        assertEquals("ID:" + userId, text(my, R.id.tv_id));
        assertTrue(SPUtil.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", false));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        // Built directly rather than from the My tab, so only the screen's own rules run.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_user_name, "13800138000");
        // The button stays unclickable with a name and no password, and becomes clickable once
        // both fields are filled.
        assertFalse(button.isClickable());
        type(login, R.id.et_user_pwd, "wrong99");
        assertTrue(button.isClickable());
        click(button);
        // The toast shows the server's error text as sent.
        waitFor(() -> "wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SPUtil.getBoolean(login, "isLogin", false));
    }

    @Test
    public void passwordToggleShowsThenHides() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = (EditText) login.findViewById(R.id.et_user_pwd);
        View toggle = login.findViewById(R.id.login_user_pwds_icon);
        pwd.setText("pass1234");
        // The password field starts masked.
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(toggle);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Unmasked, the input class is plain text; the mask removes the variation bits before
        // comparing.
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getInputType() & InputType.TYPE_MASK_CLASS);
        // The toggle's background resource switches along with the masking state.
        assertEquals(R.drawable.btn_see_login, shadowOf(toggle.getBackground()).getCreatedFromResId());
        click(toggle);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.btn_hide_login, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }
}
