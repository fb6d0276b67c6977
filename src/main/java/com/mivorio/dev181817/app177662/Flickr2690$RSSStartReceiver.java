package com.mivorio.dev181817.app177662;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles FEED_STARTING. It shows the spinner only when the broadcast URL equals this activity's
 * feedUrl; other feeds are ignored.
 */
public class Flickr2690$RSSStartReceiver extends BroadcastReceiver {
	final Flickr2690 activity;
	
	public Flickr2690$RSSStartReceiver(Flickr2690 activity) {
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
