package com.mivorio.dev181817.app177662;

/**
 * A listener for receiving consent changed events.
 */
public interface ConsentCallback {
    /**
     * Implementations in this package store the inverse of this flag as enable_analytics.
     */
    public void onConsentChanged(boolean optedOut);
}
