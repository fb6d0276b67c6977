/*
 * Shows the items of one photo feed in a horizontal gallery and the selected item's image in a web
 * view, with menus to share it, open its link or view it full screen. The items come from a cursor
 * over the feed provider, filtered by channelId, which refreshFeed obtains by inserting the feed
 * URL into the channel provider. A refresh starts RssService. Two broadcast receivers show the
 * action-bar spinner when the service reports that it is starting and, when it reports completion,
 * requery the cursor and record last_update. onPause drops both receivers and stops the service,
 * and onResume registers the start receiver again and rechecks whether a refresh is due.
 */
package com.mivorio.dev181817.app177662;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Calendar;
import java.util.Date;

public class Flickr2690 extends SherlockActivity {
	
	/**
	 * The string resource with a format=rss_200 query parameter added in onCreate; both receivers
	 * ignore broadcasts whose URL extra differs from it.
	 */
	String feedUrl;
	
	/**
	 * Non-null exactly while registered, because only registerStartReceiver and
	 * unregisterStartReceiver assign it.
	 */
	private RSSStartReceiver startReceiver;
	
	/**
	 * Non-null while a refresh is in flight, so refreshFeed treats it as a busy flag and starts no
	 * second refresh.
	 */
	private RSSResponseReceiver responseReceiver;
	
	/**
	 * Stays null until onCreateOptionsMenu runs; spinner requests made before then are held in
	 * progressPending.
	 */
	private MenuItem refreshMenuItem;

	/**
	 * -1 means not yet chosen; onCreate fills it in from ActionBarHelper's default.
	 */
	int navMode = -1;
	Cursor itemCursor = null;
	/**
	 * Stays -1 until refreshFeed finds the channel row; onCreate's item query and both channel
	 * updates use it.
	 */
	long channelId = -1;

	private boolean compactLayout = false;
	private boolean openFullScreenActivity = true;

	private Parcelable listState = null;

	private boolean fullScreen = false;
	/**
	 * Cleared on pause and resume, so the next showItem reloads the web view for any non-empty
	 * media link.
	 */
	private String lastMediaLink = "";

	/**
	 * Set when a spinner was requested before the refresh menu item existed; onCreateOptionsMenu
	 * replays it.
	 */
	private boolean progressPending = false;

	int savedPosition = -1;
	
	/**
	 * Builds a page that centres one image, scaled to at most 90% of the view. The link is
	 * HTML-escaped, e.g. "a&b" becomes "a&amp;b". A null link is concatenated as the text "null".
	 */
	private static String wrapImageHtml(String link) {
		// escape the link so feed content cannot break out of the attributes
		String safeLink = link != null ? TextUtils.htmlEncode(link) : null;
		return "<html><body>" +
		"<style type=\"text/css\">IMG.displayed { display: block; clear:both; position:relative; margin-left: auto; margin-right: auto; max-width:90%; max-height:90%;}" +
		"floater {float:left; height:50%; margin-bottom:-120px;}" +
		"{clear:both; height:240px; position:relative;}" +
		"</style>" + "<div id=\"floater\">" +
		"<div id=\"content\">" + "<img class=\"displayed\" src=\"" + safeLink + "\" alt=\"" + safeLink + "\"/></div>" +
		"</div></body></html>";
	}
	

