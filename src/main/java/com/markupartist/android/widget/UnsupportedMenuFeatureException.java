package com.markupartist.android.widget;

/**
 * Thrown by ActionItem and ActionItemMenu for menu features they do not support.
 */
public final class UnsupportedMenuFeatureException extends RuntimeException {

}
