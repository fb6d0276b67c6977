/*
 * Settings screen whose single check box edits enable_analytics in AnalyticsHelper.PREFERENCES,
 * the file that AnalyticsHelper.isEnabled reads; listeners tie the box to the tracker.
 */
package com.mivorio.dev181817.app177662;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

/**
 * Settings: the "enable analytics" check box, kept in the preferences AnalyticsTracker writes.
 */
public class MivorioPreferencesActivity extends PreferenceActivity {
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsHelper.initialize(this);
		// This must come before addPreferencesFromResource, or the check box would bind to the
		// default preferences file instead.
		getPreferenceManager().setSharedPreferencesName(AnalyticsHelper.PREFERENCES);
		addPreferencesFromResource(R.xml.preferences);

		// The cast needs enable_analytics to be a CheckBoxPreference in R.xml.preferences.
		CheckBoxPreference checkBox = (CheckBoxPreference) findPreference("enable_analytics");
		checkBox.setOnPreferenceChangeListener(new AnalyticsPreferenceChangeListener(this));
		// The tracker reports its opt-out flag now and the box follows it.
		AnalyticsTracker.getInstance().addConsentCallback(new AnalyticsPreferenceListener(this,
				getPreferenceManager().getSharedPreferences(), checkBox));
	}
}
