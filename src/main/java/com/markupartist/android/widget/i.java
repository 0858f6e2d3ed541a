package com.markupartist.android.widget;

import android.view.View;

/**
 * Selectable action item.
 */
public final class i {

	View a;
	j b;
	boolean c;
	ActionBar d;

	/**
	 * Clicking an unselected item deselects the selected item returned by d.a(), then selects this
	 * one. Clicking a selected item changes nothing.
	 */
	public final void a() {
		if (this.c) {
			if (this.b != null) {
				j listener = this.b;
			}
		} else {
			// Deselect the item that is currently selected in the action bar
			i previouslySelectedItem = this.d.a();
			if (previouslySelectedItem != null && previouslySelectedItem.c) {
				previouslySelectedItem.a.setSelected(false);
				previouslySelectedItem.c = false;
				if (previouslySelectedItem.b != null) {
					j listener = previouslySelectedItem.b;
				}
			}
			this.c = true;
			this.a.setSelected(true);
			if (this.b != null) {
				j listener = this.b;
			}
		}
	}
}
