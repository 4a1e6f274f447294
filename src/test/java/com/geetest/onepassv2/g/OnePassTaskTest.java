/*
 * Robolectric tests that run a_2 built from a bean a_2 against a local OperatorTokenServer, which
 * knows one access id and its secret. The bean's listener appends "ok:" or "fail:" plus its
 * argument to heard. The run helper executes against a URL and drives the main looper until one
 * answer arrives. Each test then checks heard together with the credential and consume time read
 * back from the bean, covering the right secret, a wrong secret, a non-JSON answer, no server, and
 * cancellation.
 */
package com.geetest.onepassv2.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.geetest.onepassv2.listener.OnePassListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.OperatorTokenServer;

@RunWith(RobolectricTestRunner.class)
public class OnePassTaskTest {
    private OperatorTokenServer operator;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The server accepts only access id acc1 with its matching secret, so tests pass either
        // that secret or a different one.
        operator = new OperatorTokenServer(Map.of("acc1", "s3cret")).start();
    }

    @After
    public void stop() {
        operator.stop();
    }

    /**
     * Both types are named a_2 in different packages, so the bean type is fully qualified while
     * the task uses the same-package name.
     */
    private com.geetest.onepassv2.bean.a_2 bean(String secret) {
        return new com.geetest.onepassv2.bean.a_2("app1", "acc1", secret, "ext", new OnePassListener() {
            @Override
            public void onTokenSuccess(String credential) {
                heard.add("ok:" + credential);
            }

            @Override
            public void onTokenFail(String reason) {
                heard.add("fail:" + reason);
            }
        });
    }

    private a_2 task(com.geetest.onepassv2.bean.a_2 bean) {
        // The three trailing constructor arguments are null; these tests supply only the bean and
        // the application context.
        return new a_2(bean, RuntimeEnvironment.getApplication(), null, null, null);
    }

    private com.geetest.onepassv2.bean.a_2 run(String secret, String url) throws Exception {
        var bean = bean(secret);
        task(bean).execute(url);
        // Polls for up to ten seconds, idling the main looper each round so results posted to it
        // reach the listener, and stops as soon as any answer is heard.
        long end = System.currentTimeMillis() + 10_000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one answer is required, so a double report fails too, and the consume time read
        // from the bean must parse as a non-negative number.
        assertEquals(1, heard.size());
        assertTrue(Long.parseLong(bean.getConsumeTime()) >= 0);
        return bean;
    }

    @Test
    public void rightSecretGivesSessionId() throws Exception {
        var bean = run("s3cret", operator.url());
        assertFalse(bean.getCredential().isEmpty());
        assertEquals("ok:" + bean.getCredential(), heard.get(0));
    }

    @Test
    public void wrongSecretFailsWithOperatorJson() throws Exception {
        var bean = run("guess", operator.url());
        assertNull(bean.getCredential());
        // The failure reason is expected to be the server's JSON answer itself, parsed here after
        // stripping the "fail:" prefix.
        JSONObject answer = new JSONObject(heard.get(0).substring("fail:".length()));
        assertEquals("false", answer.getString("success"));
        assertTrue(answer.has("msg"));
    }

    @Test
    public void answerThatIsNotJsonFailsWithRawText() throws Exception {
        run("s3cret", operator.echoUrl());
        // The echo URL answers with text that is not JSON, and the reason must be that raw text,
        // which here starts with the form fields appId, accessId and sign.
        assertTrue(heard.get(0).startsWith("fail:appId=app1&accessId=acc1&sign="));
    }

    @Test
    public void noAnswerFailsWithEmptyReason() throws Exception {
        // Starting a server and stopping it again leaves a URL nobody listens on; the failed
        // request must give an empty reason.
        OperatorTokenServer dead = new OperatorTokenServer(Map.of()).start();
        String url = dead.url();
        dead.stop();
        var bean = run("s3cret", url);
        assertNull(bean.getCredential());
        assertEquals("fail:", heard.get(0));
    }

    @Test
    public void cancelledTaskPostsAndReportsNothing() throws Exception {
        var bean = bean("s3cret");
        var task = task(bean);
        task.execute(operator.url());
        // Cancelling right after execute must leave nothing queued on the main looper a second
        // later, no answer heard, and both consume time and credential still null.
        task.cancel();
        Thread.sleep(1000);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        assertNull(bean.getConsumeTime());
        assertNull(bean.getCredential());
    }
}
