/*
 * Stand-in for the Google Analytics v3 library (obfuscated): the dispatcher that would send
 * stored hits every period seconds. Nothing is sent from this machine.
 */
package com.google.analytics.tracking.android;

public class v {
    private static final v instance = new v();
    public int period;

    public static v a() {
        return instance;
    }

    /**
     * The period is only stored; the library schedules dispatches with it.
     */
    public void a(int period) {
        this.period = period;
    }
}
