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
 * Menu over the action bar's k view group. Each child's tag is its e item, and indices and size
 * follow child order.
 */
final class f implements Menu {

	final ActionBar a;

	f(ActionBar actionBar) {
		this.a = actionBar;
	}

	@Override
	public final MenuItem add(int titleId) {
		// Title id 0 means the item has no title.
		return a(0, 0, 0, titleId);
	}

	@Override
	public final MenuItem add(int groupId, int menuItem, int order, int titleRes) {
		return a(groupId, menuItem, order, titleRes);
	}

	@Override
	public final MenuItem add(int groupId, int menuItem, int order, CharSequence title) {
		return a(groupId, menuItem, order, title);
	}

	@Override
	public final MenuItem add(CharSequence title) {
		return a(0, 0, 0, title);
	}

	@Override
	public final MenuItem findItem(int menuItem) {
		// This id reads the first child of the action bar's c_2 instead of searching the items.
		if (menuItem == com.markupartist.android.widget.a.b.g) {
			View view = a.c_2.getChildAt(0);
			return view != null ? (e) view.getTag() : null;
		} else {
			int size = size();
			// Returns the first item whose id matches.
			for (int i = 0; i < size; i++) {
				e item = a(i);
				if (item.d == menuItem) {
					return item;
				}
			}

			return null;
		}
	}

	@Override
	public final MenuItem getItem(int index) {
		return a(index);
	}

	private e a(int groupId, int menuItem, int order, int titleId) {
		CharSequence title = null;
		// Ids of 0 or less give a null title.
		if (titleId > 0) {
			title = a.getContext().getResources().getString(titleId);
		}
		return a(groupId, menuItem, order, title);
	}

	private e a(int groupId, int menuItem, int order, CharSequence title) {
		// Creating an e also inflates its view and passes it to the action bar.
		return new e(a, groupId, menuItem, order, title);
	}

	@Override
	public final int addIntentOptions(int groupId, int itemId, int order,
			ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
		PackageManager pm = a.getContext().getPackageManager();
		final List<ResolveInfo> lri = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
		// A null query result counts as zero matches.
		final int N = lri != null ? lri.size() : 0;

		// Without FLAG_APPEND_TO_GROUP, the group's existing items are removed first.
		if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
			removeGroup(groupId);
		}

		for (int i = 0; i < N; i++) {
			final ResolveInfo ri = lri.get(i);
			// Copies the matching specific intent, or the generic one when specificIndex is
			// negative, and pins it to the resolved activity.
			Intent rintent = new Intent(ri.specificIndex < 0 ? intent : specifics[ri.specificIndex]);
			rintent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
			final e item = a(groupId, itemId, order, ri.loadLabel(pm))
					.a(ri.loadIcon(pm))
					.a(rintent);
			if (outSpecificItems != null && ri.specificIndex >= 0) {
				outSpecificItems[ri.specificIndex] = item;
			}
		}

		// Returns how many activities were found, which is also how many items were added.
		return N;
	}

	@Override
	public final SubMenu addSubMenu(CharSequence title) {
		// Submenus, shortcut keys and identifier actions are unsupported and throw g.
		throw new g();
	}

	@Override
	public final SubMenu addSubMenu(int titleRes) {
		throw new g();
	}

	@Override
	public final SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		throw new g();
	}

	@Override
	public final SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
		throw new g();
	}

	@Override
	public final void clear() {
		// Removing the child views is what removes the items.
		a.k.removeAllViews();
	}

	@Override
	public final void close() {
		// Do nothing
	}

	private e a(int position) {
		View v = a.k.getChildAt(position);
		// Positions past the last child give null.
		return v != null ? (e) v.getTag() : null;
	}

	@Override
	public final boolean hasVisibleItems() {
		int size = size();
		for (int i = 0; i < size; i++) {
			if (a(i).isVisible()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean isShortcutKey(int keyCode, KeyEvent event) {
		throw new g();
	}

	@Override
	public final boolean performIdentifierAction(int id, int flags) {
		throw new g();
	}

	@Override
	public final boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		throw new g();
	}

	@Override
	public final void removeGroup(int groupId) {
		// Walk backwards so removals don't shift the items still to be checked
		for (int i = size() - 1; i >= 0; i--) {
			if (a(i).e == groupId) {
				a.k.removeViewAt(i);
			}
		}
	}

	@Override
	public final void removeItem(int id) {
		int size = size();
		// Only the first item with this id is removed.
		for (int i = 0; i < size; i++) {
			if (a(i).d == id) {
				a.k.removeViewAt(i);
				break;
			}
		}
	}

	@Override
	public final void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
		int size = size();
		for (int i = 0; i < size; i++) {
			e item = a(i);
			if (item.e == group) {
				item.l = checkable;
			}
		}

	}

	@Override
	public final void setGroupEnabled(int group, boolean enabled) {
		int size = size();
		for (int i = 0; i < size; i++) {
			e item = a(i);
			if (item.e == group) {
				// Changes only the item's enabled flag. The view itself is left as is.
				item.k = enabled;
			}
		}
	}

	@Override
	public final void setGroupVisible(int group, boolean visible) {
		int size = size();
		for (int i = 0; i < size; i++) {
			e item = a(i);
			if (item.e == group) {
				item.b(visible);
			}
		}
	}

	@Override
	public final void setQwertyMode(boolean isQwerty) {
		// do nothing
	}

	@Override
	public final int size() {
		return a.k.getChildCount();
	}
}
