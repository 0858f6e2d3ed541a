package com.markupartist.android.widget;

/**
 * Type of the listener field in SelectableItem. It declares no methods.
 */
public interface SelectableItemListener {

}
