/*
 * Stand-in for the Google Analytics v3 library (obfuscated): the analytics service. Nothing
 * leaves the machine; trackers keep what they are sent in memory.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;

public class ap {
    private static ap instance;

    private final HashMap<String, bn> trackers = new HashMap<>();
    boolean optOut = false;

    /** The one instance. */
    public static synchronized ap a(Context context) {
        // The context is ignored, unlike the library, which keeps it for its service.
        if (instance == null)
            instance = new ap();
        return instance;
    }

    /** The tracker for a tracking id. */
    public synchronized bn a(String trackingId) {
        bn tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new bn(this);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    /** Reports the current opt-out flag. */
    public void a(as callback) {
        callback.a(optOut);
    }

    /** Sets the opt-out flag: while it is set, trackers record nothing. */
    public void b(boolean optOut) {
        this.optOut = optOut;
    }
}
