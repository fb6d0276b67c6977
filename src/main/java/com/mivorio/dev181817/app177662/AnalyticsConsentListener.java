package com.mivorio.dev181817.app177662;

/**
 * Stores changes of the analytics opt-out flag in the enabled preference.
 *
 */
final class AnalyticsConsentListener implements ConsentCallback {
    
    /** The local for the parent object */
    final AnalyticsTracker owner;
    
    /**
     * Instantiates a new analytics consent listener
     *
     * @param owner The parent analytics tracker object
     */
    AnalyticsConsentListener(AnalyticsTracker owner) {
        this.owner = owner;
    }
    
    /**
     * Saves the inverse of the reported flag as the enabled preference.
     *
     * @param optedOut The reported opt-out flag
     */
    @Override
    public void onConsentChanged(boolean optedOut) {
        // The flag is inverted before storing, so optedOut=true stores enable_analytics=false.
        // getInstance() is the same object as owner, because AnalyticsHolder creates only one
        // instance.
        AnalyticsTracker.getInstance().saveEnabledPreference(!optedOut);
    }
}
