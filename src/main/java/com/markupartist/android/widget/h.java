package com.markupartist.android.widget;

public interface h {

	/**
	 * Receives the picked index from b's dialog click. b does not read the return value.
	 */
	boolean a(int position);
}
