/*
 * Builds the About dialog for any activity passed in. It reads the app's version name from its own
 * package info and inflates the about layout under the AboutDialog style. It fills the version and
 * developer-link views only when the layout has them, and gives the logo and banner one shared
 * UrlClickListener. All of this goes into an AlertDialog whose OK button only dismisses it.
 */
package com.mivorio.dev47740.app49275;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialog {
	static AlertDialog createAboutDialog(Context context)
			throws PackageManager.NameNotFoundException {
		// The lookup is for this app's own package; a NameNotFoundException propagates before any
		// view is built, and callers then end up with no dialog.
		PackageInfo pInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);

		String title = String.format("About %s",
				context.getString(R.string.app_name));

		// One themed wrapper both inflates the view and backs the builder, so the dialog frame and
		// its contents share the AboutDialog style.
		ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context,
				R.style.AboutDialog);

		View aboutView = View.inflate(themeWrapper, R.layout.about_dialog, null);

		TextView tvVersion = (TextView) aboutView
				.findViewById(R.id.app_version);

		if (tvVersion != null)
			tvVersion.setText(Html.fromHtml(context.getString(
					R.string.about_dialog_app_version, pInfo.versionName)));

		TextView tvDevelopedBy = (TextView) aboutView
				.findViewById(R.id.app_developer);

		if (tvDevelopedBy != null) {
			// LinkMovementMethod makes the anchors in the HTML string respond to taps; without it
			// they render but do nothing when pressed.
			tvDevelopedBy.setMovementMethod(LinkMovementMethod.getInstance());
			tvDevelopedBy.setText(Html.fromHtml(context
					.getString(R.string.about_dialog_developed_by_as_link)));
			tvDevelopedBy.setVisibility(View.VISIBLE);
		}

		UrlClickListener clickListener = new UrlClickListener(context);

		View mivorioLogo = aboutView.findViewById(R.id.mivorio_logo);
		if (mivorioLogo != null)
			mivorioLogo.setOnClickListener(clickListener);

		View mivorioBanner = aboutView.findViewById(R.id.mivorio_banner);
		if (mivorioBanner != null)
			mivorioBanner.setOnClickListener(clickListener);

		AlertDialog dialog = new AlertDialog.Builder(themeWrapper).setTitle(title).setView(
				aboutView).setPositiveButton(android.R.string.ok, null).setIcon(
				R.drawable.ic_launcher_icon).create();

		return dialog;
	}
}
