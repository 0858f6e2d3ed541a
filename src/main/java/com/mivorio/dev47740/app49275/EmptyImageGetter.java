/*
 * Returns the adapter's shared transparent drawable for every image in rendered HTML, so embedded
 * images show nothing and fetch nothing.
 */
package com.mivorio.dev47740.app49275;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class EmptyImageGetter implements Html.ImageGetter {
    public final Drawable getDrawable(String source) {
        return RssEntryAdapter.placeholderDrawable;
    }
}