	/**
	 * Does nothing while a refresh is pending or when feedUrl is empty. Without forceRefresh it
	 * refreshes only when last_update is empty, unparseable or more than five minutes old.
	 * forceRefresh always forces a refresh.
	 */
	private void refreshFeed(boolean forceRefresh) {
		// The null receiver check stops overlapping refreshes, and an empty URL skips the provider
		// work entirely.
		if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {

			// add to channels db if it's not already there and get the info
			ContentResolver cr = getContentResolver();

			ContentValues values = new ContentValues();
			values.put("title", feedUrl);
			values.put("link", feedUrl);
			// The URI returned by the insert is queried below and its id becomes channelId, so
			// channelId is whatever row the provider reports for this URL.
			Uri uri = cr.insert(ChannelContract.CONTENT_URI, values);

			String nowString = DateUtils.now();

			boolean refreshNeeded = false;

			Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// don't refresh unless really needed
				channelId = ContentUris.parseId(uri);
				if (forceRefresh)
					refreshNeeded = true;
				else {
					String lastUpdate = cursor.getString(cursor
							.getColumnIndexOrThrow("last_update"));
					if (lastUpdate == null || lastUpdate.equals(""))
						refreshNeeded = true;
					else {
						// check last update
						Date when = DateUtils.parse(lastUpdate);
						if (when == null)
							refreshNeeded = true;
						else {
							// For example, a last_update of 10:00 gives 10:05; a refresh runs if
							// now is 10:06, but not if now is 10:04.
							Calendar c = Calendar.getInstance();
							c.setTime(when);
							// add five minutes
							c.add(Calendar.MINUTE, 5);
							if (c.getTime().compareTo(
									DateUtils.parse(nowString)) < 0)
								refreshNeeded = true;
						}
					}
				}
			}
			if (cursor != null)
				cursor.close();

			if (refreshNeeded) {
				// register for post update
				IntentFilter statusIntentFilter = new IntentFilter(
						"com.mivorio.dev181817.app177662.intent.action.FEED_PROCESSED");
				statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
				// The receiver is registered before the service is started, so it is already
				// listening when FEED_PROCESSED is broadcast.
				responseReceiver = new RSSResponseReceiver(this);
				registerReceiver(responseReceiver, statusIntentFilter);

				// kick the refresh
				ContentValues cleared = new ContentValues();
				cleared.put("last_update", "");
				// An empty last_update forces the next unforced check to refresh. onPause
				// unregisters the response receiver, so if the activity pauses before completion,
				// the stamp is never written and onResume refreshes again.
				cr.update(ChannelContract.CONTENT_URI, cleared,
						"_id=?", new String[] { ""
								+ this.channelId });

				Intent msgIntent = new Intent(this, RssService.class);
				msgIntent.putExtra("URL", feedUrl);
				msgIntent.putExtra("CHANNEL_ID", channelId);
				// These extras are the service's inputs; RSSResponseReceiver matches the URL extra
				// of the broadcast it gets back.
				msgIntent.putExtra("FLICKR_ACTIVITY", true);

				// If the menu is not built yet, this only sets progressPending.
				showActionProgress();
				startService(msgIntent);
			} else {
				unregisterResponseReceiver();
			}
		}
	}

	/**
	 * Moves the shared itemCursor to the row and wraps an ACTION_SEND text intent in a chooser.
	 * The text is the item's link followed by ": ", for example "L" gives "L: ", and an empty link
	 * stays empty.
	 */
	private Intent createShareIntent(int position) {
		Cursor c = itemCursor;

		// is item here?
		c.moveToPosition(position);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		String shareLink = c.getString(c
				.getColumnIndexOrThrow("link"));
		if (!shareLink.equals(""))
			shareLink = shareLink + ": ";
		share.putExtra(Intent.EXTRA_TEXT, shareLink);
		return Intent.createChooser(share,
				getString(R.string.share_using));
	}
	
	/**
	 * Inflates a new zoomable web view, puts it first in the webholder layout and loads the given
	 * HTML into it. Returns the new view, or null when there is no inflater or holder.
	 */
	private WebView showImageWebView(String html) {
		WebView r = null;
		LayoutInflater li = getLayoutInflater();
		if (li != null) {
			LinearLayout holder = (LinearLayout) findViewById(R.id.webholder);
			if (holder != null) {
				WebView wv = (WebView) li.inflate(R.layout.flickr_webview,
						null);
				if (wv != null) {
					WebSettings webSettings = wv.getSettings();
					if (webSettings != null) {
						webSettings.setBuiltInZoomControls(true);
						webSettings.setSupportZoom(true);
						webSettings.setLoadWithOverviewMode(true);
						webSettings.setUseWideViewPort(true);
					}
					wv.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

					try {
						// blue
						wv.setBackgroundColor(Color.parseColor("#2e406b"));
					} catch (IllegalArgumentException iae) {
					}

					// hide the previous web view
					WebView oldWebView = (WebView) findViewById(R.id.webView1);
					// The holder's children are cleared only when a view with id webView1 is
					// found, so the old image view is dropped before the new one is added.
					if (oldWebView != null) {
						oldWebView.setVisibility(View.GONE);
						holder.removeAllViews();
					}

					// try replacing it
					holder.addView(wv, 0);

					wv.loadDataWithBaseURL(null, html,
							"text/html", "UTF-8", null);
				}
				// Set even when inflation gave null, so callers may receive null from this path.
				r = wv;
			}
		}
		return r;
	}

	
	/**
	 * In full screen the gallery is gone. Entering full screen hides the ad header, and leaving it
	 * does not touch the header.
	 */
	private void setFullScreen(boolean v) {
		fullScreen = v;
		FlickrGallery gallery = (FlickrGallery) findViewById(R.id.gallery);
		if (gallery != null) {
			gallery.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
		}

		View adHeader = findViewById(R.id.adHeader);
		if (adHeader != null && fullScreen)
			adHeader.setVisibility(View.GONE);
	}
	


	private void registerStartReceiver() {

		// Registering twice is a no-op, because the field is set only here and cleared only on
		// unregister.
		if (startReceiver == null) {
			IntentFilter statusIntentFilter = new IntentFilter(
					"com.mivorio.dev181817.app177662.intent.action.FEED_STARTING");
			statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new RSSStartReceiver(this);
			registerReceiver(startReceiver, statusIntentFilter);
		}
	}

	private void unregisterStartReceiver() {
		if (startReceiver != null) {
			unregisterReceiver(startReceiver);
			startReceiver = null;
		}
	}
	


	private void toggleFullScreen() {
		setFullScreen(!fullScreen);
	}
	
	/**
	 * Also called from RSSResponseReceiver once a refresh completes, and from onPause; it does
	 * nothing when no receiver is registered.
	 */
	protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}
	

	/**
	 * Moves itemCursor to the item and rebuilds the image web view only when the media link
	 * differs from the last one shown, so reselecting the same image does not reload the page.
	 */
	public final void showItem(int position) {
		Cursor c = itemCursor;

		// is item here?
		c.moveToPosition(position);

		Intent showIntent = new Intent(this, RSSContentActivity.class);

		showIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		showIntent.putExtra("title", c.getString(c
				.getColumnIndexOrThrow("title")));
		
		// only reload the web view when the image changes
    	final String mediaLink = c.getString(c.getColumnIndexOrThrow("media_link"));
		if (!TextUtils.equals(mediaLink, lastMediaLink)) {
			lastMediaLink = mediaLink;	    	
			showImageWebView(wrapImageHtml(mediaLink));
		}
	}
	
	/**
	 * Removes the spinner and cancels any pending request, so a later onCreateOptionsMenu will not
	 * restore it.
	 */
	protected final void clearActionProgress()
	{
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
		progressPending = false;
	}
	
	/**
	 * With no menu item yet, this only records the request for onCreateOptionsMenu to apply.
	 */
	protected final void showActionProgress()
	{
		if (refreshMenuItem != null)
		{
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressPending = false;
		}
		else
		{
			progressPending = true;
		}
	}
		

	@Override
	public void onBackPressed() {
		// Back first leaves in-activity full screen and only then finishes the activity.
		if (fullScreen)
			toggleFullScreen();
		else
			super.onBackPressed();

	}

	/**
	 * Context menus use the platform MenuItem, not the ActionBarSherlock one. Items this method
	 * does not handle, or that have no adapter info, go to super.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean r = false;
		// share
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (info != null) {
			switch (item.getItemId()) {
			case R.id.share:
				Intent share = createShareIntent(info.position);
				startActivity(share);
				r = true;
				break;
			case R.id.view_online:
				// is item here?
				Cursor c = itemCursor;
				c.moveToPosition(info.position);

				String link = c.getString(c
						.getColumnIndexOrThrow("link"));

				// Asset URLs are not opened with UrlOpener; they fall through to the share chooser
				// below.
				if (!URLUtil.isAssetUrl(link)) {
					try {
						UrlOpener.openUrl(this, link);
					} catch (ActivityNotFoundException ae) {
						Toast.makeText(this, "Error loading URL",
								Toast.LENGTH_SHORT).show();
					}
					r = true;
					break;
				}
				// asset links are shared instead
				startActivity(createShareIntent(info.position));
				r = true;
				break;
			default:
				break;
			}
		}
		if (!r)
			r = super.onContextItemSelected(item);
		return r;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flickr_gallery_flickr2690);
		
        AnalyticsHelper.initialize(this);

		feedUrl = this.getString(R.string.Flickr2690_flickr_feed_url);
		if (feedUrl != null && !feedUrl.equals("")) {
	    	Uri realUri = Uri.parse(feedUrl);
	    	if (realUri != null && !realUri.toString().equals("")) {
	    		// A URL without a query gains "?format=rss_200" and one with a query gains
	    		// "&format=rss_200"; feedUrl changes only if the rebuilt string is non-empty.
	    		Uri.Builder uriBuilder = realUri.buildUpon();
	    		if (uriBuilder != null) {
	    	    	uriBuilder.appendQueryParameter("format", "rss_200");
	        		realUri = uriBuilder.build();
	        		if (realUri != null) {
	        			String xmlFeedUrl = realUri.toString();
	        			if (xmlFeedUrl != null && !xmlFeedUrl.equals("")) {
	        				feedUrl = xmlFeedUrl;
	        			}
	        		}
	    		}
	    	}
		}
		
		// retry registration if it failed first time
		unregisterStartReceiver();
		registerStartReceiver();

		if (navMode == -1)
			navMode = ActionBarHelper.getDefaultNavigationMode(this);

		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar, false);
			ActionBarHelper.setNavigationMode(actionBar, navMode);
		}

		setFullScreen(false);
		
		// Must run before the query below, because it is what sets channelId; if no channel row is
		// found, the selection uses -1.
		refreshFeed(false);
		
		if (feedUrl != null && !feedUrl.equals("")) {
			
			ContentResolver cr = getContentResolver();

			String[] projection = new String[] { "_id", "title",
					"summary", "description", "content",
					"link", "media_link", "pubdate", "_data", "thumb"};
			String selection = "channel_id = "
					+ Long.toString(channelId);
			// Any earlier managed cursor is released before the new one is opened and handed to
			// the activity to manage.
			if (itemCursor != null) {
				stopManagingCursor(itemCursor);
				itemCursor.deactivate();
				itemCursor = null;
			}
			
			itemCursor = cr.query(FeedContract.CONTENT_URI, projection,	selection, null, null);

			startManagingCursor(itemCursor);
			
			Gallery gallery = (Gallery) findViewById(R.id.gallery);
	    	
	    	if (gallery != null) {
	    		GalleryCursorAdapter itemAdapter = new GalleryCursorAdapter(
	    				this, itemCursor, compactLayout);
	    		
	    		if (compactLayout) {
	    			// add ad for phones
	    			DisplayMetrics metrics = new DisplayMetrics();
    	    		getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	    		// For example, a height of 800 pixels gets a banner at compact size, 1280 gets
    	    		// a full-size banner, and 480 gets no banner.
    	    		boolean hasBanner = metrics.heightPixels > 500;
    	    		boolean smallish = hasBanner && metrics.heightPixels <= 1024;
    	    		
					if (hasBanner) {
						View layout = AdViewHelper.createBanner(this.getLayoutInflater());
						if (layout != null) {
							LinearLayout holder = (LinearLayout) findViewById(R.id.contentLayout);
							if (holder != null) {
								holder.addView(layout);
								if (smallish)
									AdViewHelper.applySize(layout,
											AdViewHelper.compactSize());
							}
						}
					}
	    		}
	    		
	    		gallery.setAdapter(itemAdapter);
	    		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
	    		// Long presses on gallery items open the menu built in onCreateContextMenu and
	    		// handled in onContextItemSelected.
	    		registerForContextMenu(gallery);
	    		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
	    		// With this off, selection callbacks fire only when a fling settles, not for every
	    		// item passed.
	    		gallery.setCallbackDuringFling(false);
	    	}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The header shows the pressed item's title, and the two entries added here use the ids
		// that onContextItemSelected dispatches on.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// is item here?
		Cursor c = itemCursor;
		c.moveToPosition(info.position);

		// title is the item name
		menu.setHeaderTitle(c.getString(c
				.getColumnIndexOrThrow("title")));

		menu.add(Menu.NONE, R.id.view_online, Menu.NONE,
				R.string.flickr_options_menu_view_online);
		
		menu.add(Menu.NONE, R.id.share, Menu.NONE,
				R.string.flickr_context_menu_share);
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
		inflater.inflate(R.menu.flickr_gallery_options_menu, menu);
		
		ActionBarHelper.inflateSharedMenu(inflater, menu);
		
		// The refresh item is kept so the spinner can be set on it; a spinner requested earlier is
		// applied now.
		refreshMenuItem = menu.findItem(R.id.refresh);
		
		if (progressPending)
			showActionProgress();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				// force refresh
				refreshFeed(true);
				return true;

			// The break leads to the full-screen code after the switch. view_online also reaches
			// it when there is no selection or when the link is an asset URL.
			case R.id.view_full_screen:
				break;

		case R.id.view_online:
			FlickrGallery gallery = (FlickrGallery) findViewById(R.id.gallery);
			if (gallery != null) {
				int position = gallery.getSelectedItemPosition(); 

				if (position != Gallery.INVALID_POSITION) {
					Cursor c = itemCursor;
					c.moveToPosition(position);
					String link = c.getString(c
							.getColumnIndexOrThrow("link"));

					if (!URLUtil.isAssetUrl(link)) {
						try {
							UrlOpener.openUrl(this, link);
						} catch (ActivityNotFoundException ae) {
							Toast.makeText(this, "Error loading URL",
									Toast.LENGTH_SHORT).show();
						}
						return true;
					}

				}
			}
			break;

		case R.id.share:
			// share
			gallery = (FlickrGallery) findViewById(R.id.gallery);
			if (gallery != null) {
				int position = gallery.getSelectedItemPosition(); 
				if (position != Gallery.INVALID_POSITION) {
					startActivity(createShareIntent(position));
				}
			}
			return true;

		default:
			return ActionBarHelper.handleSharedMenuItem(this, item) ||
					super.onOptionsItemSelected(item);
		}

		// openFullScreenActivity is true as initialised, so this path starts
		// FlickrFullScreenActivity; otherwise full screen is toggled inside this activity.
		if (openFullScreenActivity) {
			Cursor c = itemCursor;
			FlickrGallery gallery = (FlickrGallery) findViewById(R.id.gallery);
			if (gallery != null && c != null) {
				int position = gallery.getSelectedItemPosition();
				if (position != Gallery.INVALID_POSITION) {
    	    		Intent fullScreenIntent = new Intent(this, FlickrFullScreenActivity.class);
    	    		
    	    		c.moveToPosition(position);
    	    		String title = c.getString(c
    	    				.getColumnIndexOrThrow("title"));
    	    		
    	    		fullScreenIntent.putExtra("title", title);
	    	    	
	    	    	String link = c.getString(c
	    	    			.getColumnIndexOrThrow("link"));
	    	    	
	    	    	// The full-screen page receives the same centred image HTML that the gallery's
	    	    	// web view uses.
	    	    	fullScreenIntent.putExtra("description", wrapImageHtml(c
	    	    			.getString(c
	    	    					.getColumnIndexOrThrow("media_link"))));
	    	    	
	    	    	fullScreenIntent.putExtra("link", link);
    	    		
    	    		startActivity(fullScreenIntent);
				}
			}
		}
		else
			toggleFullScreen();
		return true;
	}

	@Override
	protected void onPause() {
		// Stops listening, drops the spinner and stops RssService, abandoning any refresh in
		// progress; because last_update was cleared, onResume's unforced check refreshes again.
		super.onPause();
		
		savedPosition = -1;
		
		unregisterStartReceiver();
		unregisterResponseReceiver();
		lastMediaLink = "";
		
		clearActionProgress();
		stopService(new Intent(this, RssService.class));
		
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		if (id == 0)
			AboutDialogs.updateAnalyticsNotice(dialog);
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Share is enabled only while the gallery has a selection, and the full-screen item's
		// title and icon follow fullScreen.
		MenuItem share = menu.findItem(R.id.share);
		if (share != null) {
			FlickrGallery gallery = (FlickrGallery) findViewById(R.id.gallery);
			share.setEnabled(gallery != null 
					&& gallery.getSelectedItemPosition() != Gallery.INVALID_POSITION);
		}

		MenuItem view_full_screen = menu.findItem(R.id.view_full_screen);

		if (view_full_screen != null) {
			
			if (fullScreen)
			{
				view_full_screen.setTitle(getString(R.string.flickr_options_menu_exit_full_screen));
				view_full_screen.setIcon(R.drawable.ic_menu_exit_full_screen);
			}
			else
			{
			view_full_screen
					.setTitle(getString(R.string.flickr_options_menu_view_full_screen));
				view_full_screen.setIcon(R.drawable.ic_menu_view_full_screen);
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the keys written by onSaveInstanceState before super restores the view hierarchy.
		listState = savedInstanceState.getParcelable("listState");
		fullScreen = savedInstanceState.getBoolean("isFullScreenState");

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		savedPosition = -1;
		lastMediaLink = "";
		
		// retry registration if it failed first time
		unregisterStartReceiver();
		// Unregistering first means a fresh start receiver is always registered.
		registerStartReceiver();
		
		// saved list state is discarded
		if (listState != null) {
			listState = null;
		}
		
		// Unforced, so it refreshes only when the five-minute window has passed or a previous
		// refresh was cut off.
		refreshFeed(false);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);

		listState = null;
		savedInstanceState.putParcelable("listState", listState);
		savedInstanceState.putBoolean("isFullScreenState", fullScreen);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Every time the activity becomes visible, the navigation mode is reapplied and the
		// gallery is shown again.
		ActionBarHelper.resetNavigationMode(getSupportActionBar(), navMode);
		setFullScreen(false);
		
		AnalyticsHelper.startTracking(this, "Flickr");
	}

	@Override
	protected void onStop() {
		super.onStop();

		AnalyticsHelper.stopTracking(this);
	}

	/**
	 * Handles FEED_PROCESSED for this activity's feedUrl; other feeds are ignored. It clears the
	 * spinner, reloads the items, unregisters itself, and stamps last_update with the current time,
	 * which starts refreshFeed's five-minute window.
	 */
	public static class RSSResponseReceiver extends BroadcastReceiver {
		final Flickr2690 activity;

		public RSSResponseReceiver(Flickr2690 activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String caller_url = intent.getStringExtra("URL");
			if (caller_url == null || !caller_url.equals(activity.feedUrl))
				return;
			activity.clearActionProgress();

			// get latest list
			activity.itemCursor.requery();
		
			// and unregister since we're done
			activity.unregisterResponseReceiver();
		
			// update last check
			String nowString = DateUtils.now();
			ContentResolver cr = activity.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("last_update", nowString);
			cr.update(ChannelContract.CONTENT_URI, values,
					"_id=?", new String[] { ""	+ activity.channelId });
		}
	}

	/**
	 * Shows the spinner when RssService announces a start for this activity's feedUrl; it is
	 * registered in onCreate and onResume and removed in onPause.
	 */
	public static class RSSStartReceiver extends BroadcastReceiver {
		final Flickr2690 activity;
	
		public RSSStartReceiver(Flickr2690 activity) {
			super();
			this.activity = activity;
		}
	
		@Override
		public void onReceive(Context context, Intent intent) {
			// check what started the start
			String caller_url = intent.getStringExtra("URL");
			if (caller_url != null && caller_url.equals(activity.feedUrl))
			{
				activity.showActionProgress();
			}
		
		}
	}
}
