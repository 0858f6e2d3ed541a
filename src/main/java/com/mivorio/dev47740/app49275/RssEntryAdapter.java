/*
 * Binds entry rows from a cursor to list item views: title, summary, a relative or absolute date
 * and, in the media layout, a thumbnail. newView inflates a row and keeps its child views in a
 * ViewHolder tag, and bindView fills them. Thumbnails come from a static map of soft references
 * keyed by entry URI, or from an ImageLoadTask that fills that map. The holder also records the
 * entry id, which onContentChanged uses to keep the top row in place after a requery. The two
 * constructors differ only in the layout and in whether thumbnails are shown.
 */
package com.mivorio.dev47740.app49275;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public final class RssEntryAdapter extends CursorAdapter {
    /**
     * Returned by EmptyImageGetter for every image found in HTML titles.
     */
    static ColorDrawable placeholderDrawable;
    private int contentColumn;
    Context context;
    private int entryDateViewId;
    private int entryDescriptionViewId;
    private int entryTitleViewId;
    private final LayoutInflater inflater;
    private int linkColumn;
    private ListView listView;
    private int pubdateColumn;
    private int rowLayout;
    private int summaryColumn;
    private int thumbColumn;
    /**
     * Set to true only by the first constructor. When false, newView leaves thumbnailView null and
     * bindView skips thumbnails.
     */
    private boolean showThumbnails = false;
    /**
     * True when the list has a header view at position 0, so each list position is one more than
     * the matching cursor position.
     */
    private boolean hasHeader = false;
    private int titleColumn;
    private int idColumn;
    private int thumbnailViewId;
    /**
     * Static, so every adapter shares one cache. Keys are entry URI strings and values are
     * SoftReferences to Bitmaps, and bindView drops entries whose references have been cleared. 15
     * is only the initial capacity, not a size limit.
     */
    static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap(15);
    static Html.ImageGetter imageGetter = null;

    static {
        placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
        imageGetter = new EmptyImageGetter();
    }

    /**
     * Media layout with thumbnails. Column indexes are looked up once here, so the cursor must
     * have _id, title, summary, link, content, pubdate and thumb, or getColumnIndexOrThrow throws.
     * The stored indexes are also used on every later cursor the adapter holds.
     */
    public RssEntryAdapter(Context context, Cursor c, ListView listView, boolean hasHeader) {
        // With autoRequery true, the adapter observes the cursor and onContentChanged runs when
        // its data changes.
        super(context, c, true);
        
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rowLayout = R.layout.rss_media_entry_row;
        this.idColumn = c.getColumnIndexOrThrow("_id");
        this.titleColumn = c.getColumnIndexOrThrow("title");
        this.summaryColumn = c.getColumnIndexOrThrow("summary");
        this.linkColumn = c.getColumnIndexOrThrow("link");
        this.contentColumn = c.getColumnIndexOrThrow("content");
        this.pubdateColumn = c.getColumnIndexOrThrow("pubdate");
        this.thumbColumn = c.getColumnIndexOrThrow("thumb");
        this.entryTitleViewId = R.id.entry_title;
        this.entryDescriptionViewId = R.id.entry_description;
        this.entryDateViewId = R.id.entry_date;
        this.thumbnailViewId = R.id.thumbnail;
        this.showThumbnails = true;
        this.listView = listView;
        this.hasHeader = hasHeader;
    }

    /**
     * Plain row layout. showThumbnails stays false, so no thumbnail view is looked up and bindView
     * never starts an image load.
     */
    public RssEntryAdapter(Context context, Cursor c, ListView listView, boolean hasHeader, byte b) {
        super(context, c, true);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rowLayout = R.layout.rss_entry_row;
        this.idColumn = c.getColumnIndexOrThrow("_id");
        this.titleColumn = c.getColumnIndexOrThrow("title");
        this.summaryColumn = c.getColumnIndexOrThrow("summary");
        this.linkColumn = c.getColumnIndexOrThrow("link");
        this.contentColumn = c.getColumnIndexOrThrow("content");
        this.pubdateColumn = c.getColumnIndexOrThrow("pubdate");
        this.thumbColumn = c.getColumnIndexOrThrow("thumb");
        this.entryTitleViewId = R.id.entry_title;
        this.entryDescriptionViewId = R.id.entry_description;
        this.entryDateViewId = R.id.entry_date;
        this.listView = listView;
        this.hasHeader = hasHeader;
    }

    /**
     * Called only when a new row view is needed; recycled rows go straight to bindView. The
     * findViewById lookups therefore happen once per row view, and a missing id leaves that holder
     * field null, which bindView checks.
     */
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = this.inflater.inflate(this.rowLayout, parent, false);
        if (view != null) {
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(this.entryTitleViewId);
            holder.descriptionView = (TextView) view.findViewById(this.entryDescriptionViewId);
            holder.dateView = (TextView) view.findViewById(this.entryDateViewId);
            if (this.showThumbnails) {
                holder.thumbnailView = (ImageView) view.findViewById(this.thumbnailViewId);
            } else {
                holder.thumbnailView = null;
            }
            view.setTag(holder);
        }
        return view;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        if (!(view == null || cursor == null)) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                // Stored so that onContentChanged can tell which entry a visible row shows.
                holder.entryId = cursor.getInt(this.idColumn);
                if (this.showThumbnails) {
                    if (holder.thumbnailView != null) {
                        // Clearing the tag first detaches any ImageLoadTask still running for the
                        // entry this recycled row showed before. Without it, that task's result
                        // could overwrite this entry's image.
                        holder.thumbnailView.setTag(null);
                        Bitmap bmp = null;
                        Bitmap cachedBitmap = null;
                        // Any exception while building the URI or starting the task is caught, and
                        // the image stays as set so far.
                        try {
                            // The entry URI is both the cache key and the URI that the task
                            // decodes. For example, entry 42 is entriesUri with 42 appended as a
                            // path segment.
                            Uri itemUri = ContentUris.withAppendedId(EntryColumns.entriesUri, cursor.getInt(this.idColumn));
                            if (itemUri != null) {
                                String key = itemUri.toString();
                                SoftReference ref = (SoftReference) bitmapCache.get(key);
                                if (ref != null) {
                                    bmp = (Bitmap) ref.get();
                                    // A reference cleared by the garbage collector leaves a dead
                                    // key. The key is removed, and the image is loaded again
                                    // below.
                                    if (bmp == null) {
                                        bitmapCache.remove(key);
                                    } else {
                                        cachedBitmap = bmp;
                                    }
                                }
                                if (cachedBitmap != null) {
                                    holder.thumbnailView.setImageBitmap(cachedBitmap);
                                    holder.thumbnailView.setTag(null);
                                } else {
                                    String thumbUrl = cursor.getString(this.thumbColumn);
                                    // With no thumb URL there is nothing to load, so the default
                                    // icon is shown without starting a task. The thumb value is
                                    // only tested here; the task reads through the entry URI.
                                    if (thumbUrl == null || thumbUrl.equals("")) {
                                        holder.thumbnailView.setImageResource(R.drawable.rss_feed_default);
                                    } else {
                                        // Blanking the image keeps the recycled row from showing
                                        // the previous entry's bitmap while loading. The tag ties
                                        // the view to this task, and onPostExecute checks it.
                                        holder.thumbnailView.setImageBitmap(null);
                                        ImageLoadTask loadTask = new ImageLoadTask(this, holder.thumbnailView);
                                        holder.thumbnailView.setTag(loadTask);
                                        loadTask.execute(new Uri[] {itemUri});
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (holder.titleView != null) {
                    String title = cursor.getString(this.titleColumn);
                    if (title != null) {
                        // Titles may contain HTML markup. The image getter turns every embedded
                        // image into a transparent drawable.
                        holder.titleView.setText(Html.fromHtml(title, imageGetter, null));
                    } else {
                        holder.titleView.setText("");
                    }
                }
                if (holder.descriptionView != null) {
                    String description = cursor.getString(this.summaryColumn);
                    if (description != null) {
                        // A summary equal to the title, or empty, is hidden rather than shown
                        // twice or as a blank line. Otherwise leading whitespace is stripped and
                        // the view is made visible again, because a recycled row may have been
                        // hidden.
                        if (description.equals(cursor.getString(this.titleColumn)) || description.equals("")) {
                            holder.descriptionView.setVisibility(View.GONE);
                        } else {
                            holder.descriptionView.setText(description.replaceAll("^\\s+", ""));
                            if (holder.descriptionView.getVisibility() != View.VISIBLE) {
                                holder.descriptionView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        holder.descriptionView.setVisibility(View.GONE);
                    }
                }
                if (holder.dateView != null) {
                    String dateString = cursor.getString(this.pubdateColumn);
                    // This return ends bindView. The date is the last field bound, so code added
                    // after this block would be skipped for undated entries.
                    if (dateString == null || dateString.equals("")) {
                        holder.dateView.setText("");
                        return;
                    }
                    // A null result, as checked below, leaves the date text empty.
                    Date itemDate = DateParser.parse(dateString);
                    Date now = new Date();
                    if (itemDate != null) {
                        String format = null;
                        // Recent entries get a relative age, older ones the full date.
                        if (this.context != null) {
                            // A future date gives a negative delta, which skips every relative
                            // branch and falls to the absolute format.
                            long delta = now.getTime() - itemDate.getTime();
                            if (delta >= 0) {
                                // Example: 90 seconds is not under a minute, so the next branch
                                // gives 1 via minutes_ago. 30 hours gives 1 via days_ago, followed
                                // by the short time.
                                if (delta < DateUtils.MINUTE_IN_MILLIS) {
                                    long seconds = delta / DateUtils.SECOND_IN_MILLIS;
                                    // The count picks the plural form and is also the format
                                    // argument.
                                    format = this.context.getResources().getQuantityString(R.plurals.seconds_ago, (int) seconds, seconds);
                                } else if (delta < DateUtils.HOUR_IN_MILLIS) {
                                    long minutes = delta / DateUtils.MINUTE_IN_MILLIS;
                                    if (minutes >= 0) {
                                        format = this.context.getResources().getQuantityString(R.plurals.minutes_ago, (int) minutes, minutes);
                                    }
                                } else if (delta < DateUtils.DAY_IN_MILLIS) {
                                    long hours = delta / DateUtils.HOUR_IN_MILLIS;
                                    if (hours >= 0) {
                                        format = this.context.getResources().getQuantityString(R.plurals.hours_ago, (int) hours, hours);
                                    }
                                } else if (delta < 259200000) {
                                    long days = delta / DateUtils.DAY_IN_MILLIS;
                                    if (days >= 0) {
                                        format = this.context.getResources().getQuantityString(R.plurals.days_ago, (int) days, days)
                                                + " - " + java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(itemDate);
                                    }
                                }
                            }
                        }
                        // Reached for entries three days old or more, for future dates, and when
                        // context is null.
                        if (format == null) {
                            format = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(itemDate)
                                    + " - " + java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(itemDate);
                        }
                        holder.dateView.setText(format);
                        return;
                    }
                    holder.dateView.setText("");
                }
            }
        }
    }

    // Keeps the entry that was at the top of the list in place after the data changes.
    protected final void onContentChanged() {
        // firstVisibleIdx becomes a cursor position: the list position less one when a header
        // takes position 0. If the header itself is at the top, the value is -1 and nothing is
        // restored.
        int firstVisibleIdx = 0;
        int firstEntryId = -1;
        if (this.listView != null) {
            firstVisibleIdx = this.listView.getFirstVisiblePosition();
            if (this.hasHeader) {
                firstVisibleIdx--;
            }
            if (firstVisibleIdx >= 0) {
                // Child 0 is the first visible row, and its holder carries the entry id set in
                // bindView.
                View child = this.listView.getChildAt(0);
                if (child != null) {
                    ViewHolder holder = (ViewHolder) child.getTag();
                    if (holder != null) {
                        firstEntryId = holder.entryId;
                    }
                }
            }
        }
        // super requeries the cursor, so the id is read before this call and searched for after
        // it.
        super.onContentChanged();
        if (firstEntryId != -1 && this.listView != null) {
            Cursor s = getCursor();
            if (s != null && !s.isClosed() && s.moveToFirst()) {
                int i = 0;
                do {
                    // Scans the new cursor for the saved id. i counts the rows before it, which
                    // gives the entry's new cursor position; if the id is gone, the selection is
                    // left unchanged.
                    if (s.getInt(this.idColumn) != firstEntryId) {
                        i++;
                    } else if (i != firstVisibleIdx) {
                        int newIdx = (i - firstVisibleIdx) + this.listView.getFirstVisiblePosition();
                        int yPos = 0;
                        View child2 = this.listView.getChildAt(0);
                        if (child2 != null) {
                            yPos = child2.getTop();
                        }
                        this.listView.setSelectionFromTop(newIdx, yPos);
                        return;
                    } else {
                        // The entry kept its position, so no scroll is needed.
                        return;
                    }
                } while (s.moveToNext());
            }
        }
    }
}
