package com.mivorio.dev181817.app177662;

/**
 * Singleton Holder Class for an instance of the AnalyticsTracker object. 
 * Since Java Class objects are only initialized once per class loader, it 
 * will function as a singleton.
 *
 */
final class AnalyticsHolder {
    /** A single instance of the AnalyticsTracker. */
    public static final AnalyticsTracker instance = new AnalyticsTracker();
}
