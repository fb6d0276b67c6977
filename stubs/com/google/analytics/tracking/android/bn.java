/*
 * Stand-in for the Google Analytics v3 library (obfuscated): a tracker. What it is sent while
 * the service is not opted out is kept in hits, e.g. "screen Flickr" or "event About Dialog/Shown".
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class bn {
    private final ap service;
    public final List<String> hits = new ArrayList<>();
    public boolean anonymizeIp;
    public String appVersion;

    bn(ap service) {
        this.service = service;
    }

    /**
     * These values are only stored and never added to hits; the library's tracker attaches them to
     * each hit it sends.
     */
    public void a(boolean anonymizeIp) {
        this.anonymizeIp = anonymizeIp;
    }

    public void b(String appVersion) {
        this.appVersion = appVersion;
    }

    /** Sends a screen view. */
    public void c(String screen) {
        send("screen " + screen);
    }

    /** Sends an event. */
    public void a(String category, String action, String label, Long value) {
        send("event " + category + "/" + action + "/" + label + "/" + value);
    }

    synchronized void send(String hit) {
        if (!service.optOut)
            hits.add(hit);
    }
}
