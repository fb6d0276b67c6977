/*
 * Activity whose whole content is one text view showing the intent's title extra.
 */
package com.mivorio.dev181817.app177662;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Shows the title of the item named in the intent.
 */
public class RSSContentActivity extends SherlockActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView title = new TextView(this);
		// A missing extra gives null, which shows as empty text.
		title.setText(getIntent().getStringExtra("title"));
		setContentView(title);
	}
}
