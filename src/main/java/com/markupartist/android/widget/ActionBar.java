package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mivorio.dev47740.app49275.R;

import java.util.ArrayList;

/**
 * Bar at the top of a screen: home item, title (a click opens the navigation list), progress
 * indicator and action items.
 */
public final class ActionBar extends LinearLayout {

	/**
	 * Shared with ActionItem, which inflates each item's view from this inflater.
	 */
	final LayoutInflater inflater;

	/**
	 * Holds the action items' views; each view's tag is its ActionItem.
	 */
	final ViewGroup actionsView;

	/**
	 * Click listener set on every action item view.
	 */
	final ActionItemClickListener actionClickListener;

	/**
	 * Holds the home item's view.
	 */
	final ViewGroup homeView;

	/**
	 * Navigation items, shown by the title's dialog.
	 */
	ListAdapter navigationAdapter;

	/**
	 * The title, also the navigation dialog's title.
	 */
	CharSequence title;

	/**
	 * Selected navigation index.
	 */
	int selectedNavigationIndex;

	/**
	 * Told of every navigation pick.
	 */
	OnNavigationListener navigationListener;

	private final TextView titleView;
	private final View progressView;
	private final SelectableItemClickListener selectableClickListener;
	/**
	 * Every selectable item ever added, in add order. Nothing removes entries from this list.
	 */
	private final ArrayList<SelectableItem> selectableItems = new ArrayList<SelectableItem>();

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		// The layout is inflated into this bar itself, so the findViewById calls below only find
		// views after this line.
		this.inflater.inflate(R.layout.actionbar, this);
		setBackgroundResource(R.color.actionbar_background);

		this.actionsView = (ViewGroup) findViewById(R.id.actionbar_actions);
		this.homeView = (ViewGroup) findViewById(R.id.actionbar_home);
		this.titleView = (TextView) findViewById(R.id.actionbar_title);
		this.progressView = findViewById(R.id.actionbar_progress);
		// One listener instance is shared by every action item view and dispatches through the
		// view's tag.
		this.actionClickListener = new ActionItemClickListener(this);
		this.selectableClickListener = new SelectableItemClickListener(this);
		this.titleView.setOnClickListener(new TitleClickListener(this));
	}

	/**
	 * Adds an action item's view to the bar.
	 */
	public final void addItem(ActionItem item) {
		// Only the view is added. The bar keeps no separate list of action items, so
		// ActionItemMenu reads them back from actionsView's children.
		this.actionsView.addView(item.view);
	}

	/**
	 * A new action item with this id, not yet added to the bar.
	 */
	public final ActionItem newItem(int id) {
		ActionItem item = new ActionItem(this);
		item.itemId = id;
		return item;
	}

	/**
	 * Puts a home item that starts the given intent, and returns it.
	 */
	public final ActionItem setHomeItem(Intent home) {
		ActionItem item = newItem(ActionBarResources.Id.HOME_ITEM).intent(home);
		// Clearing first keeps at most one home item, which ActionItemMenu.findItem reads as
		// homeView's first child.
		this.homeView.removeAllViews();
		this.homeView.addView(item.view);
		return item;
	}

	public final void setTitle(CharSequence title) {
		this.title = title;
		this.titleView.setText(title);
	}

	/**
	 * Sets the navigation items and the listener told of each pick.
	 */
	public final void setNavigation(ListAdapter adapter, OnNavigationListener listener) {
		this.navigationAdapter = adapter;
		this.navigationListener = listener;
	}

	/**
	 * Selects a navigation item.
	 */
	public final void setSelectedNavigationIndex(int index) {
		// The index is stored even when it is out of range. The title then stays as it was.
		this.selectedNavigationIndex = index;
		showSelectedNavigationTitle();
	}

	/**
	 * Shows the selected navigation item as the title.
	 */
	final void showSelectedNavigationTitle() {
		// No adapter, a negative index or an index past the last item leaves the title unchanged.
		// Otherwise the item's String.valueOf form becomes the title.
		if (navigationAdapter != null && selectedNavigationIndex >= 0
				&& selectedNavigationIndex < navigationAdapter.getCount()) {
			setTitle(String.valueOf(navigationAdapter.getItem(selectedNavigationIndex)));
		}
	}

	/**
	 * Shows or hides the progress indicator.
	 */
	public final void setProgressVisibility(int visibility) {
		this.progressView.setVisibility(visibility);
	}

	/**
	 * Makes a view a selectable item of this bar; a click selects it through
	 * SelectableItemClickListener.
	 */
	public final SelectableItem addSelectableItem(View view, SelectableItemListener listener) {
		SelectableItem item = new SelectableItem();
		item.view = view;
		item.listener = listener;
		item.actionBar = this;
		view.setTag(item);
		view.setOnClickListener(this.selectableClickListener);
		this.selectableItems.add(item);
		return item;
	}

	/**
	 * The selected item, or null.
	 */
	final SelectableItem getSelectedItem() {
		// Returns the first selected item in add order.
		for (SelectableItem item : selectableItems) {
			if (item.selected) {
				return item;
			}
		}
		return null;
	}
}
