/*
 * Shows the items of one Flickr RSS feed in a horizontal gallery and renders the selected item's
 * media link as an HTML image page in a WebView. onCreate adds an RSS format parameter to the
 * configured feed URL, calls loadFeed to get a channel row and possibly start RssService, then
 * binds a cursor over that channel's items to the gallery. Two broadcast receivers, each matched
 * on the feed URL, drive the refresh spinner; the response receiver also requeries the cursor and
 * stamps the channel's last_update. The menu handlers share the cursor field and move it to the
 * gallery's selected position before reading columns.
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

public class Flickr2689 extends SherlockActivity {
	/**
	 * Holds the configured feed URL after onCreate rewrites it; both receivers compare the
	 * broadcast "URL" extra against this exact string, so it must equal what loadFeed sends to
	 * RssService.
	 */
	String feedUrl;
	private RSSResponseReceiver responseReceiver;
	private RSSStartReceiver startReceiver;

	private MenuItem refreshItem;

	/**
	 * -1 means no mode has been chosen yet; onCreate replaces it with the helper's default, and
	 * onStart reapplies it.
	 */
	int navMode = -1;

	/**
	 * Cursor over the feed items of channelId, read by every menu handler after moving to a
	 * gallery position.
	 */
	Cursor cursor = null;
	/**
	 * Stays -1 until loadFeed finds the channel row; onCreate builds its item query from whatever
	 * value it holds at that point.
	 */
	long channelId = -1;

	private boolean showAds = false;
	private boolean fullScreenAvailable = true;

	private Parcelable listState = null;

	private boolean fullScreen = false;

	/**
	 * Media link now shown in the WebView; showItem skips reloading when the new selection has the
	 * same link.
	 */
	private String lastMediaLink = "";

	/**
	 * Set when showProgress runs before the options menu exists, so onCreateOptionsMenu can show
	 * the spinner once refreshItem is found.
	 */
	private boolean pendingProgress = false;
	int lastPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flickr_gallery_flickr2689);

		AnalyticsHelper.initialize(this);

		// A URL whose query is a=b becomes ...?a=b&format=rss_200; the field is replaced only when
		// the rebuilt string is non-empty.
		feedUrl = getString(R.string.Flickr2689_flickr_feed_url);
		if (feedUrl != null && !feedUrl.equals("")) {
			Uri uri = Uri.parse(feedUrl);
			if (uri != null && !uri.toString().equals("")) {
				Uri.Builder builder = uri.buildUpon();
				if (builder != null) {
					builder.appendQueryParameter("format", "rss_200");
					uri = builder.build();
					if (uri != null) {
						String url = uri.toString();
						if (url != null && !url.equals(""))
							feedUrl = url;
					}
				}
			}
		}

		// Unregistering first means at most one start receiver is registered, even if one was left
		// from earlier.
		unregisterStartReceiver();
		registerStartReceiver();

		if (navMode == -1)
			navMode = ActionBarHelper.getDefaultNavigationMode(this);
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			ActionBarHelper.setHomeAsUp(bar, false);
			ActionBarHelper.setNavigationMode(bar, navMode);
		}

		setFullScreen(false);

		// Must run before the query below, because it is what sets channelId.
		loadFeed(false);

		if (feedUrl != null && !feedUrl.equals("")) {
			ContentResolver resolver = getContentResolver();
			String[] columns = new String[] { "_id",
					"title",
					"summary",
					"description",
					"content",
					"link",
					"media_link",
					"pubdate",
					"_data",
					"thumb" };
			String whereClause = "channel_id" + " = "
					+ Long.toString(channelId);

			// Releases any earlier cursor before a new one replaces it, so the old one is no
			// longer managed.
			if (cursor != null) {
				stopManagingCursor(cursor);
				cursor.deactivate();
				cursor = null;
			}
			cursor = resolver.query(FeedContract.CONTENT_URI, columns, whereClause, null,
					null);
			startManagingCursor(cursor);

			Gallery list = (Gallery) findViewById(R.id.gallery);
			if (list != null) {
				GalleryCursorAdapter adapter = new GalleryCursorAdapter(this,
						cursor, showAds);
				if (showAds) {
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					boolean hasAdView = metrics.heightPixels > 500;
					boolean hasLargeAdView = hasAdView
							&& metrics.heightPixels <= 1024;
					if (hasAdView) {
						View container = AdViewHelper
								.createBanner(getLayoutInflater());
						if (container != null) {
							LinearLayout content = (LinearLayout) findViewById(R.id.contentLayout);
							if (content != null) {
								content.addView(container);
								if (hasLargeAdView)
									AdViewHelper.applySize(container,
											AdViewHelper.compactSize());
							}
						}
					}
				}
				list.setAdapter(adapter);
				list.setOnItemClickListener(new ItemClickHandler(this));
				registerForContextMenu(list);
				list.setOnItemSelectedListener(new ItemSelectedHandler(this));
				// The selection listener then fires only after a fling settles, not for every
				// image passed on the way.
				list.setCallbackDuringFling(false);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActionBarHelper.resetNavigationMode(getSupportActionBar(), navMode);

		// Leaving full screen on start keeps the gallery visible whenever the activity returns.
		setFullScreen(false);

		AnalyticsHelper.startTracking(this, "Flickr");
	}

	@Override
	protected void onStop() {
		super.onStop();

		AnalyticsHelper.stopTracking(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		lastPosition = -1;
		// Clearing the link makes the next showItem reload the WebView even if the same item is
		// selected again.
		lastMediaLink = "";
		unregisterStartReceiver();
		registerStartReceiver();

		if (listState != null) {
			listState = null;
		}
		// Without forceRefresh this only starts a load when the last update is blank, unreadable
		// or more than five minutes old.
		loadFeed(false);
	}

	@Override
	protected void onPause() {
		super.onPause();

		lastPosition = -1;

		// Receivers are dropped while paused and the service is stopped; responseReceiver is then
		// null, so loadFeed in onResume can start a new load.
		unregisterStartReceiver();
		unregisterResponseReceiver();
		lastMediaLink = "";

		hideProgress();
		stopService(new Intent(this, RssService.class));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		listState = savedInstanceState.getParcelable("listState");
		fullScreen = savedInstanceState.getBoolean("isFullScreenState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		super.onSaveInstanceState(savedInstanceState);
		listState = null;
		savedInstanceState.putParcelable("listState", listState);
		savedInstanceState.putBoolean("isFullScreenState", fullScreen);
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog d) {
		super.onPrepareDialog(id, d);

		// Dialog 0 is the about dialog; its analytics notice is refreshed every time it is shown,
		// not only when created.
		switch (id) {
		case 0:
			AboutDialogs.updateAnalyticsNotice(d);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		switch (id) {
		case 0:
			d = AboutDialogs.create(this);
			break;

		default:
			d = super.onCreateDialog(id);
			break;
		}

		return d;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.flickr_gallery_options_menu, menu);
		ActionBarHelper.inflateSharedMenu(inflater, menu);
		// Kept so showProgress and hideProgress can swap the spinner in and out of the refresh
		// item.
		refreshItem = menu.findItem(R.id.refresh);

		if (pendingProgress)
			showProgress();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem item = menu.findItem(R.id.share);
		if (item != null) {
			FlickrGallery list = (FlickrGallery) findViewById(R.id.gallery);
			// Share is enabled only while the gallery has a selected item.
			boolean enabled = list != null ? list
					.getSelectedItemPosition() != FlickrGallery.INVALID_POSITION
					: false;
			item.setEnabled(enabled);
		}
		item = menu.findItem(R.id.view_full_screen);
		if (item != null) {
			if (fullScreen) {
				item.setTitle(getString(R.string.flickr_options_menu_exit_full_screen));
				item.setIcon(R.drawable.ic_menu_exit_full_screen);
			} else {
				item.setTitle(getString(R.string.flickr_options_menu_view_full_screen));
				item.setIcon(R.drawable.ic_menu_view_full_screen);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Builds a full HTML page holding one image, centred and scaled to at most 90% of the view.
	 * showItem loads it into the WebView, and the full-screen option passes it to the full-screen
	 * activity as the "description" extra.
	 */
	static private String wrapImage(String link) {
		// Encoding keeps quotes in the link from ending the src and alt attributes. String.valueOf
		// turns a null link into the text "null".
		String encoded = TextUtils.htmlEncode(String.valueOf(link));
		return "<html><body>"
				+ "<style type=\"text/css\">IMG.displayed { "
				+ "display: block; "
				+ "clear:both; "
				+ "position:relative; "
				+ "margin-left: auto; "
				+ "margin-right: auto; "
				+ "max-width:90%; "
				+ "max-height:90%;}"
				+ "floater {float:left; height:50%; margin-bottom:-120px;}"
				+ "{clear:both; height:240px; position:relative;}</style>"
				+ "<div id=\"floater\">" + "<div id=\"content\">"
				+ "<img class=\"displayed\" src=\"" + encoded + "\" alt=\""
				+ encoded + "\"/>" +

				"</div></div>" + "</body></html>";
	}

	@SuppressWarnings("deprecation")
	private WebView showWebView(String text) {
		WebView newWebView = null;

		LayoutInflater inflater = getLayoutInflater();
		if (inflater != null) {
			LinearLayout holder = (LinearLayout) findViewById(R.id.webholder);
			if (holder != null) {
				newWebView = (WebView) inflater.inflate(R.layout.flickr_webview, null);
				if (newWebView != null) {
					WebSettings settings = newWebView.getSettings();
					if (settings != null) {
						settings.setBuiltInZoomControls(true);
						settings.setSupportZoom(true);
						settings.setLoadWithOverviewMode(true);
						settings.setUseWideViewPort(true);
					}
					newWebView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					// An unparsable colour is ignored and the view keeps its default background.
					try {
						newWebView.setBackgroundColor(Color
								.parseColor("#2e406b"));
					} catch (IllegalArgumentException e) {
					}

					// The holder is emptied only when a view with id webView1 is found; otherwise
					// the new view is added in front of whatever it already holds.
					WebView oldWebView = (WebView) findViewById(R.id.webView1);
					if (oldWebView != null) {
						oldWebView.setVisibility(View.GONE);
						holder.removeAllViews();
					}
					holder.addView(newWebView, 0);
					// A null base URL; the HTML is passed as UTF-8 text.
					newWebView.loadDataWithBaseURL(null, text, "text/html",
							"UTF-8",
							null);
				}
			}
		}
		return newWebView;
	}

	/**
	 * Stores the mode and hides or shows the gallery. The ad header is hidden on entering full
	 * screen but is not made visible again on leaving it.
	 */
	private void setFullScreen(boolean fullScreenState) {
		fullScreen = fullScreenState;

		FlickrGallery list = (FlickrGallery) findViewById(R.id.gallery);
		if (list != null)
			list.setVisibility(fullScreen ? View.GONE : View.VISIBLE);

		View adView = findViewById(R.id.adHeader);
		if (adView != null && fullScreen)
			adView.setVisibility(View.GONE);
	}

	private void loadFeed(boolean forceRefresh) {
		// A non-null responseReceiver means a load is already in progress, so a second call does
		// nothing until the processed broadcast or onPause clears it.
		if (responseReceiver == null && feedUrl != null && !feedUrl.equals("")) {
			boolean loadFeed = false;

			ContentResolver resolver = getContentResolver();
			ContentValues cv = new ContentValues();
			cv.put("title", feedUrl);
			cv.put("link", feedUrl);
			// The channel is inserted with the feed URL as both title and link; the id in the
			// returned URI becomes channelId.
			Uri channelUri = resolver.insert(ChannelContract.CONTENT_URI, cv);

			String now = DateUtils.now();
			Cursor channelCursor = resolver.query(channelUri, null, null, null,
					null);
			if (channelCursor != null && channelCursor.moveToFirst()) {
				channelId = ContentUris.parseId(channelUri);

				// forceRefresh skips reading last_update, so loadFeed becomes true.
				String lastUpdateStr = forceRefresh ? null : channelCursor
						.getString(channelCursor
								.getColumnIndexOrThrow("last_update"));
				if (lastUpdateStr == null || lastUpdateStr.equals(""))
					loadFeed = true;
				else {
					Date lastUpdate = DateUtils.parse(lastUpdateStr);
					if (lastUpdate == null)
						loadFeed = true;
					else {
						// refresh only if the last update is more than 5 minutes old
						Calendar cutoff = Calendar.getInstance();
						// Example: last update 10:00 gives a cutoff of 10:05; at 10:04 nothing
						// loads, at 10:06 it does. The comparison is strict, so at exactly 10:05
						// nothing loads.
						cutoff.setTime(lastUpdate);
						cutoff.add(Calendar.MINUTE, 5);

						Date dnow = DateUtils.parse(now);
						if (cutoff.getTime().compareTo(dnow) < 0)
							loadFeed = true;
					}
				}
			}
			if (channelCursor != null)
				channelCursor.close();

			if (loadFeed) {
				// The receiver is registered before the service starts, so the processed broadcast
				// cannot arrive before anyone listens for it.
				IntentFilter filter = new IntentFilter(
						"com.mivorio.dev181817.app177662.intent.action.FEED_PROCESSED");
				filter.addCategory(Intent.CATEGORY_DEFAULT);
				responseReceiver = new RSSResponseReceiver(this);
				registerReceiver(responseReceiver, filter);
				// last_update is blanked while loading and set again only by the response
				// receiver, so an interrupted load leaves it blank and the next loadFeed retries.
				cv = new ContentValues();
				cv.put("last_update", "");
				resolver.update(ChannelContract.CONTENT_URI, cv, "_id=?",
						new String[] { "" + channelId });

				Intent i = new Intent(this, RssService.class);
				i.putExtra("URL", feedUrl);
				i.putExtra("CHANNEL_ID", channelId);
				// The service gets the feed URL, the channel id and a flag saying this activity
				// asked for it.
				i.putExtra("FLICKR_ACTIVITY", true);

				showProgress();
				startService(i);
			} else
				unregisterResponseReceiver();
		}
	}

	private void registerStartReceiver() {
		// The null check keeps the same receiver from being registered twice.
		if (startReceiver == null) {
			IntentFilter filter = new IntentFilter(
					"com.mivorio.dev181817.app177662.intent.action.FEED_STARTING");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new RSSStartReceiver(this);
			registerReceiver(startReceiver, filter);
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
	 * Safe to call repeatedly; it does nothing once the field is null.
	 */
	protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	public final void showItem(int position) {
		// Moves the shared cursor; the position is expected to be a valid row from the gallery.
		cursor.moveToPosition(position);

		Intent intent = new Intent(this, RSSContentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int index = cursor
				.getColumnIndexOrThrow("title");
		intent.putExtra("title", cursor.getString(index));
		String newMediaLink = cursor
				.getString(cursor
						.getColumnIndexOrThrow("media_link"));
		// TextUtils.equals treats two nulls as equal, so a repeated null link also skips the
		// reload.
		if (!TextUtils.equals(newMediaLink, lastMediaLink)) {
			lastMediaLink = newMediaLink;
			showWebView(wrapImage(lastMediaLink));
		}
	}

	private Intent createShareIntent(int position) {
		// Share text is the item's link followed by ": ", e.g. link L is sent as "L: "; an empty
		// link is sent as an empty string.
		cursor.moveToPosition(position);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String link = cursor.getString(cursor
				.getColumnIndexOrThrow("link"));
		if (!link.equals(""))
			link += ": ";
		intent.putExtra(Intent.EXTRA_TEXT, link);
		return Intent.createChooser(intent,
				getString(R.string.share_using));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh forces a load however recent the last update was.
		switch (item.getItemId()) {
		case R.id.refresh:
			loadFeed(true);
			return true;
		case R.id.share:
			FlickrGallery list = (FlickrGallery) findViewById(R.id.gallery);
			if (list != null) {
				int position = list.getSelectedItemPosition();
				if (position != FlickrGallery.INVALID_POSITION)
					startActivity(createShareIntent(position));
			}
			return true;
		case R.id.view_online:
			list = (FlickrGallery) findViewById(R.id.gallery);
			if (list != null) {
				int position = list.getSelectedItemPosition();
				if (position != FlickrGallery.INVALID_POSITION) {
					Cursor c = cursor;
					c.moveToPosition(position);
					String link = c.getString(c
							.getColumnIndexOrThrow("link"));
					// Asset URLs are not opened; they fall through to the full-screen case below,
					// as does a missing list or an empty selection.
					if (!URLUtil.isAssetUrl(link)) {
						try {
							UrlOpener.openUrl(this, link);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(this, "Error loading URL",
									Toast.LENGTH_SHORT).show();
						}
						return true;
					}
				}
			}
			// fall through to full screen
		case R.id.view_full_screen:
			// With fullScreenAvailable set, the selected item opens in FlickrFullScreenActivity
			// with its title, link and wrapped image page; otherwise the in-place full-screen mode
			// is toggled.
			if (fullScreenAvailable) {
				Cursor c = cursor;
				list = (FlickrGallery) findViewById(R.id.gallery);
				if (list != null && c != null) {
					int position = list.getSelectedItemPosition();
					if (position != FlickrGallery.INVALID_POSITION) {
						Intent intent = new Intent(this,
								FlickrFullScreenActivity.class);
						c.moveToPosition(position);
						int index = c
								.getColumnIndexOrThrow(
										"title");
						intent.putExtra("title", c.getString(index));
						String link = c.getString(c
								.getColumnIndexOrThrow("link"));
						index = c
								.getColumnIndexOrThrow("media_link");
						intent.putExtra("description",
								wrapImage(c.getString(index)));
						intent.putExtra("link", link);
						startActivity(intent);
					}
				}
			} else
				toggleFullScreen();
			return true;
		}
		// Items not handled above go first to the shared menu helper, then to the superclass.
		return ActionBarHelper.handleSharedMenuItem(this, item)
				|| super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean handled = false;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (info != null) {
			// Position of the gallery item that was long-pressed, from the menu info that
			// onCreateContextMenu's gallery supplies.
			int position = info.position;
			switch (item.getItemId()) {
			case R.id.view_online:
				cursor.moveToPosition(position);
				String link = cursor.getString(cursor
						.getColumnIndexOrThrow("link"));
				// An asset link is not opened; control falls through and shares the item instead.
				if (!URLUtil.isAssetUrl(link)) {
					try {
						UrlOpener.openUrl(this, link);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(this, "Error loading URL",
								Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				// fall through to share
			case R.id.share:
				startActivity(createShareIntent(position));
				handled = true;
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
		} else
			handled = super.onContextItemSelected(item);

		return handled;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Only the gallery is registered for context menus, so the menu info is an adapter info
		// and the position is a gallery row.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = info.position;

		cursor.moveToPosition(position);
		int index = cursor
				.getColumnIndexOrThrow("title");
		// The header shows the pressed item's title.
		menu.setHeaderTitle(cursor.getString(index));

		menu.add(Menu.NONE, R.id.view_online, Menu.NONE,
				R.string.flickr_options_menu_view_online);
		menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.flickr_context_menu_share);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves in-place full screen and only closes the activity when it is not
		// active.
		if (fullScreen)
			toggleFullScreen();
		else
			super.onBackPressed();
	}

	protected final void hideProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(null);

		// Cleared even when no menu exists yet, so a spinner requested earlier is not shown later.
		pendingProgress = false;
	}

	protected final void showProgress() {
		if (refreshItem != null) {
			// With the menu present the spinner is shown at once; otherwise pendingProgress defers
			// it to onCreateOptionsMenu.
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
			pendingProgress = false;
		} else
			pendingProgress = true;
	}

	public static class RSSResponseReceiver extends BroadcastReceiver {

		final Flickr2689 activity;

		public RSSResponseReceiver(Flickr2689 activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			// Broadcast sent once the service has processed a feed.
			String feedUrl = intent.getStringExtra("URL");
			// Like the start broadcast, a processed broadcast for another feed is ignored.
			if (feedUrl == null || !feedUrl.equals(activity.feedUrl))
				return;

			activity.hideProgress();
			// Requerying brings the newly stored items into the gallery's cursor.
			activity.cursor.requery();
			// Unregistering clears responseReceiver, so later loadFeed calls may start a new load.
			activity.unregisterResponseReceiver();

			String now = DateUtils.now();
			ContentResolver resolver = activity.getContentResolver();
			ContentValues cv = new ContentValues();
			cv.put("last_update", now);
			// Stamping the current time restarts the five-minute window checked in loadFeed.
			resolver.update(ChannelContract.CONTENT_URI, cv, "_id=?", new String[] {"" + activity.channelId});

		}
	}

	public static class RSSStartReceiver extends BroadcastReceiver {

		final Flickr2689 activity;

		public RSSStartReceiver(Flickr2689 activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			// Broadcast sent when loading begins; the spinner is shown only for this activity's
			// feed URL.
			String feedUrl = intent.getStringExtra("URL");
			if (feedUrl != null && feedUrl.equals(activity.feedUrl))
				activity.showProgress();
		}
	}
}
