/*
 * Stand-in for the Mobclix ad SDK (obfuscated): the listener told that no ad could be shown.
 * There is no ad network here, so the app shows its own fallback banner.
 */
package com.mobclix.android.sdk;

public interface z {
    /** The ad failed. */
    void a();
}
