package com.markupartist.android.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * A {@link ActionBar} item that represents a clickable Action with a title and/or icon.
 */
public final class e implements MenuItem {

	final ActionBar a;

	/**
	 * The group identifier of this menu item.
	 */
	final int e;

	/**
	 * The list order of this menu item.
	 */
	private final int f;

	private final ImageView c_2;

	/**
	 * The {@link View} object that represents this menu item.
	 */
	final View b_2;

	/**
	 * Whether this menu item is checkable or not.
	 */
	boolean l;

	/**
	 * Whether this menu item is enabled or not.
	 */
	boolean k;


	/**
	 * Menu item id.
	 */
	int d;

	/**
	 * Menu item text content.
	 */
	private CharSequence i;

	private Intent h;

	private CharSequence j;
	private boolean m;
	private MenuItem.OnMenuItemClickListener g;

	/**
	 * Constructor.
	 * @param actionBar View that contains this menu.
	 */
	e(ActionBar actionBar) {
		this.a = actionBar;

		// Default item: group, id and order 0, no title, enabled.
		this.e = 0;
		this.d = 0;
		this.f = 0;
		this.k = true;

		// Inflated without attaching to the parent. Adding the view is done separately.
		this.b_2 = this.a.a.inflate(com.markupartist.android.widget.a.c.b, this.a.k, false);
		// The tag links the view back to this item. f finds items through view tags, and c casts
		// the tag back to e.
		this.b_2.setTag(this);
		this.b_2.setOnClickListener(this.a.t);

		this.c_2 = (ImageButton) b_2.findViewById(com.markupartist.android.widget.a.b.f);
	}

	e(ActionBar actionBar, int groupId, int id, int order, CharSequence title) {
		this.a = actionBar;

		this.e = groupId;
		this.d = id;
		this.f = order;
		this.i = title;
		this.k = true;

		this.b_2 = this.a.a.inflate(com.markupartist.android.widget.a.c.b, this.a.k, false);
		this.b_2.setTag(this);
		this.b_2.setOnClickListener(this.a.t);

		this.c_2 = (ImageButton) b_2.findViewById(com.markupartist.android.widget.a.b.f);

		// Only this constructor passes the new item to the action bar's a(e).
		this.a.a(this);
	}

	@Override
	public final char getAlphabeticShortcut() {
		// Shortcuts are unsupported. Getters throw g, and setters return without storing anything.
		throw new g();
	}

	@Override
	public final int getGroupId() {
		return e;
	}

	@Override
	public final Drawable getIcon() {
		return c_2.getDrawable();
	}

	@Override
	public final Intent getIntent() {
		return h;
	}

	@Override
	public final int getItemId() {
		return d;
	}

	@Override
	public final ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	@Override
	public final char getNumericShortcut() {
		throw new g();
	}

	@Override
	public final int getOrder() {
		return f;
	}

	@Override
	public final SubMenu getSubMenu() {
		return null;
	}

	@Override
	public final CharSequence getTitle() {
		return i;
	}

	@Override
	public final CharSequence getTitleCondensed() {
		// Falls back to the full title when no condensed title is set.
		return j == null ? getTitle() : j;
	}

	@Override
	public final boolean hasSubMenu() {
		return false;
	}

	@Override
	public final boolean isCheckable() {
		return l;
	}

	@Override
	public final boolean isChecked() {
		// Checked counts only while the item is checkable.
		return l && m;
	}

	@Override
	public final boolean isEnabled() {
		return k;
	}

	@Override
	public final boolean isVisible() {
		// Visibility is read from the view, so b(boolean) and setVisible stay consistent.
		return this.b_2.getVisibility() == View.VISIBLE;
	}

	/**
	 * Enable or disable this action item.
	 * @param enabled True if this item should be enabled.
	 * @return Value of builder-style construction.
	 */
	public final e a(boolean enabled) {
		this.k = enabled;
		return this;
	}

