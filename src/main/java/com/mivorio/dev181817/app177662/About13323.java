/*
 * Sets up the About screen: its site link opens the developer site through AboutLinkListener, and
 * openLink hands any URL to a browser. Dialog 0 is the About dialog that the shared menu's About
 * item asks for, and the options menu is the one every screen shares through ActionBarHelper.
 */
package com.mivorio.dev181817.app177662;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * The About screen: the app's about text and its links, each opened in a browser.
 */
public class About13323 extends SherlockActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about13323);
		AnalyticsHelper.initialize(this);
		// setContentView must come first, because before it findViewById finds no link view.
		findViewById(R.id.about_site_link).setOnClickListener(
				new AboutLinkListener(this, getString(R.string.developer_site)));
	}

	/** Opens link in a browser; without one a toast tells so. */
	final void openLink(String link) {
		try {
			UrlOpener.openUrl(this, link);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Error loading URL", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the dialog that ActionBarHelper.handleSharedMenuItem shows for About; any other
		// id gets the default handling.
		return id == 0 ? AboutDialogs.create(this) : super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 0)
			AboutDialogs.updateAnalyticsNotice(dialog);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarHelper.inflateSharedMenu(getSupportMenuInflater(), menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ActionBarHelper.handleSharedMenuItem(this, item)
				|| super.onOptionsItemSelected(item);
	}
}
