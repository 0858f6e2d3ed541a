/*
 * Inflates the header layout into this frame and switches its label, arrow and spinner between
 * pull, release and refreshing states. The arrow flips through two opposite 150 ms rotations. The
 * release, refreshing and pull methods clear any running flip before changing state.
 */
package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * This header View adds a ProgressBar into the View, as well as
 * changing the state to represent the current state in the Refresh process.
 */
public final class PullToRefreshHeaderView extends FrameLayout {

	private final TextView statusText;
	private final ProgressBar progressBar;
	private final ImageView arrowImage;

	private final Animation flipUpAnimation, flipDownAnimation;

	private String releaseLabel, pullLabel, refreshingLabel;

	public PullToRefreshHeaderView(Context context, int mode,
			String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated layout to the frame, so the returned
		// group is this view and the lookups below search it.
		final ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.pull_to_refresh_header, this);

		this.statusText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		this.arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		this.progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

    LinearInterpolator linearInterpolator = new LinearInterpolator();
		// Rotates about the image centre from 0 to -180 degrees, and fillAfter keeps the arrow
		// flipped after the animation ends.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(linearInterpolator);
		flipUpAnimation.setDuration(150);
		flipUpAnimation.setFillAfter(true);

		// The reverse flip, from -180 back to 0, with the same centre, speed and fill.
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(linearInterpolator);
		flipDownAnimation.setDuration(150);
		flipDownAnimation.setFillAfter(true);
		
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
    this.refreshingLabel = refreshingLabel;

    // Mode 2 shows the up arrow, while 1 and any other value show the down arrow.
    switch (mode) {
			case 2:
				arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
				break;
			case 1:
			default:
				arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
				break;
		}
		
	}

	/**
	 * Returns the header to the pull state: pull label, arrow visible, spinner hidden.
	 */
	public final void reset() {
		statusText.setText(pullLabel);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public final void showReleaseState() {
		statusText.setText(releaseLabel);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(flipUpAnimation);
	}

	public final void showRefreshingState() {
		statusText.setText(refreshingLabel);
		arrowImage.clearAnimation();
		// Hides the arrow and shows the spinner together; reset reverses both.
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public final void showPullState() {
		statusText.setText(pullLabel);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(flipDownAnimation);
	}
	
	public final void setTextColor(int color) {
		statusText.setTextColor(color);
	}

}
