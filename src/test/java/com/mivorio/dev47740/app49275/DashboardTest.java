/*
 * Checks under Robolectric that the dashboard's section buttons and a section page's action bar
 * start the expected activities. Each test builds an activity through its full setup, clicks a
 * view, then reads the intent that click queued on the activity's shadow. started() takes the next
 * queued intent, so each click needs exactly one read before the next click.
 */
package com.mivorio.dev47740.app49275;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * Returns the class name of the next intent the activity started. getNextStartedActivity
	 * removes that intent from the queue, and returns null when none is queued, which would throw
	 * here.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachSectionOpensFromTheDashboard() {
		Activity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
		ViewGroup sections = (ViewGroup) dashboard.findViewById(R.id.dashboard_sections);
		// The order must match the child order of dashboard_sections: child 0 opens Facebook2596
		// and child 3 opens Audio5069. The count check first makes an extra or missing section
		// fail the test.
		Class<?>[] expected = { Facebook2596.class, Website28794.class, Youtube6280.class, Audio5069.class };
		assertEquals(expected.length, sections.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			sections.getChildAt(i).performClick();
			assertEquals(expected[i].getName(), started(dashboard));
		}
	}

	@Test
	public void homeItemReturnsToDashboardAndSectionListOpensAnother() {
		Activity page = Robolectric.buildActivity(Facebook2596.class).setup().get();
		TextView title = (TextView) page.findViewById(R.id.actionbar_title);
		assertEquals("Facebook", title.getText().toString());

		((ViewGroup) page.findViewById(R.id.actionbar_home)).getChildAt(0).performClick();
		Intent home = shadowOf(page).getNextStartedActivity();
		assertEquals(MivorioDashboardActivity.class.getName(), home.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP makes the dashboard clear the activities above it instead of
		// stacking a second copy.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Tapping the title opens a section list. Item 3 must open Audio5069 and relabel the title
		// "Audio", the same position Audio has on the dashboard.
		title.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(Audio5069.class.getName(), started(page));
		assertEquals("Audio", title.getText().toString());
	}

	@Test
	public void aboutDialogShowsTheVersion() {
		Activity page = Robolectric.buildActivity(Facebook2596.class).setup().get();
		shadowOf(page).clickMenuItem(R.id.about);
		TextView version = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_version);
		assertEquals("Version 1.0", version.getText().toString());
	}
}
