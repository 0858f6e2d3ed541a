/*
 * Runs DatabaseHelper against a real SQLite file under Robolectric. One test covers the pruning of
 * an oversized channel; the other covers the upgrade from schema version 1. The pruning test
 * writes through one helper, closes it, then reads through a fresh helper, so whatever runs on
 * open or close has taken effect before the check.
 */
package com.mivorio.dev47740.app49275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Joins the first two columns of the first row with "|". moveToFirst's result is not checked,
	 * so the query must return at least one row.
	 */
	private String first(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		String result = c.getString(0) + "|" + c.getString(1);
		c.close();
		return result;
	}

	@Test
	public void prunesAChannelOver200EntriesToItsNewest100() throws Exception {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("INSERT INTO rssfeed_channel (title, link) VALUES ('c', 'c')");
		File oldThumb = new File(context.getCacheDir(), "old");
		oldThumb.createNewFile();
		// 201 entries is one over the 200 limit in the test's name. Entry i is dated i seconds
		// after the epoch, so entry 0 is the oldest and entry 200 the newest.
		for (int i = 0; i < 201; i++) {
			ContentValues values = new ContentValues();
			values.put("channel_id", 1);
			values.put("pubdate", DateParser.format(new Date(i * 1000L)));
			if (i == 0)
				values.put("_data", oldThumb.getPath());
			db.insert("rssfeed_entry", null, values);
		}
		helper.close();
		// Keeping the newest 100 of 201 drops i = 0..100, so the oldest survivor is i = 101, which
		// is 101 s, or 00:01:41. Entry 0's _data file must be deleted along with its row.
		assertEquals("100|1970-01-01 00:01:41",
				first(new DatabaseHelper(context).getReadableDatabase(), "SELECT COUNT(*), MIN(pubdate) FROM rssfeed_entry"));
		assertFalse(oldThumb.exists());
	}

	@Test
	public void upgradeFromVersion1AddsMediaLinkAndKeepsEntries() {
		// Builds a version 1 database by hand under the file name the helper opens, with an entry
		// table that has no media_link. setVersion(1) makes the helper take its upgrade path.
		SQLiteDatabase v1 = context.openOrCreateDatabase("rssfeed.db", 0, null);
		v1.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT)");
		v1.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,_data TEXT)");
		v1.execSQL("INSERT INTO rssfeed_entry (title) VALUES ('kept')");
		v1.setVersion(1);
		v1.close();
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		// This UPDATE would fail if the upgrade had not added media_link. The select then shows
		// the 'kept' row survived.
		db.execSQL("UPDATE rssfeed_entry SET media_link = 'rtsp://m'");
		assertEquals("kept|rtsp://m", first(db, "SELECT title, media_link FROM rssfeed_entry"));
	}
}
