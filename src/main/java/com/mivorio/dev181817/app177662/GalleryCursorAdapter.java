/*
 * Cursor adapter for a gallery of item rows. Each view is a square image sized from the display
 * density, and bindView loads the row's thumbnail through FeedProvider.openFile.
 */
package com.mivorio.dev181817.app177662;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows each item row as its stored thumbnail in a fixed-size image view.
 */
public class GalleryCursorAdapter extends CursorAdapter {
	private final int size;

	public GalleryCursorAdapter(Context context, Cursor cursor, boolean compact) {
		super(context, cursor, false);
		float density = context.getResources().getDisplayMetrics().density;
		// The size is in dp times density: compact 80 dp at density 1.5 gives 120 px, and 120 dp
		// gives 180 px.
		size = (int) ((compact ? 80 : 120) * density);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ImageView view = new ImageViewNoLayoutRefresh(context);
		view.setLayoutParams(new Gallery.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		ImageView image = (ImageView) view;
		// Views are recycled, so the previous row's bitmap is cleared before loading.
		image.setImageBitmap(null);
		// A row without a stored thumbnail keeps an empty view.
		try {
			// A missing thumbnail file makes this throw FileNotFoundException, which the catch
			// below swallows.
			InputStream in = context.getContentResolver().openInputStream(
					ContentUris.withAppendedId(FeedContract.CONTENT_URI, id));
			image.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (Exception e) {
		}
	}
}
