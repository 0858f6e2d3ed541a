/*
 * Decodes an entry thumbnail on a background thread and shows it in a list row. doInBackground
 * opens the URI through the adapter's content resolver and decodes it. onPostExecute runs on the
 * main thread, caches a decoded bitmap under the URI string, and writes to the view only while the
 * view's tag still refers to this task. The view is held weakly, so a pending load does not keep a
 * discarded row reachable.
 */
package com.mivorio.dev47740.app49275;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

final class ImageLoadTask extends AsyncTask {
	private Uri uri;
	private final WeakReference imageViewRef;
    final RssEntryAdapter adapter;
    
    protected final Object doInBackground(Object[] parameters) {
        return this.decodeBitmap((Uri[]) parameters);
    }

    protected final void onPostExecute(Object result) {
        Bitmap bmp = (Bitmap) result;
        if (bmp != null) {
            // The cache is filled even when the row has been reused, so the next bindView for this
            // entry finds the bitmap. The SoftReference can be cleared under memory pressure.
            RssEntryAdapter.bitmapCache.put(this.uri.toString(), new SoftReference(bmp));
        }
        if (this.imageViewRef != null) {
            ImageView targetView = (ImageView) this.imageViewRef.get();
            // Only update the view if it has not been reused for another entry.
            if (targetView != null && this == targetView.getTag()) {
                if (bmp != null) {
                    targetView.setImageBitmap(bmp);
                } else {
                    // A null result, from a decode or read failure, shows the default feed icon.
                    targetView.setImageResource(R.drawable.rss_feed_default);
                }
                // Clearing the tag marks the view as having no pending load.
                targetView.setTag(null);
            }
        }
    }

	public ImageLoadTask(RssEntryAdapter adapter, ImageView imageView) {
		super();
		this.adapter = adapter;
        this.imageViewRef = new WeakReference(imageView);
	}

	private Bitmap decodeBitmap(Uri... params) {
	    // Stored for the cache key in onPostExecute. Only the first URI passed is used.
	    uri = params[0];
        Bitmap bitmap = null;
        // Any exception, such as a missing file or no matching provider, leaves bitmap null.
        try {
            InputStream in = adapter.context.getContentResolver().openInputStream(uri);
            BufferedInputStream bIn = new BufferedInputStream(in, 4096);
            try {
                bitmap = BitmapFactory.decodeStream(bIn);
            } finally {
                bIn.close();
                in.close();
            }
        } catch (Exception e) {
        }
        return bitmap;
    }
}
