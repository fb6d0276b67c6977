/*
 * Stand-in for the Google Analytics v3 library (obfuscated): the callback that is told the
 * current opt-out flag.
 */
package com.google.analytics.tracking.android;

public interface as {
    void a(boolean optOut);
}
