/*
 * Tests the program's signed POST client through ClientApi.getSearchHot. Recorder is a
 * DefaultObserver that logs each callback, so the tests can check the order of success, fail and
 * finish. The first call fetches a token before the real request. After the server expires tokens,
 * one call fails and a new token is stored, so the next call succeeds. An unreachable server gives
 * one failure then finish, and a non-JSON body handed straight to onNext gives only finish.
 */
package com.lanveno.market.activity.http;

import com.lanveno.market.activity.AppTestBase;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.Util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The signed POST every screen rests on: token first, the time/token/sign headers the server checks,
 * the token refresh on url_code 1002, and the observer's ending on each path.
 */
public class HttpClientTest extends AppTestBase {

    /** Records what the program's observer is told. */
    static class Recorder extends DefaultObserver {
        /**
         * Callbacks append in the order they arrive; tests compare the whole list to catch a
         * missing or repeated finish.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(String result) {
            events.add("success");
        }

        @Override
        public void onFail(String msg) {
            events.add("fail:" + msg);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    @Test
    public void firstRequestFetchesTokenThenPassesTheSignCheck() throws Exception {
        final Recorder recorder = new Recorder();
        ClientApi.getIns().getSearchHot(recorder);
        waitFor(() -> recorder.events.contains("finish"));

        assertEquals(Arrays.asList("success", "finish"), recorder.events);
        // Exactly two calls, in this order: the token request, then the keyword request.
        assertEquals(Arrays.asList("token/getToken", "app/getHotKeyword"), server.getCalls());
        assertTrue(SPUtil.getString(Util.getContext(), "token").length() > 0);
    }

    @Test
    public void expiredTokenIsRefreshedForTheNextRequest() throws Exception {
        Recorder first = new Recorder();
        ClientApi.getIns().getSearchHot(first);
        waitFor(() -> first.events.contains("finish"));
        String oldToken = SPUtil.getString(Util.getContext(), "token");

        // Makes the server reject the stored token, which the client is then expected to replace.
        server.expireTokens();
        Recorder refused = new Recorder();
        ClientApi.getIns().getSearchHot(refused);
        // Waits for both the failed call to finish and a different token to be stored, since the
        // next request needs both to have happened.
        waitFor(() -> refused.events.contains("finish")
                && !SPUtil.getString(Util.getContext(), "token").equals(oldToken));
        // finish still comes last on the failure path.
        assertEquals("finish", refused.events.get(refused.events.size() - 1));
        assertTrue(refused.events.get(0).startsWith("fail:"));

        Recorder again = new Recorder();
        ClientApi.getIns().getSearchHot(again);
        waitFor(() -> again.events.contains("finish"));
        assertEquals(Arrays.asList("success", "finish"), again.events);
        assertNotEquals(oldToken, SPUtil.getString(Util.getContext(), "token"));
    }

    @Test
    public void unreachableServerEndsTheRequestWithAFailure() throws Exception {
        server.stop();
        Recorder recorder = new Recorder();
        ClientApi.getIns().getSearchHot(recorder);
        waitFor(() -> recorder.events.contains("finish"));
        // Exactly two events, a failure and then finish, with no success.
        assertEquals(2, recorder.events.size());
        assertTrue(recorder.events.get(0).startsWith("fail:"));
    }

    @Test
    public void replyThatIsNotJsonFinishesOnce() {
        Recorder recorder = new Recorder();
        // Calls onNext directly with an HTML body and no network, to see how unparsable content
        // ends.
        recorder.onNext(ResponseBody.create(MediaType.parse("text/html"), "<html>busy</html>"));
        assertEquals(Arrays.asList("finish"), recorder.events);
    }
}
