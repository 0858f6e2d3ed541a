/*
 * Opens the feed database, with its channel and entry tables, and trims large channels each time a
 * helper is built. The constructor reaches getWritableDatabase through pruneOldEntries, so the
 * schema is created or upgraded at that point, before any caller uses the helper. An upgrade from
 * version 1 adds one column and keeps the data. Any other upgrade drops both tables, empties the
 * thumbnail cache folder and recreates the tables.
 */
package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        // Version 2 is the schema that onCreate builds. An existing database with a lower version
        // goes through onUpgrade when it is first opened.
        super(context, "rssfeed.db", null, 2);
        pruneOldEntries();
    }

    public final void onCreate(SQLiteDatabase db) {
        // Channel title and link are UNIQUE, so a second channel with the same title or link fails
        // to insert. The _data column holds the file path that pruneOldEntries deletes, and
        // media_link is the column that the version 1 upgrade adds.
        db.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
        db.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,_data TEXT);");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        assert newVersion == 2;
        if (newVersion == 2) {
            if (oldVersion == 1) {
                // If the column already exists, ALTER TABLE throws. The exception ends the upgrade
                // here, so the tables and their rows are kept rather than dropped.
                try {
                    db.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
                    return;
                } catch (SQLException e) {
                    return;
                }
            }
        }
        // Reached on every path other than 1 to 2, and every channel and entry is lost.
        db.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
        db.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
        // The cached files would belong to no entry once the tables are recreated, so the folder
        // is emptied before onCreate.
        clearCacheDirectory();
        onCreate(db);
    }

    /**
     * The folder of the thumbnails that the feed provider downloads.
     */
    static File cacheDirectory() {
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev47740.app49275/cache");
    }

    private static void clearCacheDirectory() {
        File f = cacheDirectory();
        // isDirectory is false when the folder does not exist, and then nothing is deleted. Only
        // direct children are removed; File.delete leaves a subfolder that is not empty.
        if (f.isDirectory()) {
            String[] children = f.list();
            for (int i = 0; i < children.length; i++) {
                new File(f, children[i]).delete();
            }
        }
    }

    // Channels with more than 200 entries keep only their newest 100, and the files of the removed ones are deleted.
    private void pruneOldEntries() {
        // Getting a writable database here runs onCreate or onUpgrade first if needed.
        SQLiteDatabase db = getWritableDatabase();
        Cursor imageCursor = null;
        Cursor cursor = db.rawQuery("SELECT * FROM rssfeed_channel", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 of SELECT * is _id, the first column declared in onCreate.
                    long channelId = cursor.getLong(0);
                    SQLiteStatement count = db.compileStatement("SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=" + channelId);
                    long entries = count.simpleQueryForLong();
                    count.close();
                    // Example: a channel with 250 entries loses its 150 oldest. A channel with
                    // exactly 200 entries is left alone.
                    if (entries > 200) {
                        // LIMIT -1 OFFSET 100 selects every row after the newest 100. pubdate is a
                        // TEXT column, so the rows are ordered by comparing the stored strings.
                        imageCursor = db.rawQuery("SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)", null);
                        if (imageCursor.moveToFirst()) {
                            do {
                                int colIdx = imageCursor.getColumnIndex("_data");
                                // An entry whose thumbnail was never opened has no file.
                                if (colIdx != -1 && !imageCursor.isNull(colIdx)) {
                                    String filename = imageCursor.getString(colIdx);
                                    File file = new File(filename);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            } while (imageCursor.moveToNext());
                        }
                        imageCursor.close();
                        // The same subquery removes the same rows whose files were just deleted.
                        // The files go first because their paths cannot be read once the rows are
                        // gone.
                        db.execSQL("DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)");
                    }
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (imageCursor != null) {
            imageCursor.close();
        }
    }
}
