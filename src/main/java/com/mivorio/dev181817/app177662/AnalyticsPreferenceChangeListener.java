package com.mivorio.dev181817.app177662;

import android.preference.Preference;

/**
 * Listener to handle when the user changes the enable analytics checkbox.
 *
 */
final class AnalyticsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    /** The local for the Android preferences activity */
    final MivorioPreferencesActivity activity;
    
    /**
     * Default constructor listens for a specific activity
     *
     * @param activity The instance of the calling Preferences activity
     */
    AnalyticsPreferenceChangeListener(MivorioPreferencesActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Passes the inverse of the new check box value to the analytics tracker.
     *
     * @param preference The preference object
     * @param value The new value for the preference
     * @return Always true so the change is stored.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        // The new value must be a Boolean. A null value would throw NullPointerException when
        // unboxed.
        boolean checked = (Boolean) value;
        // The value is inverted here and again inside setAppOptOut, so ticking the box
        // stores enable_analytics=true.
        AnalyticsTracker.getInstance().setAppOptOut(!checked);
        // Returning true lets the preference framework save the new checkbox state.
        return true;
    }
}
