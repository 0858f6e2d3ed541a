/*
 * Shows the app name as the action bar title and adds one button per section listed in
 * ActivityHelper. A button's click gets the section's index through SectionClickListener. The
 * options menu has an about item that opens dialog 0, which onCreateDialog builds through
 * AboutDialog.
 */
package com.mivorio.dev47740.app49275;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import com.markupartist.android.widget.ActionBar;

/**
 * The launcher: one button per section.
 */
public class MivorioDashboardActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		((ActionBar) findViewById(R.id.actionbar)).setTitle(getString(R.string.app_name));

		LinearLayout sections = (LinearLayout) findViewById(R.id.dashboard_sections);
		// Index i follows ActivityHelper.titles, which lists sections in the same order as
		// ActivityHelper.activities. A new section therefore needs an entry in both arrays.
		for (int i = 0; i < ActivityHelper.titles.length; i++) {
			Button button = new Button(this);
			// The entry is a string resource id, so setText(int) loads the text from resources.
			button.setText(ActivityHelper.titles[i]);
			button.setOnClickListener(new SectionClickListener(this, i));
			sections.addView(button);
		}
	}

	/**
	 * The intent that brings the dashboard back to the front, closing the screens above it.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, MivorioDashboardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 is the about dialog that onOptionsItemSelected asks for.
		if (id == 0) {
			try {
				return AboutDialog.createAboutDialog(this);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.default_options_menu, menu);
		// Returning true lets the menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.about) {
			showDialog(0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
