/*
 * Supplies a bitmap within a minimum side length and a pixel budget chosen by the caller.
 */
package com.velvotor.cropimage;

import android.graphics.Bitmap;

/**
 * A source that can hand the crop screen a bitmap in place of the decoded file.
 */
public interface BitmapProvider {
	Bitmap getBitmap(int minSideLength, int maxNumOfPixels);
}
