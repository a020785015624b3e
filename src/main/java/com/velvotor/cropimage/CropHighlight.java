/*
 * Holds the crop box in image pixels together with the view's image matrix, and maps the box to
 * the screen for drawing and hit tests. getHit sorts a touch into edge bits or MOVE. Each drag
 * delta is mapped back through the inverted matrix into image pixels and applied by handleMotion.
 * Resizing clamps the box to the image and to a minimum size, and can keep the width-to-height
 * ratio fixed at setup.
 */
package com.velvotor.cropimage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * One crop box over the image: kept in image pixels, drawn through the view's image matrix, moved and resized by touch.
 */
public class CropHighlight {
	/**
	 * Edge values are single bits, so a corner grab is two of them ORed (LEFT|TOP is 5); MOVE is
	 * its own bit and is never combined.
	 */
	public static final int GROW_NONE = 0;
	public static final int GROW_LEFT_EDGE = 1;
	public static final int GROW_RIGHT_EDGE = 2;
	public static final int GROW_TOP_EDGE = 4;
	public static final int GROW_BOTTOM_EDGE = 8;
	public static final int MOVE = 16;
	/**
	 * Smallest side in image pixels, not screen pixels.
	 */
	private static final float MIN_SIZE = 25F;

	private final View view;
	private final Matrix matrix = new Matrix();
	private RectF imageRect;
	private RectF cropRect;
	private boolean circle, keepAspect, focused;
	private float aspect;
	private final Paint dimPaint = new Paint(), outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public CropHighlight(View view) {
		this.view = view;
		this.density = view.getResources().getDisplayMetrics().density;
		dimPaint.setColor(0x99000000);
		outlinePaint.setStrokeWidth(2F * density);
		outlinePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Must run before drawing or touch handling, because imageRect and cropRect are null until
	 * then; aspect comes from the initial box, so 300x200 fixes it at 1.5.
	 */
	public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
		this.matrix.set(matrix);
		this.imageRect = new RectF(imageRect);
		this.cropRect = new RectF(cropRect);
		this.circle = circle;
		// A circle always keeps its aspect, so it keeps its initial shape.
		this.keepAspect = keepAspect || circle;
		this.aspect = cropRect.width() / cropRect.height();
	}

	/** Follows the view's image matrix after it changed. */
	public void setMatrix(Matrix matrix) {
		this.matrix.set(matrix);
	}

	public void setFocus(boolean focused) {
		this.focused = focused;
	}

