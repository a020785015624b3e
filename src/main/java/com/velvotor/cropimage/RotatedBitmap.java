/*
 * Wraps one bitmap in a final field; the crop view takes it through getBitmap and does no rotating
 * itself.
 */
package com.velvotor.cropimage;

import android.graphics.Bitmap;

/**
 * A bitmap already turned upright, as handed to {@link CropImageView#setRotatedBitmap}.
 */
public class RotatedBitmap {
	private final Bitmap bitmap;

	public RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
