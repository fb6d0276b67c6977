/*
 * Shows one feed's items from FeedProvider and keeps them fresh. loadFeed makes sure the channel
 * row exists and skips when the last update is recent. Otherwise it clears last_update, registers
 * a receiver for the FEED_PROCESSED broadcast and starts RssService. When the broadcast for this
 * URL arrives, the list cursor is requeried and last_update is stamped. A non-null
 * responseReceiver marks a running load; onPause drops it and stops the service.
 */
package com.mivorio.dev181817.app177662;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Date;

/**
 * Lists one RSS feed's items, title and summary. RssService loads the feed in the background
 * when it is more than five minutes old, or when the refresh item asks for it.
 */
public class FeedListActivity extends SherlockListActivity {
	String feedUrl;
	/**
	 * Stays -1 until loadFeed has stored or found the channel row.
	 */
	long channelId = -1;
	Cursor cursor = null;

	private MenuItem refreshItem;
	private boolean pendingProgress = false;
	/** Non-null while a load is running. */
	private BroadcastReceiver responseReceiver;
	private final ReloadListener reloadListener = new OnFeedReloadRequest(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsHelper.initialize(this);
		feedUrl = getString(R.string.feed_list_feed_url);
		// Sets channelId, which the query below needs.
		loadFeed(false);

		// Only this channel's rows are queried; with no sort order given, FeedProvider orders them
		// newest first by pubdate.
		cursor = getContentResolver().query(FeedContract.CONTENT_URI,
				new String[] { "_id", "title", "summary", "link" }, "channel_id = ?",
				new String[] { "" + channelId }, null);
		startManagingCursor(cursor);
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[] { "title", "summary" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		getListView().setOnItemLongClickListener(new RssItemLongClick(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen rechecks the feed's age, so a load stopped in onPause starts
		// again.
		loadFeed(false);
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterResponseReceiver();
		hideProgress();
		// An unfinished load keeps its empty last_update and runs again on resume.
		stopService(new Intent(this, RssService.class));
	}

	final void loadFeed(boolean forceRefresh) {
		// While a receiver is registered a load is under way, so a second call does nothing, even
		// with forceRefresh.
		if (responseReceiver != null)
			return;

		ContentResolver resolver = getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("title", feedUrl);
		cv.put("link", feedUrl);
		// FeedProvider.insert returns the existing row's URI when the link is already stored, so
		// this call both creates the channel once and finds its id.
		Uri channelUri = resolver.insert(ChannelContract.CONTENT_URI, cv);
		channelId = ContentUris.parseId(channelUri);

		Cursor channel = resolver.query(channelUri, null, null, null, null);
		channel.moveToFirst();
		String lastUpdateStr = channel.getString(channel.getColumnIndexOrThrow("last_update"));
		Date lastUpdate = lastUpdateStr == null ? null : DateUtils.parse(lastUpdateStr);
		channel.close();
		// refresh only if the last update is more than 5 minutes old
		if (!forceRefresh && lastUpdate != null
				&& lastUpdate.getTime() + 5 * 60 * 1000 >= DateUtils.parse(DateUtils.now()).getTime())
			return;

		// Getting here means a forced refresh, no usable last_update, or one more than five
		// minutes old. Now is read back through the stored format, so both times have whole
		// seconds. Stored at t and checked at t + 300 s, the load is skipped; at t + 301 s it
		// runs.
		responseReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// a processed broadcast for another feed is not this load's end
				if (!feedUrl.equals(intent.getStringExtra("URL")))
					return;
				// This runs on the main thread, so the spinner and the list can be touched
				// directly; requery shows the rows RssService wrote.
				hideProgress();
				cursor.requery();
				unregisterResponseReceiver();
				ContentValues stamp = new ContentValues();
				// The stamp is written only after a finished load, so the five-minute window
				// starts then.
				stamp.put("last_update", DateUtils.now());
				getContentResolver().update(ChannelContract.CONTENT_URI, stamp, "_id=?",
						new String[] { "" + channelId });
			}
		};
		IntentFilter filter = new IntentFilter(
				"com.mivorio.dev181817.app177662.intent.action.FEED_PROCESSED");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(responseReceiver, filter);

		cv = new ContentValues();
		// last_update is cleared before the service starts. If the load is cut off, parse gives
		// null for the cleared value and the next loadFeed runs again.
		cv.put("last_update", "");
		resolver.update(ChannelContract.CONTENT_URI, cv, "_id=?", new String[] { "" + channelId });

		Intent i = new Intent(this, RssService.class);
		i.putExtra("URL", feedUrl);
		i.putExtra("CHANNEL_ID", channelId);
		showProgress();
		startService(i);
	}

	private void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	/** Offers view online and share for the item at position. */
	final void handleItemLongClick(int position) {
		// The adapter moves this same cursor while it binds rows, so title and link are read now
		// and link is kept in a final local for the dialog.
		cursor.moveToPosition(position);
		final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		new AlertDialog.Builder(this)
				.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")))
				.setItems(new CharSequence[] { getString(R.string.flickr_options_menu_view_online),
						getString(R.string.flickr_context_menu_share) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Asset links are shared instead of opened.
								if (which == 0 && !URLUtil.isAssetUrl(link)) {
									try {
										UrlOpener.openUrl(FeedListActivity.this, link);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(FeedListActivity.this, "Error loading URL",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									// The share path, taken for the second item and for asset
									// links, opens a chooser of apps that accept plain text.
									Intent share = new Intent(Intent.ACTION_SEND);
									share.setType("text/plain");
									share.putExtra(Intent.EXTRA_TEXT, link.equals("") ? link : link + ": ");
									startActivity(Intent.createChooser(share, getString(R.string.share_using)));
								}
							}
						}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.feed_list_options_menu, menu);
		ActionBarHelper.inflateSharedMenu(getSupportMenuInflater(), menu);
		// The refresh item is kept so that showProgress and hideProgress can swap its action view.
		refreshItem = menu.findItem(R.id.refresh);
		// A load started before the menu existed gets its spinner now.
		if (pendingProgress)
			showProgress();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			reloadListener.onReload();
			return true;
		}
		return ActionBarHelper.handleSharedMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return id == 0 ? AboutDialogs.create(this) : super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 0)
			AboutDialogs.updateAnalyticsNotice(dialog);
	}

	private void hideProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(null);
		pendingProgress = false;
	}

	/** Before the menu exists the spinner waits for onCreateOptionsMenu. */
	private void showProgress() {
		if (refreshItem != null)
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		pendingProgress = refreshItem == null;
	}
}