	/**
	 * The icon is kept only on the image view, not in a field.
	 */
	public final e a(Drawable icon) {
		this.c_2.setImageDrawable(icon);
		return this;
	}

	public final e a(int resId) {
		Drawable drawable = a.getContext().getResources().getDrawable(resId);
		this.c_2.setImageDrawable(drawable);
		return this;
	}

	public final e a(Intent launchIntent) {
		this.h = launchIntent;
		return this;
	}

	public final e a(MenuItem.OnMenuItemClickListener clickListener) {
		this.g = clickListener;
		return this;
	}

	/**
	 * Hidden items use GONE, so they take no space in the bar.
	 */
	public final e b(boolean visible) {
		this.b_2.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	@Override
	public final MenuItem setAlphabeticShortcut(char alphaChar) {
		return this;
	}

	@Override
	public final MenuItem setCheckable(boolean checkable) {
		this.l = checkable;
		return this;
	}

	@Override
	public final MenuItem setChecked(boolean checked) {
		// setChecked has no effect unless setCheckable(true) was called first.
		if (l) {
			this.m = checked;
		}
		return this;
	}

	@Override
	public final MenuItem setEnabled(boolean enabled) {
		this.k = enabled;
		return this;
	}

	@Override
	public final MenuItem setIcon(Drawable icon) {
		return a(icon);
	}

	@Override
	public final MenuItem setIcon(int iconRes) {
		return a(iconRes);
	}

	@Override
	public final MenuItem setIntent(Intent intent) {
		this.h = intent;
		return this;
	}

	@Override
	public final MenuItem setNumericShortcut(char numericChar) {
		return this;
	}

	@Override
	public final MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
		this.g = menuItemClickListener;
		return this;
	}

	@Override
	public final MenuItem setShortcut(char numericChar, char alphaChar) {
		return this;
	}

	@Override
	public final MenuItem setTitle(int title) {
		// Resource ids of 0 or less leave the title unchanged.
		if (title > 0) {
			this.i = a.getContext().getResources().getText(title);
		}
		return this;
	}

	@Override
	public final MenuItem setTitle(CharSequence title) {
		this.i = title;
		return this;
	}

	@Override
	public final MenuItem setTitleCondensed(CharSequence titleCondensed) {
		this.j = titleCondensed;
		return this;
	}

	/**
	 * Alias for b(boolean).
	 */
	@Override
	public final MenuItem setVisible(boolean visible) {
		return b(visible);
	}

	/**
	 * Click action: toggles the check state when checkable, then notifies a handler, then starts
	 * any intent. A disabled item does nothing.
	 */
	public final void a() {
		if (!k) {
			return;
		}
		if (l) {
			this.m = !this.m;
		}

		// A set click listener replaces the Activity's options-menu callback, so only one of them
		// runs.
		if (g != null) {
			g.onMenuItemClick(this);
		} else if (g == null && a.getContext() instanceof Activity) {
			((Activity) a.getContext()).onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, this);
		}

		// The intent starts whichever handler ran.
		if (h != null) {
			a.getContext().startActivity(h);
		}
	}

	// Action views are unsupported: setters return this without storing anything, getters return
	// null, and expanding never happens.

	@Override
	public final void setShowAsAction(int actionEnum) {
	}

	@Override
	public final MenuItem setShowAsActionFlags(int actionEnum) {
		return this;
	}

	@Override
	public final MenuItem setActionView(View view) {
		return this;
	}

	@Override
	public final MenuItem setActionView(int resId) {
		return this;
	}

	@Override
	public final View getActionView() {
		return null;
	}

	@Override
	public final MenuItem setActionProvider(ActionProvider actionProvider) {
		return this;
	}

	@Override
	public final ActionProvider getActionProvider() {
		return null;
	}

	@Override
	public final boolean expandActionView() {
		return false;
	}

	@Override
	public final boolean collapseActionView() {
		return false;
	}

	@Override
	public final boolean isActionViewExpanded() {
		return false;
	}

	@Override
	public final MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
		return this;
	}
}
