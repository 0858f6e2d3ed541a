/*
 * Opens a fixed web address through BrowserLauncher when the view is clicked. If no activity can
 * handle it, a short error toast is shown.
 */
package com.mivorio.dev47740.app49275;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class UrlClickListener implements View.OnClickListener {
	final Context context;

	UrlClickListener(Context context) {
		this.context = context;
	}
    
    public final void onClick(View view) {
        try {
        	BrowserLauncher.openUrl(context, "http://www.appmaker.example");
        }
        catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
        }
    }
}
