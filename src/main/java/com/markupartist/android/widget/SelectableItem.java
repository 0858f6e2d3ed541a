package com.markupartist.android.widget;

import android.view.View;

/**
 * Selectable action item.
 */
public final class SelectableItem {

	/**
	 * All four fields are set by ActionBar.addSelectableItem. select() needs actionBar and view to
	 * be set.
	 */
	View view;
	SelectableItemListener listener;
	boolean selected;
	ActionBar actionBar;

	/**
	 * Clicking an unselected item deselects the selected item returned by
	 * actionBar.getSelectedItem(), then selects this one. Clicking a selected item changes nothing.
	 */
	public final void select() {
		if (!this.selected) {
			// Deselect the item that is currently selected in the action bar
			SelectableItem previouslySelectedItem = this.actionBar.getSelectedItem();
			if (previouslySelectedItem != null && previouslySelectedItem.selected) {
				previouslySelectedItem.view.setSelected(false);
				previouslySelectedItem.selected = false;
			}
			this.selected = true;
			// The flag and the view's selected state are changed together, so the view's look
			// matches the flag.
			this.view.setSelected(true);
		}
	}
}