	/** The box in the image's pixels. */
	public Rect getCropRect() {
		// Truncates toward zero, so 10.7 becomes 10.
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	/** The box on the screen. */
	public RectF getDrawRect() {
		final RectF r = new RectF();
		// cropRect stays in image pixels; mapping it through the matrix gives view coordinates on
		// each call.
		matrix.mapRect(r, cropRect);
		return r;
	}

	public void draw(Canvas canvas) {
		final RectF r = getDrawRect();
		final Path path = new Path();
		if (circle) {
			path.addOval(r, Path.Direction.CW);
		} else {
			path.addRect(r, Path.Direction.CW);
		}
		if (focused) {
			final RectF image = new RectF();
			matrix.mapRect(image, imageRect);
			canvas.save();
			// DIFFERENCE clips the box out, so the dim paint covers only the image around the box;
			// save and restore confine the clip to this step.
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawRect(image, dimPaint);
			canvas.restore();
		}
		// Orange outline when focused, white otherwise.
		outlinePaint.setColor(focused ? 0xFFFF8A00 : 0xFFFFFFFF);
		canvas.drawPath(path, outlinePaint);
		// A circular crop also gets its bounding square drawn.
		if (circle) {
			canvas.drawRect(r, outlinePaint);
		}
		if (focused) {
			// Handle circles at the four edge midpoints, with a 4 dp radius.
			final float d = 4F * density;
			canvas.drawCircle(r.left, r.centerY(), d, outlinePaint);
			canvas.drawCircle(r.right, r.centerY(), d, outlinePaint);
			canvas.drawCircle(r.centerX(), r.top, d, outlinePaint);
			canvas.drawCircle(r.centerX(), r.bottom, d, outlinePaint);
		}
	}

	/** What a touch at the view's (x, y) grabs: edges to resize, the inside to move, or nothing. */
	public int getHit(float x, float y) {
		final RectF r = getDrawRect();
		// 20 dp of slack around each edge; at density 2, a touch within 40 px of the left edge
		// grabs it.
		final float slop = 20F * density;
		final boolean vertical = y >= r.top - slop && y < r.bottom + slop;
		final boolean horizontal = x >= r.left - slop && x < r.right + slop;
		int hit = GROW_NONE;
		// else-if: when the box is narrower than twice the slop, both edges qualify and the left
		// one wins.
		if (Math.abs(r.left - x) < slop && vertical) {
			hit |= GROW_LEFT_EDGE;
		} else if (Math.abs(r.right - x) < slop && vertical) {
			hit |= GROW_RIGHT_EDGE;
		}
		if (Math.abs(r.top - y) < slop && horizontal) {
			hit |= GROW_TOP_EDGE;
		} else if (Math.abs(r.bottom - y) < slop && horizontal) {
			hit |= GROW_BOTTOM_EDGE;
		}
		// MOVE is returned only for an inside touch that missed every edge band.
		if (hit == GROW_NONE && r.contains(x, y)) {
			hit = MOVE;
		}
		return hit;
	}

	/** Moves or resizes the box by a finger's move of (dx, dy) on the screen, keeping it inside the image. */
	public void handleMotion(int edge, float dx, float dy) {
		// Screen deltas go back through the inverse so the box changes in image pixels; mapVectors
		// ignores translation, so at scale 0.5 a 10 px drag means 20 image pixels.
		final Matrix inverse = new Matrix();
		matrix.invert(inverse);
		final float[] d = {dx, dy};
		inverse.mapVectors(d);
		if (edge == MOVE) {
			// Each axis shift is clamped so the box stays inside the image; 5 px from the right
			// edge, a 20 px push to the right moves it 5.
			cropRect.offset(Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, d[0])),
					Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, d[1])));
		} else if (edge != GROW_NONE) {
			growBy(edge, d[0], d[1]);
		}
		view.invalidate();
	}

	private void growBy(int edge, float dx, float dy) {
		final boolean left = (edge & GROW_LEFT_EDGE) != 0, right = (edge & GROW_RIGHT_EDGE) != 0;
		final boolean top = (edge & GROW_TOP_EDGE) != 0, bottom = (edge & GROW_BOTTOM_EDGE) != 0;
		// Dragging a low edge toward lower values grows the box, so its delta is negated.
		float w = cropRect.width() + (left ? -dx : right ? dx : 0);
		float h = cropRect.height() + (top ? -dy : bottom ? dy : 0);
		final float maxW = room(left, right, cropRect.left, cropRect.right, imageRect.left, imageRect.right);
		final float maxH = room(top, bottom, cropRect.top, cropRect.bottom, imageRect.top, imageRect.bottom);
		if (keepAspect) {
			// Width drives height when only a side edge moves, or at a corner when the height
			// derived from the width is larger; otherwise height drives width.
			if ((left || right) && (!(top || bottom) || w / aspect > h)) {
				h = w / aspect;
			} else {
				w = h * aspect;
			}
			// The minimum width that keeps both sides at least MIN_SIZE when the box is wider than
			// tall; aspect 2 gives 50.
			final float minW = MIN_SIZE * Math.max(1F, aspect);
			// The upper bound is the smaller of the horizontal room and the width the vertical
			// room allows; h is then recomputed so the ratio holds exactly.
			w = Math.min(Math.max(w, minW), Math.min(maxW, maxH * aspect));
			h = w / aspect;
		} else {
			// Without a fixed aspect each axis is clamped on its own, minimum first and then
			// maximum, so the room wins when it is below MIN_SIZE.
			w = Math.min(maxW, Math.max(MIN_SIZE, w));
			h = Math.min(maxH, Math.max(MIN_SIZE, h));
		}
		// The box is placed only after clamping: the opposite side stays fixed, or the centre
		// does.
		final float l = place(left, right, cropRect.left, cropRect.right, w);
		final float t = place(top, bottom, cropRect.top, cropRect.bottom, h);
		cropRect.set(l, t, l + w, t + h);
	}

	/** The longest the box may get on one axis: up to the image's edge from the fixed side, or from the centre. */
	private static float room(boolean low, boolean high, float lo, float hi, float min, float max) {
		// For example, growing the left edge of a box 100..300 in an image 0..400 gives room 300.
		if (low) {
			return hi - min;
		}
		if (high) {
			return max - lo;
		}
		// No edge moves on this axis, so the box grows about its centre and the room is twice the
		// shorter distance to an image edge; centre 200 in 0..400 gives 400.
		final float c = (lo + hi) / 2F;
		return 2F * Math.min(c - min, max - c);
	}

	/** The new low side of an axis given its new length: the other side stays, or the centre stays. */
	private static float place(boolean low, boolean high, float lo, float hi, float length) {
		// For lo 100, hi 300 and length 150: a grabbed low edge gives 150, a grabbed high edge
		// gives 100, and the centred case gives 125.
		if (low) {
			return hi - length;
		}
		if (high) {
			return lo;
		}
		return (lo + hi - length) / 2F;
	}
}
