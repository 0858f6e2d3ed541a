/*
 * Builds the dashboard activity through its full lifecycle and walks its decor view tree printing
 * each visible button's label. It then draws the laid-out decor view into an ARGB bitmap and
 * writes that as a PNG. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.mivorio.dev47740.app49275;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as a phone would: the launcher screen through its whole start, its
 * sections printed, and a screenshot in target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MivorioDashboardActivity activity = Robolectric.buildActivity(MivorioDashboardActivity.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		printSections(decor);
		// The bitmap takes the decor view's size after layout. createBitmap throws if either side
		// is zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		// Creates the target directory if it is absent. The relative path resolves against the
		// working directory.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first, printing each visible Button and recursing into other ViewGroups
	 * in child order. Hidden buttons and plain views are skipped.
	 */
	private static void printSections(View view) {
		if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
			System.out.println("Section: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printSections(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
