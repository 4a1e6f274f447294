// Stand-in for the Geetest OneLogin SDK's background task (com.geetest.onelogin.p.a_2),
// which no registry here serves: runs a(params) on its own thread, then a(result)
// on the main looper unless cancelled.
package com.geetest.onelogin.p;

import android.os.Handler;
import android.os.Looper;

public abstract class a_2<Params, Progress, Result> {
    private volatile boolean cancelled;

    /** The background work. */
    @SuppressWarnings("unchecked")
    protected abstract Result a(Params... params);

    /** Hears the result on the main thread; not called once cancelled. */
    protected abstract void a(Result result);

    /** True once cancel() was called. */
    protected final boolean c() {
        return cancelled;
    }

    public final void cancel() {
        cancelled = true;
    }

    @SafeVarargs
    public final void execute(Params... params) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            Result result = a(params);
            if (!cancelled) {
                main.post(() -> {
                    if (!cancelled) {
                        a(result);
                    }
                });
            }
        }, "onepass-task");
        worker.setDaemon(true);
        worker.start();
    }
}
