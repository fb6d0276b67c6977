package com.mivorio.dev181817.app177662;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;

/**
 * Stores changes of the analytics opt-out flag and updates the check box.
 *
 */
final class AnalyticsPreferenceListener implements ConsentCallback {
    /** The local for the Android preferences activity */
    final MivorioPreferencesActivity activity;
    
    /** The local for the default shared preferences */
    final SharedPreferences preferences;
    
    /** The local for the analytics check box preference */
    final CheckBoxPreference checkBox;
    
    /**
     * Instantiates a new analytics preference listener
     *
     * @param activity the activity
     * @param pref the pref
     * @param checkBox the check box
     */
    AnalyticsPreferenceListener(MivorioPreferencesActivity activity, 
                                SharedPreferences pref,
                                CheckBoxPreference checkBox) {
        this.activity = activity;
        this.preferences = pref;
        this.checkBox = checkBox;
    }
    
    /**
     * Saves the inverse of the reported flag and shows it in the check box.
     *
     * @param optedOut The reported opt-out flag
     */
    @Override
    public void onConsentChanged(boolean optedOut) {
        // The inverse of the flag goes into enable_analytics and into the checkbox, so both hold
        // the same value. For example, optedOut=false leaves the box ticked.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("enable_analytics", !optedOut);
        // commit() writes synchronously before the checkbox is updated.
        edit.commit();
        checkBox.setChecked(!optedOut);
    }
}
