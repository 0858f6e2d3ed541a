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
public final class ActionItem implements MenuItem {

	/**
	 * Supplies the inflater, the actionsView parent and the click listener used to build the view.
	 * It is also the Context for resources, callbacks and intents.
	 */
	final ActionBar actionBar;

	/**
	 * The group identifier of this menu item.
	 */
	final int groupId;

	/**
	 * The list order of this menu item.
	 */
	private final int order;

	/**
	 * Holds the icon. getIcon reads it back from here.
	 */
	private final ImageView iconView;

	/**
	 * The {@link View} object that represents this menu item.
	 */
	final View view;

	/**
	 * Whether this menu item is checkable or not.
	 */
	boolean checkable;

	/**
	 * Whether this menu item is enabled or not.
	 */
	boolean enabled;


	/**
	 * Menu item id.
	 */
	int itemId;

	/**
	 * Menu item text content.
	 */
	private CharSequence title;

	/**
	 * Started by performClick after the click handler runs.
	 */
	private Intent intent;

	private CharSequence titleCondensed;
	/**
	 * Ignored while the item is not checkable. setCheckable(false) keeps the stored value, and
	 * setCheckable(true) brings it back.
	 */
	private boolean checked;
	/**
	 * When set, this runs in performClick instead of the Activity's onMenuItemSelected.
	 */
	private MenuItem.OnMenuItemClickListener clickListener;

	/**
	 * Constructor.
	 * @param actionBar View that contains this menu.
	 */
	ActionItem(ActionBar actionBar) {
		this.actionBar = actionBar;

		// Default item: group, id and order 0, no title, enabled.
		this.groupId = 0;
		this.itemId = 0;
		this.order = 0;
		this.enabled = true;

		// Inflated without attaching to the parent. Adding the view is done separately.
		this.view = this.actionBar.inflater.inflate(ActionBarResources.Layout.ITEM,
				this.actionBar.actionsView, false);
		// The tag links the view back to this item. ActionItemMenu finds items through view tags,
		// and ActionItemClickListener casts the tag back to ActionItem.
		this.view.setTag(this);
		this.view.setOnClickListener(this.actionBar.actionClickListener);

		// The item layout's ITEM_BUTTON view must be an ImageButton, or this cast throws
		// ClassCastException.
		this.iconView = (ImageButton) view.findViewById(ActionBarResources.Id.ITEM_BUTTON);
	}

	/**
	 * Builds an item with the given group, id, order and title for ActionItemMenu.
	 */
	ActionItem(ActionBar actionBar, int groupId, int id, int order, CharSequence title) {
		this.actionBar = actionBar;

		this.groupId = groupId;
		this.itemId = id;
		this.order = order;
		this.title = title;
		this.enabled = true;

		this.view = this.actionBar.inflater.inflate(ActionBarResources.Layout.ITEM,
				this.actionBar.actionsView, false);
		this.view.setTag(this);
		this.view.setOnClickListener(this.actionBar.actionClickListener);

		this.iconView = (ImageButton) view.findViewById(ActionBarResources.Id.ITEM_BUTTON);

		// Only this constructor passes the new item to the action bar's addItem.
		this.actionBar.addItem(this);
	}

	@Override
	public final char getAlphabeticShortcut() {
		// Shortcuts are unsupported. Getters throw UnsupportedMenuFeatureException, and setters
		// return without storing anything.
		throw new UnsupportedMenuFeatureException();
	}

	@Override
	public final int getGroupId() {
		return groupId;
	}

	@Override
	public final Drawable getIcon() {
		return iconView.getDrawable();
	}

	@Override
	public final Intent getIntent() {
		return intent;
	}

	@Override
	public final int getItemId() {
		return itemId;
	}

	@Override
	public final ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	@Override
	public final char getNumericShortcut() {
		throw new UnsupportedMenuFeatureException();
	}

	@Override
	public final int getOrder() {
		return order;
	}

	@Override
	public final SubMenu getSubMenu() {
		return null;
	}

