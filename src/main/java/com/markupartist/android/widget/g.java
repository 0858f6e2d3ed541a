package com.markupartist.android.widget;

/**
 * Thrown by e and f for menu features they do not support.
 */
public final class g extends RuntimeException {

}
