package com.markupartist.android.widget;

/**
 * Type of the listener field in i. It declares no methods.
 */
public interface j {

}
