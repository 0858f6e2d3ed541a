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

	final LayoutInflater a;

	/**
	 * Holds the action items' views; each view's tag is its e item.
	 */
	final ViewGroup k;

	/**
	 * Click listener set on every action item view.
	 */
	final c t;

	/**
	 * Holds the home item's view.
	 */
	final ViewGroup c_2;

	/**
	 * Navigation items, shown by a_2's dialog.
	 */
	ListAdapter q;

	/**
	 * The title, also the navigation dialog's title.
	 */
	CharSequence h;

	/**
	 * Selected navigation index.
	 */
	int p;

	/**
	 * Told of every navigation pick.
	 */
	h r;

	private final TextView m;
	private final View n;
	private final d u;
	private final ArrayList<i> s = new ArrayList<i>();

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.a = LayoutInflater.from(context);
		this.a.inflate(R.layout.actionbar, this);
		setBackgroundResource(R.color.actionbar_background);

		this.k = (ViewGroup) findViewById(R.id.actionbar_actions);
		this.c_2 = (ViewGroup) findViewById(R.id.actionbar_home);
		this.m = (TextView) findViewById(R.id.actionbar_title);
		this.n = findViewById(R.id.actionbar_progress);
		this.t = new c(this);
		this.u = new d(this);
		this.m.setOnClickListener(new a_2(this));
	}

	/**
	 * Adds an action item's view to the bar.
	 */
	public final void a(e item) {
		this.k.addView(item.b_2);
	}

	/**
	 * A new action item with this id, not yet added to the bar.
	 */
	public final e c(int id) {
		e item = new e(this);
		item.d = id;
		return item;
	}

	/**
	 * Puts a home item that starts the given intent, and returns it.
	 */
	public final e a(Intent home) {
		e item = c(com.markupartist.android.widget.a.b.g).a(home);
		this.c_2.removeAllViews();
		this.c_2.addView(item.b_2);
		return item;
	}

	public final void a(CharSequence title) {
		this.h = title;
		this.m.setText(title);
	}

	/**
	 * Sets the navigation items and the listener told of each pick.
	 */
	public final void a(ListAdapter adapter, h listener) {
		this.q = adapter;
		this.r = listener;
	}

	/**
	 * Selects a navigation item.
	 */
	public final void b(int index) {
		this.p = index;
		i();
	}

	/**
	 * Shows the selected navigation item as the title.
	 */
	final void i() {
		if (q != null && p >= 0 && p < q.getCount()) {
			a(String.valueOf(q.getItem(p)));
		}
	}

	/**
	 * Shows or hides the progress indicator.
	 */
	public final void d(int visibility) {
		this.n.setVisibility(visibility);
	}

	/**
	 * Makes a view a selectable item of this bar; a click selects it through d.
	 */
	public final i a(View view, j listener) {
		i item = new i();
		item.a = view;
		item.b = listener;
		item.d = this;
		view.setTag(item);
		view.setOnClickListener(this.u);
		this.s.add(item);
		return item;
	}

	/**
	 * The selected item, or null.
	 */
	final i a() {
		for (i item : s) {
			if (item.c) {
				return item;
			}
		}
		return null;
	}
}
