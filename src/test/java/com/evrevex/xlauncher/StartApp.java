/*
 * Robolectric test that resolves an entry activity from the app's own manifest, builds it through
 * setup, and drains the main looper so posted work runs. It then walks the window's view tree to
 * print the visible texts. Finally it draws the decor view into an ARGB bitmap and saves it as a
 * PNG.
 */
package com.evrevex.xlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the app here. Starts the manifest's MAIN/LAUNCHER
 * entry (-Dentry=home: the HOME entry), prints the activity's name and the texts
 * on its screen, and saves a picture of the screen under target/.
 * Left out of the plain test run; the README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Defaults to launcher; only the value home picks the HOME entry.
		String entry = System.getProperty("entry", "launcher");
		Intent intent;
		if (entry.equals("home")) {
			// setPackage limits resolution to this app, so only its own home activity can match.
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		} else {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible, so the window has a laid-out
		// view tree.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Runs anything the activity posted to the main looper before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Started " + activity.getClass().getName());
		View screen = activity.getWindow().getDecorView();
		printTexts(screen);
		// Sized from the decor view, so the picture matches the laid-out window.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		String file = "target/start-" + entry + ".png";
		// try-with-resources closes the file even if compress fails; the target directory must
		// already exist or opening the file throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + file);
	}

	private static void printTexts(View view) {
		// A hidden or gone view hides its whole subtree, so the recursion stops here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Depth-first, visiting children in index order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
