/*
 * Lets menu code treat the action bar's actionsView children as a Menu of ActionItems. The menu
 * keeps no item list of its own: every lookup, count and removal works on the live child views.
 * Adding builds an ActionItem, and its constructor inflates the view and passes it to the action
 * bar. Group operations walk the children by index and change the matching items in place.
 * Submenus, shortcut keys and identifier actions throw UnsupportedMenuFeatureException.
 */
package com.markupartist.android.widget;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import java.util.List;

/**
 * Menu over the action bar's actionsView group. Each child's tag is its ActionItem, and indices
 * and size follow child order.
 */
final class ActionItemMenu implements Menu {

	/**
	 * Owner of the actionsView and homeView groups that this menu reads and changes.
	 */
	final ActionBar actionBar;

	ActionItemMenu(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public final MenuItem add(int titleId) {
		// Group, id and order default to 0. A titleId of 0 or below leaves the title null, as
		// addItem below shows.
		return addItem(0, 0, 0, titleId);
	}

	@Override
	public final MenuItem add(int groupId, int menuItem, int order, int titleRes) {
		return addItem(groupId, menuItem, order, titleRes);
	}

	@Override
	public final MenuItem add(int groupId, int menuItem, int order, CharSequence title) {
		return addItem(groupId, menuItem, order, title);
	}

	@Override
	public final MenuItem add(CharSequence title) {
		return addItem(0, 0, 0, title);
	}

	@Override
	public final MenuItem findItem(int menuItem) {
		// This id reads the first child of the action bar's homeView instead of searching the items.
		if (menuItem == ActionBarResources.Id.HOME_ITEM) {
			// A homeView with no children gives null here instead of throwing.
			View view = actionBar.homeView.getChildAt(0);
			return view != null ? (ActionItem) view.getTag() : null;
		} else {
			// The linear scan returns the first item whose itemId matches, so with duplicate ids
			// the later items are never found. It returns null when nothing matches.
			int size = size();
			for (int i = 0; i < size; i++) {
				ActionItem item = itemAt(i);
				if (item.itemId == menuItem) {
					return item;
				}
			}

			return null;
		}
	}

	@Override
	public final MenuItem getItem(int index) {
		return itemAt(index);
	}

	/**
	 * Resource ids of 0 or less are not looked up and mean no title, so add(0) creates an item
	 * whose title is null.
	 */
	private ActionItem addItem(int groupId, int menuItem, int order, int titleId) {
		CharSequence title = null;
		if (titleId > 0) {
			title = actionBar.getContext().getResources().getString(titleId);
		}
		return addItem(groupId, menuItem, order, title);
	}

	private ActionItem addItem(int groupId, int menuItem, int order, CharSequence title) {
		// Creating an ActionItem also inflates its view and passes it to the action bar.
		return new ActionItem(actionBar, groupId, menuItem, order, title);
	}

	/**
	 * Adds one item for each activity resolved for the intent and specifics, taking its label and
	 * icon from that activity. Without FLAG_APPEND_TO_GROUP, the group's existing items are
	 * removed first. Returns the number of resolved activities, which is 0 when the query yields
	 * null.
	 */
	@Override
	public final int addIntentOptions(int groupId, int itemId, int order,
			ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
		PackageManager pm = actionBar.getContext().getPackageManager();
		// The query is passed 0 as flags. The flags argument is only tested for
		// FLAG_APPEND_TO_GROUP below.
		final List<ResolveInfo> lri = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
		final int N = lri != null ? lri.size() : 0;

		if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
			removeGroup(groupId);
		}

		for (int i = 0; i < N; i++) {
			final ResolveInfo ri = lri.get(i);
			// A specificIndex below 0 means the general intent matched. Otherwise it indexes
			// specifics, and the same slot of outSpecificItems receives the new item. The copy
			// gets the resolved component, so it targets exactly that activity.
			Intent rintent = new Intent(ri.specificIndex < 0 ? intent : specifics[ri.specificIndex]);
			rintent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
			final ActionItem item = addItem(groupId, itemId, order, ri.loadLabel(pm))
					.icon(ri.loadIcon(pm))
					.intent(rintent);
			if (outSpecificItems != null && ri.specificIndex >= 0) {
				outSpecificItems[ri.specificIndex] = item;
			}
		}

		return N;
	}

