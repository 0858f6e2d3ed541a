/*
 * Maps four URI shapes onto DatabaseHelper's two tables: channels and entries, each either whole
 * or by id. match() turns a URI into one of the codes and throws on anything else, and table(),
 * where() and whereArgs() derive the table and the id filter from that code for query, update and
 * delete. Each write notifies observers of the URI, and each query cursor registers on it so it
 * can refresh. Inserting a channel first looks for an existing one with the same title or link.
 * openFile serves an entry's thumbnail and downloads it only when no file is recorded or the
 * recorded file is gone.
 */
package com.mivorio.dev47740.app49275;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The feed provider over DatabaseHelper: channels and entries, and each entry's thumbnail as a
 * file downloaded once into the cache folder.
 */
public class RSSFeedProvider extends ContentProvider {
	private static final String AUTHORITY = "com.mivorio.dev47740.app49275.provider.RSSFeed";
	/**
	 * The codes are ordered so that comparisons can split them: 1 and 2 are channels, 3 and 4
	 * entries, which table() and query's default sort rely on.
	 */
	private static final int CHANNELS = 1;
	private static final int CHANNEL_ID = 2;
	private static final int ENTRIES = 3;
	private static final int ENTRY_ID = 4;
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI(AUTHORITY, "channels", CHANNELS);
		// # matches only a numeric segment, so channels/12 is CHANNEL_ID while channels/abc is
		// NO_MATCH.
		uriMatcher.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
		uriMatcher.addURI(AUTHORITY, "entries", ENTRIES);
		uriMatcher.addURI(AUTHORITY, "entries/#", ENTRY_ID);
	}

	private DatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	private static int match(Uri uri) {
		// An unknown URI throws instead of returning a code, so every operation except getType
		// rejects it before touching the database.
		int match = uriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	private static String table(int match) {
		return match <= CHANNEL_ID ? "rssfeed_channel" : "rssfeed_entry";
	}

	// A URI ending in an id adds that id to the selection, as a parameter.
	private static String where(int match, String selection) {
		return match == CHANNEL_ID || match == ENTRY_ID ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String[] whereArgs(Uri uri, int match, String[] selectionArgs) {
		// For entries/7 with selection "channel=?" and args {"3"}, where() gives "(channel=?) AND
		// (_id=?)" and this gives {"3","7"}: the id goes last to line up with the appended
		// placeholder.
		return match == CHANNEL_ID || match == ENTRY_ID ? DatabaseUtils.appendSelectionArgs(selectionArgs,
				new String[] { uri.getLastPathSegment() }) : selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		// Entries list newest first.
		if (sortOrder == null && match >= ENTRIES)
			sortOrder = "pubdate DESC";
		Cursor cursor = dbHelper.getReadableDatabase().query(table(match), projection, where(match, selection),
				whereArgs(uri, match, selectionArgs), null, null, sortOrder);
		// Registers the cursor on the requested URI so that notifyChange from insert, update or
		// delete on that URI reaches it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only channel inserts are checked for duplicates; entries skip the lookup.
		if (match == CHANNELS) {
			// A channel with the same title or link is already there: its row is the answer.
			Cursor cursor = db.query("rssfeed_channel", new String[] { "_id" }, "title=? OR link=?",
					new String[] { values.getAsString("title"), values.getAsString("link") }, null, null, null);
			try {
				// Returning here skips both the insert and the change notification, since nothing
				// changed; the finally still closes the cursor.
				if (cursor.moveToFirst())
					return ContentUris.withAppendedId(uri, cursor.getLong(0));
			} finally {
				cursor.close();
			}
		}
		// The new row id is appended to the request URI, so inserting into .../entries as row 42
		// yields .../entries/42.
		long id = db.insert(table(match), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		int count = dbHelper.getWritableDatabase().update(table(match), values, where(match, selection),
				whereArgs(uri, match, selectionArgs));
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		int count = dbHelper.getWritableDatabase().delete(table(match), where(match, selection),
				whereArgs(uri, match, selectionArgs));
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	// No caller asks for a type.
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Gives an entry's thumbnail, downloaded from its thumb URL on the first open; its path is kept
	 * in _data, which DatabaseHelper's pruning deletes.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only entries/<id> has a file, so a channel URI is reported as not found; mode is not
		// consulted, and the descriptor is always read-only.
		if (match(uri) != ENTRY_ID)
			throw new FileNotFoundException(uri.toString());
		String id = uri.getLastPathSegment();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String thumb = null;
		String path = null;
		// The writable handle is taken up front because the path may have to be written back
		// below.
		Cursor cursor = db.query("rssfeed_entry", new String[] { "thumb", "_data" }, "_id=?",
				new String[] { id }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				thumb = cursor.getString(0);
				path = cursor.getString(1);
			}
		} finally {
			cursor.close();
		}
		// A recorded path whose file was removed is treated like no path, so the thumbnail is
		// fetched again; a missing row leaves both values null and ends as not found.
		if (path == null || !new File(path).exists()) {
			if (thumb == null)
				throw new FileNotFoundException(uri.toString());
			File dir = DatabaseHelper.cacheDirectory();
			dir.mkdirs();
			// The file is named by the entry id, so downloading again for the same entry
			// overwrites the same file.
			File file = new File(dir, id);
			try {
				InputStream in = new URL(thumb).openStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) != -1)
						out.write(buffer, 0, count);
				} finally {
					out.close();
					in.close();
				}
			} catch (IOException e) {
				// The partial file is removed so a truncated image is never recorded, and the
				// IOException becomes FileNotFoundException, the only checked exception openFile
				// may throw.
				file.delete();
				throw new FileNotFoundException(thumb + ": " + e);
			}
			// The path is stored only after a complete download, so the next open reuses the file
			// without the network.
			path = file.getPath();
			ContentValues values = new ContentValues();
			values.put("_data", path);
			db.update("rssfeed_entry", values, "_id=?", new String[] { id });
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
	}
}
