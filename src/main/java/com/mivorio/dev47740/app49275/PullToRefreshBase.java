package com.mivorio.dev47740.app49275;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Layout around a refreshable view: pulling it down from its top reveals the header, and
 * releasing past the header's height calls the refresh listener.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	/**
	 * Example: a 2 px drag moves the header 1 px.
	 */
	static final float FRICTION = 2.0f;

	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	/**
	 * Set before createRefreshableView runs, because the subclass adds it to its view from within
	 * this constructor.
	 */
	final PullToRefreshHeaderView headerView;
	final int headerHeight;
	private final View headerContent;
	private final int headerContentTop;
	private final View refreshableView;

	private final Handler handler = new Handler();
	private final int touchSlop;

	private int state = PULL_TO_REFRESH;
	private int headerScroll = 0;
	private float initialMotionY;
	private boolean isBeingDragged = false;

	private OnRefreshListener onRefreshListener;
	private SmoothScrollRunnable currentSmoothScrollRunnable;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerView = new PullToRefreshHeaderView(context, 1, "Release to refresh...",
				"Pull to refresh...", "Loading...");
		headerView.reset();
		// Measured unconstrained to get its natural height before any layout pass.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// The header is hidden by the top padding of its content row (a FrameLayout ignores its
		// own negative padding).
		headerContent = headerView.getChildAt(0);
		headerContentTop = headerContent.getPaddingTop();

		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Starts hidden, with the content's top padding at headerContentTop - headerHeight.
		// Example: 10 - 60 = -50.
		setHeaderScroll(0);
	}

	/**
	 * Builds the inner view; it must show headerView at its top.
	 */
	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the inner view is scrolled to its top, so a downward drag pulls the header.
	 */
	protected abstract boolean isReadyForPull();

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * The inner refreshable view.
	 */
	public final View getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Refresh is done: the header returns to its pull state and slides away.
	 */
	public final void onRefreshComplete() {
		// Does nothing when no refresh is shown, so a second call is harmless.
		if (state != PULL_TO_REFRESH) {
			state = PULL_TO_REFRESH;
			isBeingDragged = false;
			headerView.reset();
			smoothScrollTo(0);
		}
	}

	/**
	 * Shows the header in its refreshing state without calling the listener.
	 */
	public final void setRefreshing() {
		if (state != REFRESHING)
			showRefreshing();
	}

	/**
	 * Like scrollTo: 0 hides the header, -headerHeight shows all of it, lower values add space
	 * above it.
	 */
	public final void setHeaderScroll(int y) {
		headerScroll = y;
		// Example: headerHeight 60, top padding 0. y=0 gives -60 (hidden), y=-60 gives 0 (fully
		// shown), y=-90 gives 30 px of space above.
		headerContent.setPadding(headerContent.getPaddingLeft(), headerContentTop - headerHeight - y,
				headerContent.getPaddingRight(), headerContent.getPaddingBottom());
	}

	private void showRefreshing() {
		state = REFRESHING;
		headerView.showRefreshingState();
		smoothScrollTo(-headerHeight);
	}

	private void smoothScrollTo(int y) {
		// Only one animation runs at a time; the old one stops before a new target.
		if (currentSmoothScrollRunnable != null)
			currentSmoothScrollRunnable.stop();

		// Already at y: nothing is posted.
		if (headerScroll != y) {
			currentSmoothScrollRunnable = new SmoothScrollRunnable(this, handler, headerScroll, y);
			handler.post(currentSmoothScrollRunnable);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing the inner view keeps its own scrolling.
		if (state == REFRESHING)
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isBeingDragged = false;
			initialMotionY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The pull is measured from where the inner view reached its top.
			if (!isReadyForPull())
				initialMotionY = event.getY();
			else if (event.getY() - initialMotionY > touchSlop)
				isBeingDragged = true;
			break;
		}
		// Once this is true, the rest of the gesture goes to onTouchEvent instead of the inner
		// view.
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isBeingDragged)
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Example: 150 px below the start gives round(-150 / 2) = -75. Any point above the
			// start gives 0.
			int scroll = Math.round(Math.min(initialMotionY - event.getY(), 0) / FRICTION);
			setHeaderScroll(scroll);
			// Example: with headerHeight 60, -75 is past the header, so releasing will refresh.
			if (state == PULL_TO_REFRESH && -scroll > headerHeight) {
				state = RELEASE_TO_REFRESH;
				headerView.showReleaseState();
			} else if (state == RELEASE_TO_REFRESH && -scroll <= headerHeight) {
				state = PULL_TO_REFRESH;
				headerView.showPullState();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			// Released past the header with no listener, the header simply slides back.
			if (state == RELEASE_TO_REFRESH && onRefreshListener != null) {
				// REFRESHING is set first, so the listener can call onRefreshComplete straight
				// away.
				showRefreshing();
				onRefreshListener.onRefresh();
			} else {
				state = PULL_TO_REFRESH;
				headerView.reset();
				smoothScrollTo(0);
			}
			break;
		}
		return true;
	}

}
