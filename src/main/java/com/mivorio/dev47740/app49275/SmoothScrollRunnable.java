package com.mivorio.dev47740.app49275;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Animates the header scroll from startY to endY, reposting itself every 16 ms until it lands or
 * stop is called.
 */
final class SmoothScrollRunnable implements Runnable {

  private final Interpolator interpolator;
  private final int startY;
  private final int endY;
  private final Handler handler;

  private boolean running = true;

  private long startTime = -1;
  private int currentY = -1;

  final PullToRefreshBase target;

  public SmoothScrollRunnable(PullToRefreshBase base, Handler handler, int fromY, int toY) {
    this.target = base;
    this.handler = handler;

    this.startY = fromY;
    this.endY = toY;

    interpolator = new AccelerateDecelerateInterpolator();
  }

  @Override
  public final void run() {
    /**
     * Only set startTime if this is the first time we're starting,
     * else actually calculate the Y delta
     */
    if (startTime == -1) {
    	startTime = System.currentTimeMillis();
    } else {

    	/**
    	 * Progress over a 190 ms animation, in thousandths,
    	 * clamped to [0, 1000]
    	 */
    	long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / 190;
    	// For example, after 95 ms the progress is 500, so the interpolated offset is half of
    	// startY minus endY.
    	normalizedTime = Math.max(Math
    			.min(normalizedTime, 1000), 0);

    	final int deltaY = Math.round((startY - endY)
    			* interpolator.getInterpolation(normalizedTime / 1000f));
      currentY = startY - deltaY;

      target.setHeaderScroll(currentY);
    }

    // If we're not at the target Y, keep going...
    if (running && endY != currentY) {
      // At 1000 thousandths the offset equals the full distance, so currentY reaches endY and
      // posting ends.
      handler.postDelayed(this, 16);
    }
  }

  public final void stop() {
    running = false;
    // Removes a pending post too, so no frame runs after stop.
    handler.removeCallbacks(this);
  }
}
