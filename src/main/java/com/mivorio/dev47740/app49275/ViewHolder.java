/*
 * Per-row holder for the child views and the shown entry id, filled by RssEntryAdapter.
 */
package com.mivorio.dev47740.app49275;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView titleView = null;
    TextView descriptionView = null;
    TextView dateView = null;
    ImageView thumbnailView = null;
    int entryId = 0;
}
