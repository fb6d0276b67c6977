package com.mivorio.dev181817.app177662;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

/**
 * Handles FEED_PROCESSED for this activity's feedUrl; other feeds are ignored. It clears the
 * spinner, reloads the items, unregisters itself, and stamps last_update with the current time,
 * which starts refreshFeed's five-minute window.
 */
public class Flickr2690$RSSResponseReceiver extends BroadcastReceiver {
	final Flickr2690 activity;

	public Flickr2690$RSSResponseReceiver(Flickr2690 activity) {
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
