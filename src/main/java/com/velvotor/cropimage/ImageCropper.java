/*
 * Returns the same bitmap when it already has the asked size, and otherwise a filtered scaled
 * copy, so the result may be the input object itself.
 */
package com.velvotor.cropimage;

import android.graphics.Bitmap;

/**
 * Brings a cropped bitmap to the asked output size.
 */
public class ImageCropper {
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
