/*
 * Stand-in for the Google Analytics v3 library (obfuscated): reports an uncaught exception to
 * the tracker, then hands it on to the previous handler.
 */
package com.google.analytics.tracking.android;

public class s implements Thread.UncaughtExceptionHandler {
    private final bn tracker;
    private final Thread.UncaughtExceptionHandler previous;

    /**
     * The dispatcher is ignored here; the library's reporter uses it to dispatch stored hits
     * before passing the exception on.
     */
    public s(bn tracker, v dispatcher, Thread.UncaughtExceptionHandler previous) {
        this.tracker = tracker;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        tracker.send("exception " + e);
        if (previous != null)
            previous.uncaughtException(thread, e);
    }
}