	@Override
	public final SubMenu addSubMenu(CharSequence title) {
		// Submenus, shortcut keys and identifier actions are unsupported and throw
		// UnsupportedMenuFeatureException.
		throw new UnsupportedMenuFeatureException();
	}

	@Override
	public final SubMenu addSubMenu(int titleRes) {
		throw new UnsupportedMenuFeatureException();
	}

	@Override
	public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		throw new UnsupportedMenuFeatureException();
	}

	@Override
	public final SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
		throw new UnsupportedMenuFeatureException();
	}

	@Override
	public final void clear() {
		// Removing every child drops every item, because items exist only as tags on these views.
		// homeView is left untouched.
		actionBar.actionsView.removeAllViews();
	}

	@Override
	public final void close() {
		// Do nothing
	}

	/**
	 * Returns null past the end. The loops in this class stay below size(), so their indices are
	 * in range.
	 */
	private ActionItem itemAt(int position) {
		View v = actionBar.actionsView.getChildAt(position);
		return v != null ? (ActionItem) v.getTag() : null;
	}

	@Override
	public final boolean hasVisibleItems() {
		int size = size();
		for (int i = 0; i < size; i++) {
			// isVisible reads the view's visibility, so items hidden through visible(false) or
			// setVisible count as not visible.
			if (itemAt(i).isVisible()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean isShortcutKey(int keyCode, KeyEvent event) {
		throw new UnsupportedMenuFeatureException();
	}

	@Override
	public final boolean performIdentifierAction(int id, int flags) {
		throw new UnsupportedMenuFeatureException();
	}

	@Override
	public final boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		throw new UnsupportedMenuFeatureException();
	}

	@Override
	public final void removeGroup(int groupId) {
		// Walk backwards so removals don't shift the items still to be checked
		for (int i = size() - 1; i >= 0; i--) {
			// Example with groups [1,2,1] and groupId 1: i=2 is removed, i=1 is kept, i=0 is
			// removed, leaving [2].
			if (itemAt(i).groupId == groupId) {
				actionBar.actionsView.removeViewAt(i);
			}
		}
	}

	@Override
	public final void removeItem(int id) {
		// Only the first item with this id is removed. The break also stops the loop before it
		// indexes past the shrunken child list.
		int size = size();
		for (int i = 0; i < size; i++) {
			if (itemAt(i).itemId == id) {
				actionBar.actionsView.removeViewAt(i);
				break;
			}
		}
	}

	@Override
	public final void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
		// The exclusive argument is not read here. Each item's checked state is left as it was.
		int size = size();
		for (int i = 0; i < size; i++) {
			ActionItem item = itemAt(i);
			if (item.groupId == group) {
				item.checkable = checkable;
			}
		}

	}

	@Override
	public final void setGroupEnabled(int group, boolean enabled) {
		int size = size();
		for (int i = 0; i < size; i++) {
			ActionItem item = itemAt(i);
			if (item.groupId == group) {
				// The flag is only stored; performClick reads it and returns early for a disabled
				// item.
				item.enabled = enabled;
			}
		}
	}

	@Override
	public final void setGroupVisible(int group, boolean visible) {
		int size = size();
		for (int i = 0; i < size; i++) {
			ActionItem item = itemAt(i);
			if (item.groupId == group) {
				// visible() sets the view to VISIBLE or GONE, so hidden items take no space in the
				// bar.
				item.visible(visible);
			}
		}
	}

	@Override
	public final void setQwertyMode(boolean isQwerty) {
		// do nothing
	}

	@Override
	public final int size() {
		// The live child count of actionsView, which changes as soon as views are added or
		// removed.
		return actionBar.actionsView.getChildCount();
	}
}
