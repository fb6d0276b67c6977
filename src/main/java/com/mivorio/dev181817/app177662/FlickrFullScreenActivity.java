/*
 * Shows one feed item's image page in a zoomable web view, with the item's title in the action bar
 * and a share action. Everything it displays comes from the "title", "link" and "description"
 * extras of the starting intent, read once in onCreate. onStart later uses the title for
 * analytics. With no extras, nothing is loaded and title stays null.
 */
package com.mivorio.dev181817.app177662;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class FlickrFullScreenActivity extends SherlockActivity implements View.OnClickListener {
	int position = -1;
	
	String title;
	String link;
	
	private boolean initialized = false;

	@Override
	public void onClick(View view) {
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.flickr_fullscreen);  
		
        AnalyticsHelper.initialize(this);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar, true);
		}
		
        Bundle b = getIntent().getExtras();
		if (b != null) {
			title = b.getString("title");
			// A missing title becomes "Unknown" and is not put in the action bar; a present title
			// is shown there.
			if (title == null)
				title = "Unknown";
			else if (actionBar != null)
				ActionBarHelper.setTitle(actionBar, title);
			
			link = b.getString("link");
			if (link == null)
				link = "";
			
			// Expected to hold a complete HTML page, such as the one Flickr2690 builds with
			// wrapImageHtml; a missing one loads the text "Unknown".
			String description = b.getString("description");
			if (description == null)
				description = "Unknown";	

			WebView wv = (WebView) findViewById(R.id.webView1);
			if (wv != null) {
				WebSettings webSettings = wv.getSettings();
				webSettings.setBuiltInZoomControls(true);
				webSettings.setSupportZoom(true);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setUseWideViewPort(true);
				wv.loadDataWithBaseURL(null, description,
					"text/html", "UTF-8", null);
			}
		}
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog r = null;
		switch (id) {
		case 0:
			r = AboutDialogs.create(this);
			break;

		default:
			r = super.onCreateDialog(id);
			break;
		}

		return r;
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.flickr_fullscreen_options_menu, menu);
		
		ActionBarHelper.inflateSharedMenu(inflater, menu);
		
		MenuItem shareItem = menu.findItem(R.id.share);
		if (shareItem != null) {
			ShareActionProvider sharer = (ShareActionProvider) shareItem.getActionProvider();
			sharer.a("share_history.xml");
			Intent share = new Intent(Intent.ACTION_SEND);
		    share.setType("text/plain");
		    // The share text is the title, then ": ", then the link. For example, title "Sunset"
		    // with an empty link gives "Sunset: ".
		    String shareLink = "" + title;
		    if (!shareLink.equals(""))
		    	shareLink = shareLink + ": ";
		    shareLink = shareLink + link;
		    share.putExtra(Intent.EXTRA_TEXT, shareLink);
		    sharer.a(share);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean r = false;

		// Only shared menu items and the superclass handle selections here, so the share item is
		// left to its action provider.
		if (!r && (ActionBarHelper.handleSharedMenuItem(this, item) ||
				super.onOptionsItemSelected(item)))
			r = true;
		
		return r;
	}
	

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		if (id == 0)
			AboutDialogs.updateAnalyticsNotice(dialog);
	}
	
    @Override
    protected void onStart() {
        super.onStart();

        // The page view name includes the title, for example "Flickr/Sunset".
        AnalyticsHelper.trackPageView("Flickr/" + title);
        AnalyticsTracker.getInstance().trackScreen("Flickr Full Screen");
    }

	@Override
    protected void onStop() {
        super.onStop();

        AnalyticsHelper.stopTracking(this);
    }
}
