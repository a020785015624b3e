/*
 * rotateBitmap returns a filtered, rotated copy. runWithProgress shows a spinner the user cannot
 * cancel, runs the job on a new thread, then posts the dismissal through the given handler.
 */
package com.velvotor.cropimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

/**
 * Bitmap helpers of the crop screen: rotation, and jobs run off the main thread behind a progress dialog.
 */
public class BitmapTasks {
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
		// Rotates about the origin; createBitmap shifts the result so the whole rotated image
		// stays in frame.
		final Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void runWithProgress(Activity activity, String title, String message, final Runnable job, final Handler handler) {
		final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					job.run();
				} finally {
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								dialog.dismiss();
							} catch (IllegalArgumentException e) {
								// the activity's window is already gone
							}
						}
					});
				}
			}
		}).start();
	}
}