	@Override
	public final CharSequence getTitle() {
		return title;
	}

	@Override
	public final CharSequence getTitleCondensed() {
		// Falls back to the full title when no condensed title is set.
		return titleCondensed == null ? getTitle() : titleCondensed;
	}

	@Override
	public final boolean hasSubMenu() {
		return false;
	}

	@Override
	public final boolean isCheckable() {
		return checkable;
	}

	@Override
	public final boolean isChecked() {
		// Checked counts only while the item is checkable.
		return checkable && checked;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	public final boolean isVisible() {
		// Visibility is read from the view, so visible(boolean) and setVisible stay consistent.
		return this.view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Enable or disable this action item.
	 * @param enabled True if this item should be enabled.
	 * @return Value of builder-style construction.
	 */
	public final ActionItem enabled(boolean enabled) {
		// Only the flag changes. The view stays clickable, and performClick checks the flag.
		this.enabled = enabled;
		return this;
	}

	/**
	 * The icon is kept only on the image view, not in a field.
	 */
	public final ActionItem icon(Drawable icon) {
		this.iconView.setImageDrawable(icon);
		return this;
	}

	public final ActionItem icon(int resId) {
		// Resources.getDrawable throws Resources.NotFoundException for an id it does not know.
		Drawable drawable = actionBar.getContext().getResources().getDrawable(resId);
		this.iconView.setImageDrawable(drawable);
		return this;
	}

	public final ActionItem intent(Intent launchIntent) {
		this.intent = launchIntent;
		return this;
	}

	public final ActionItem listener(MenuItem.OnMenuItemClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	/**
	 * Hidden items use GONE, so they take no space in the bar.
	 */
	public final ActionItem visible(boolean visible) {
		this.view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	@Override
	public final MenuItem setAlphabeticShortcut(char alphaChar) {
		return this;
	}

	@Override
	public final MenuItem setCheckable(boolean checkable) {
		this.checkable = checkable;
		return this;
	}

	@Override
	public final MenuItem setChecked(boolean checked) {
		// setChecked has no effect unless setCheckable(true) was called first.
		if (checkable) {
			this.checked = checked;
		}
		return this;
	}

	@Override
	public final MenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	@Override
	public final MenuItem setIcon(Drawable icon) {
		return icon(icon);
	}

	@Override
	public final MenuItem setIcon(int iconRes) {
		return icon(iconRes);
	}

	@Override
	public final MenuItem setIntent(Intent intent) {
		this.intent = intent;
		return this;
	}

	@Override
	public final MenuItem setNumericShortcut(char numericChar) {
		return this;
	}

	@Override
	public final MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
		this.clickListener = menuItemClickListener;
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
			// getText keeps any styling in the string resource.
			this.title = actionBar.getContext().getResources().getText(title);
		}
		return this;
	}

	@Override
	public final MenuItem setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	@Override
	public final MenuItem setTitleCondensed(CharSequence titleCondensed) {
		this.titleCondensed = titleCondensed;
		return this;
	}

	/**
	 * Alias for visible(boolean).
	 */
	@Override
	public final MenuItem setVisible(boolean visible) {
		return visible(visible);
	}

	/**
	 * Click action: toggles the check state when checkable, then notifies a handler, then starts
	 * any intent. A disabled item does nothing.
	 */
	public final void performClick() {
		if (!enabled) {
			return;
		}
		if (checkable) {
			// The check state is toggled before the handler runs, so the handler sees the new
			// state.
			this.checked = !this.checked;
		}

		// A set click listener replaces the Activity's options-menu callback, so only one of them
		// runs.
		if (clickListener != null) {
			// The listener's return value is not read, and the intent below still starts.
			clickListener.onMenuItemClick(this);
		} else if (clickListener == null && actionBar.getContext() instanceof Activity) {
			((Activity) actionBar.getContext()).onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, this);
		}

		// The intent starts whichever handler ran.
		if (intent != null) {
			// Runs whether or not a handler consumed the click.
			actionBar.getContext().startActivity(intent);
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
