/*
 * Starts an OperatorTokenServer that knows one access id with one secret. It then asks twice, once
 * with that secret and once with another, each time building a request with a listener and calling
 * execute with the server's URL. Each answer arrives through the listener, so the code pumps
 * Robolectric's main looper until one callback has fired or ten seconds have passed. The server is
 * stopped in finally on every way out.
 */
package com.geetest.onepassv2.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.geetest.onepassv2.bean.a_2;
import com.geetest.onepassv2.listener.OnePassListener;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import standin.OperatorTokenServer;

/** Asks the (stand-in) operator for a token, once with the right secret and once with a wrong one. */
public class OnePassExample {
    public static void run() {
        OperatorTokenServer operator;
        try {
            // start() can throw IOException, and run declares no checked exceptions, so it is
            // rethrown unchecked.
            operator = new OperatorTokenServer(Map.of("demo-access-id", "demo-secret")).start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            System.out.println("Operator stand-in at " + operator.url());
            for (String secret : new String[] {"demo-secret", "wrong-secret"}) {
                // A one-element array lets the anonymous listener store its result, since captured
                // locals must be effectively final. It is created fresh for each secret, so an
                // earlier answer cannot end this wait.
                String[] outcome = new String[1];
                a_2 request = new a_2("demo-app", "demo-access-id", secret, "{\"channel\":\"demo\"}",
                        new OnePassListener() {
                            @Override
                            public void onTokenSuccess(String credential) {
                                outcome[0] = "success, credential " + credential;
                            }

                            @Override
                            public void onTokenFail(String reason) {
                                outcome[0] = "failure, operator said " + reason;
                            }
                        });
                new com.geetest.onepassv2.g.a_2(request, RuntimeEnvironment.getApplication(), null, null, null)
                        .execute(operator.url());

                // The answer arrives on the main looper; run it until the listener hears it.
                long end = System.currentTimeMillis() + 10_000;
                // Each turn runs the queued main-looper work, then sleeps 10 ms so the background
                // work has time to post. The loop stops at the first outcome or at the deadline.
                while (outcome[0] == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag before leaving, and the finally below still
                        // stops the server.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                // A null outcome here means neither callback ran before the deadline.
                System.out.println("secret " + secret + ": "
                        + (outcome[0] == null ? "no answer in 10 s" : outcome[0])
                        + " (took " + request.getConsumeTime() + " ms)");
            }
        } finally {
            operator.stop();
        }
    }
}
