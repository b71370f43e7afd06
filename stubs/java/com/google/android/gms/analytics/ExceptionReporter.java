// Stand-in for Google Play services analytics (ExceptionReporter), which no registry serves:
// an uncaught exception is sent as a fatal exception hit (to the log, through the Tracker
// stand-in) and then handed on to the original handler, if there is one.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler original;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler original, Context context) {
        this.tracker = tracker;
        this.original = original;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            String description = "Thread " + (thread == null ? "?" : thread.getName()) + ": " + trace;
            if (tracker != null) {
                tracker.send(new HitBuilders.ExceptionBuilder()
                        .setDescription(description).setFatal(true).build());
            }
        } catch (RuntimeException e) {
            Log.w(GoogleAnalytics.TAG, "could not report exception", e);
        }
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
