package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.google.ads.AdRequest;

/**
 * Builds the ad row that the sections show, and hides it again on small screens.
 */
final class AdHelper {

	/**
	 * The inflated ad layout, holding R.id.adView.
	 */
	static View createAdView(LayoutInflater inflater) {
		// With no parent, the root's layout_ attributes are not applied until the caller adds the
		// view to a parent.
		return inflater.inflate(R.layout.ad_view, null);
	}

	static AdRequest createAdRequest() {
		return new AdRequest();
	}

	static boolean isSmallScreen(Context context) {
		// The mask keeps only the size bits of screenLayout, so other bits do not affect the
		// comparison.
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	static void hideAfterDelay(View view, long delayMillis) {
		// HideViewRunnable runs on the view's thread after delayMillis.
		view.postDelayed(new HideViewRunnable(view), delayMillis);
	}

	/**
	 * How long an ad stays on a small screen.
	 */
	static long getDelayMillis() {
		// 30000 ms is 30 seconds.
		return 30000;
	}
}
