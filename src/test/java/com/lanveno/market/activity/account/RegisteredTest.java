/*
 * Checks the registration screen's input rules, which enable or disable the code and submit
 * buttons. It also checks that with the agreement box unticked no code request is sent, and that
 * the agreement screen shows text loaded from the server.
 */
package com.lanveno.market.activity.account;

import android.view.View;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.AgreementActivity;
import com.lanveno.market.activity.ui.activity.RegisteredActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The registration screen's checks, and the agreement it links to.
 */
public class RegisteredTest extends AccountTestBase {

    @Test
    public void badPhoneEmptyCodeOrNoTickSendNothing() throws Exception {
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        View code = reg.findViewById(R.id.btn_code);
        View submit = reg.findViewById(R.id.btn_login);
        // The code button stays unclickable for this number and becomes clickable for the next
        // one.
        type(reg, R.id.et_user_name, "12900139000");
        assertFalse(code.isClickable());
        type(reg, R.id.et_user_name, "13900139000");
        assertTrue(code.isClickable());
        type(reg, R.id.et_user_pwd, "secret99");
        // Submit needs phone, code and password together: "secret99" (8 characters) with a code
        // enables it, and "abc" (3 characters) disables it again.
        assertFalse(submit.isClickable());
        type(reg, R.id.et_user_code, "123456");
        assertTrue(submit.isClickable());
        type(reg, R.id.et_user_pwd, "abc");
        assertFalse(submit.isClickable());

        // The click clears the agreement tick, so the code tap that follows is refused with a
        // toast instead of sending a request.
        click(reg.findViewById(R.id.tvAgreementCheck));
        click(code);
        assertEquals("请勾选注册协议", ShadowToast.getTextOfLatestToast());
        // Waits long enough for a stray request to reach the server before checking that none was
        // recorded for register/sendsms.
        settle(300);
        assertTrue(server.getRequests("register/sendsms").isEmpty());
    }

    @Test
    public void agreementShowsTheServersText() throws Exception {
        RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        // The agreement text loads asynchronously after the screen opens, so the test waits for
        // its opening words.
        click(reg.findViewById(R.id.tvAgreement));
        final AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class,
                shadowOf(reg).getNextStartedActivity()).setup().get();
        waitFor(() -> text(agreement, R.id.tvAgreementContent).startsWith("User agreement."));
    }
}
