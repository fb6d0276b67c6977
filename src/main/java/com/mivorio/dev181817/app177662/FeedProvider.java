/*
 * Content provider behind ChannelContract and FeedContract. A UriMatcher maps each URI to the
 * channels or items table, and row URIs put an _id condition in front of the caller's selection.
 * insert acts as an upsert keyed on link, and gives each new item a thumbnail path that openFile
 * serves.
 */
package com.mivorio.dev181817.app177662;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stores channels and their items in SQLite. A channel is one row per link and an item one row
 * per channel and link, so fetching a feed again adds no rows. Items come newest first.
 */
public class FeedProvider extends ContentProvider {
   static final String AUTHORITY = "com.mivorio.dev181817.app177662.feeds";

   private static final int CHANNELS = 1;
   private static final int CHANNEL = 2;
   private static final int ITEMS = 3;
   private static final int ITEM = 4;
   /**
    * The # wildcard matches a numeric segment only, so items/abc matches nothing and table()
    * throws.
    */
   private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
   static {
      MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
      MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL);
      MATCHER.addURI(AUTHORITY, "items", ITEMS);
      MATCHER.addURI(AUTHORITY, "items/#", ITEM);
   }

   private SQLiteOpenHelper helper;

   private static final class Helper extends SQLiteOpenHelper {
      Helper(Context context) {
         // This is version 1; raising it runs onUpgrade, which drops every channel and item.
         super(context, "feeds.db", null, 1);
      }

      @Override
      public void onCreate(SQLiteDatabase db) {
         db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
               + " link TEXT UNIQUE, last_update TEXT)");
         db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
               + " title TEXT, summary TEXT, description TEXT, content TEXT, link TEXT,"
               + " media_link TEXT, pubdate TEXT, updated TEXT, thumb TEXT, _data TEXT,"
               + " UNIQUE (channel_id, link))");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         db.execSQL("DROP TABLE IF EXISTS channels");
         db.execSQL("DROP TABLE IF EXISTS items");
         onCreate(db);
      }
   }

   @Override
   public boolean onCreate() {
      helper = new Helper(getContext());
      return true;
   }

   @Override
   public void shutdown() {
      helper.close();
   }

   /**
    * Throws IllegalArgumentException for any URI outside the four patterns, so every operation
    * rejects such URIs before touching the database.
    */
   private static String table(Uri uri) {
      switch (MATCHER.match(uri)) {
      case CHANNELS:
      case CHANNEL:
         return "channels";
      case ITEMS:
      case ITEM:
         return "items";
      default:
         throw new IllegalArgumentException("Unknown URI " + uri);
      }
   }

   private static boolean isRow(Uri uri) {
      int match = MATCHER.match(uri);
      return match == CHANNEL || match == ITEM;
   }

   /** A row's URI narrows the selection to that row. */
   private static String select(Uri uri, String selection) {
      if (!isRow(uri))
         return selection;
      // For example, items/5 with selection channel_id = ? becomes _id = ? AND (channel_id = ?);
      // the brackets keep an OR in the caller's selection from getting past the _id check.
      return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
   }

   private static String[] args(Uri uri, String[] selectionArgs) {
      if (!isRow(uri))
         return selectionArgs;
      int count = selectionArgs == null ? 0 : selectionArgs.length;
      // The row id must be the first argument, to match the _id placeholder that select puts
      // first; items/5 with args 3 gives 5, then 3.
      String[] all = new String[count + 1];
      all[0] = uri.getLastPathSegment();
      if (count > 0)
         System.arraycopy(selectionArgs, 0, all, 1, count);
      return all;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
         String sortOrder) {
      // pubdate is in the fixed-width stored format, so sorting the text in descending order puts
      // the newest first.
      if (sortOrder == null && table(uri).equals("items"))
         sortOrder = "pubdate DESC";
      return helper.getReadableDatabase().query(table(uri), projection, select(uri, selection),
            args(uri, selectionArgs), null, null, sortOrder);
   }

   /** Inserting a channel link or an item of a channel that is stored gives the stored row. */
   @Override
   public Uri insert(Uri uri, ContentValues values) {
      SQLiteDatabase db = helper.getWritableDatabase();
      String table = table(uri);
      String key = table.equals("channels") ? "link = ?" : "link = ? AND channel_id = ?";
      String[] keyArgs = table.equals("channels")
            ? new String[] { values.getAsString("link") }
            : new String[] { values.getAsString("link"), values.getAsString("channel_id") };
      long id;
      // Looks up the natural key first: the link for a channel, or the link and channel_id for an
      // item.
      Cursor found = db.query(table, new String[] { "_id" }, key, keyArgs, null, null, null);
      try {
         id = found.moveToFirst() ? found.getLong(0) : -1;
      } finally {
         found.close();
      }
      if (id == -1) {
         // A new item gets _data set to the files dir plus thumb_<id>.jpg, for example thumb_7.jpg
         // for row 7, which openFile opens later.
         id = db.insert(table, null, values);
         if (table.equals("items")) {
            ContentValues file = new ContentValues();
            file.put("_data", new File(getContext().getFilesDir(), "thumb_" + id + ".jpg").getPath());
            db.update(table, file, "_id = ?", new String[] { "" + id });
         }
      } else if (table.equals("items")) {
         // An existing item takes the new values, while an existing channel is returned unchanged,
         // so its title and last_update survive a repeated insert.
         db.update(table, values, "_id = ?", new String[] { "" + id });
      }
      // The URI names the new or the found row; loadFeed reads its id with ContentUris.parseId.
      return ContentUris.withAppendedId(uri, id);
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return helper.getWritableDatabase().update(table(uri), values, select(uri, selection),
            args(uri, selectionArgs));
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return helper.getWritableDatabase().delete(table(uri), select(uri, selection),
            args(uri, selectionArgs));
   }

   @Override
   public String getType(Uri uri) {
      // No intent resolves these URIs by type.
      return null;
   }

   /** An item's thumbnail, the file named in its _data column. */
   @Override
   public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // openFileHelper queries this URI for its _data column and opens that file, so only item
      // rows can be opened.
      return openFileHelper(uri, mode);
   }
}
