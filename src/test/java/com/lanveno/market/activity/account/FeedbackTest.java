/*
 * Feedback from the My tab: without a login the button opens the login screen, and after logging
 * in the text is sent with the user's id and the input is cleared. Text under the length limit is
 * refused before any request is made.
 */
package com.lanveno.market.activity.account;

import android.view.View;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.ui.activity.FeedbackActivity;
import com.lanveno.market.activity.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Feedback from the My tab: it needs a login, and the server records what is sent.
 */
public class FeedbackTest extends AccountTestBase {

    @Test
    public void feedbackSentAndRecorded() throws Exception {
        View my = openMy();
        // Not logged in, the feedback button leads to LoginActivity. That screen is closed at
        // once, and the login itself goes through the account row.
        tapAndOpen(my.findViewById(R.id.btn_feedback), LoginActivity.class).finish();
        logIn(my, "13800138000", "pass1234");
        final FeedbackActivity feedback = tapAndOpen(my.findViewById(R.id.btn_feedback), FeedbackActivity.class);
        type(feedback, R.id.et_feedback_content, "The search is fast");
        click(feedback.findViewById(R.id.btn_submit));
        // Sending is asynchronous, so the test waits for the success toast.
        waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(feedback, R.id.et_feedback_content));
        Map<String, String> sent = server.getFeedbacks().get(0);
        assertEquals("The search is fast", sent.get("content"));
        assertEquals("100001", sent.get("user_id"));
    }

    @Test
    public void tooShortIsRefused() throws Exception {
        View my = openMy();
        logIn(my, "13800138000", "pass1234");
        FeedbackActivity feedback = tapAndOpen(my.findViewById(R.id.btn_feedback), FeedbackActivity.class);
        View submit = feedback.findViewById(R.id.btn_submit);
        // "abcd" has four characters, too short for the rule named in the toast.
        type(feedback, R.id.et_feedback_content, "abcd");
        click(submit);
        assertEquals("字数必须大于5个字", ShadowToast.getTextOfLatestToast());
        // Lets any reply that might still be in flight arrive, so the empty check would catch a
        // request sent by mistake.
        settle(300);
        assertTrue(server.getFeedbacks().isEmpty());
    }
}
