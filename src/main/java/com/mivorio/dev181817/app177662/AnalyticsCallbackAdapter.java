package com.mivorio.dev181817.app177662;

import com.google.analytics.tracking.android.as;

/**
 * Adapts the ConsentCallback interface to the analytics library callback.
 *
 */
final class AnalyticsCallbackAdapter implements as {

    /** The parent analytics object */
    final AnalyticsTracker owner;

    /** The ConsentCallback to forward to */
    final ConsentCallback callback;

    /**
     * Instantiates a new adapter.
     *
     * @param owner The analytics tracker owner
     * @param consentCallback The consent callback listener impl
     */
    AnalyticsCallbackAdapter(AnalyticsTracker owner, ConsentCallback consentCallback) {
        this.owner = owner;
        callback = consentCallback;
    }

    /**
     * Forwards the reported flag to the callback.
     *
     * @param optedOut the reported opt-out flag
     */
    @Override
    public final void a(boolean optedOut) {
        // The flag is forwarded unchanged. The inversion happens in the ConsentCallback
        // implementations, so adding a second inversion here would undo it.
        callback.onConsentChanged(optedOut);
    }

}
