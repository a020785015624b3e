/*
 * Shows one bitmap scaled to fit and centred through its image matrix, and keeps every
 * CropHighlight's matrix in step whenever that matrix changes. A touch down picks the first box
 * whose edges or inside it hits, focuses that box and records the edge. Moves pass the finger's
 * delta to that box until up or cancel. The fit is redone on each layout, so a size change refits
 * the image.
 */
package com.velvotor.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The crop screen's image: the bitmap fitted and centred, with the crop boxes drawn over it and moved or resized by a finger.
 */
public class CropImageView extends ImageView {
	/**
	 * Package-visible list of boxes; order matters, since the first box hit on touch down wins.
	 */
	final ArrayList<CropHighlight> highlights = new ArrayList<CropHighlight>();
	private Bitmap bitmap;
	private CropHighlight motionHighlight;
	private int motionEdge;
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** Shows the bitmap fitted and centred (there is no zoom to reset). */
	public void setBitmap(Bitmap bitmap, boolean resetZoom) {
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		// fit returns early while the view has no size; onLayout fits again once it has one.
		fit();
	}

	public void setRotatedBitmap(RotatedBitmap bitmap, boolean resetZoom) {
		setBitmap(bitmap.getBitmap(), resetZoom);
	}

	/** The zoom over the fitted size; this view does not zoom, so it is always 1. */
	public float getScale() {
		return 1F;
	}

	/** Moves the image to the middle of the view on the asked axes. */
	public void center(boolean horizontal, boolean vertical) {
		if (bitmap == null) {
			return;
		}
		// Copies the current matrix, maps the bitmap's bounds through it, then adds only the shift
		// that centres it; a 200 px wide image at left 0 in a 600 px view moves 200 to the right.
		final Matrix matrix = new Matrix(getImageMatrix());
		final RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(r);
		matrix.postTranslate(horizontal ? (getWidth() - r.width()) / 2F - r.left : 0,
				vertical ? (getHeight() - r.height()) / 2F - r.top : 0);
		applyMatrix(matrix);
	}

	public void addHighlight(CropHighlight highlight) {
		// The box gets the current matrix first, so a box added after the fit is drawn in the
		// right place.
		highlight.setMatrix(getImageMatrix());
		highlights.add(highlight);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fit();
	}

	/** Scales the bitmap to fit the view and centres it. */
	private void fit() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The smaller ratio makes both sides fit; 1000x500 into 500x500 scales by 0.5 and leaves
		// 250 px of height for center to split evenly.
		final float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		final Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		applyMatrix(matrix);
		center(true, true);
	}

	private void applyMatrix(Matrix matrix) {
		setImageMatrix(matrix);
		for (CropHighlight h : highlights) {
			// Every box gets the new matrix, so the boxes never drift from the image.
			h.setMatrix(getImageMatrix());
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing a recycled bitmap throws, so the frame is skipped.
		if (bitmap != null && bitmap.isRecycled()) {
			// the crop screen recycles its bitmap on saving, before its window goes
			return;
		}
		super.onDraw(canvas);
		// Boxes are drawn after the image, so they sit on top of it.
		for (CropHighlight h : highlights) {
			h.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (CropHighlight h : highlights) {
				// Hit tests use view coordinates; each box maps itself to the screen.
				final int edge = h.getHit(event.getX(), event.getY());
				if (edge != CropHighlight.GROW_NONE) {
					motionHighlight = h;
					motionEdge = edge;
					lastX = event.getX();
					lastY = event.getY();
					select(h);
					// This breaks only the for loop, so the first box hit takes the gesture.
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionHighlight != null) {
				// Passes the delta since the last event, not since touch down, then moves the
				// reference point.
				motionHighlight.handleMotion(motionEdge, event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			motionHighlight = null;
			break;
		}
		// Every event is consumed, so the view keeps receiving the gesture's moves after the down.
		return true;
	}

	/** Focuses the touched box; with several boxes (faces) it becomes the one the crop screen saves. */
	private void select(CropHighlight highlight) {
		for (CropHighlight h : highlights) {
			h.setFocus(h == highlight);
		}
		// Only a CropImage host has its chosen box updated; other hosts see just the focus change.
		if (getContext() instanceof CropImage) {
			((CropImage) getContext()).highlight = highlight;
		}
		invalidate();
	}
}
