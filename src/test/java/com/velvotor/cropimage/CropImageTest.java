/*
 * Robolectric tests, with native graphics, for CropImage and its use by SetWallpaperActivity. A
 * stub provider answers the gallery pick with the path of a JPEG written to the cache dir. The
 * chooser then starts a crop with request code 10, using either the platform crop action or
 * CropImage when nothing resolves that action. CropImage sets highlight only once loading ends,
 * off the test's thread, so tests poll with waitFor. Saving writes bg.jpg and returns its path,
 * which the chooser stores as bgimgpath with bgpos 9 for the launcher to draw.
 */
package com.velvotor.cropimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melsano.common.R;
import com.melsano.launcher.SetWallpaperActivity;
import com.melsano.launcher.YesuLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
	/**
	 * Static so the provider, which Robolectric creates, can read the path the current test wrote.
	 */
	static String imagePath;

	/** The gallery's provider: answers MediaStore's DATA column with the picture's path. */
	public static class GalleryProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Ignores the query's arguments and returns one row whose DATA column holds imagePath,
		 * whatever uri is asked for.
		 */
		@Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			final MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
			c.addRow(new Object[] {imagePath});
			return c;
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Fills the picture with one flat colour, so any crop keeps it within the JPEG tolerance the
	 * assertions allow. It always overwrites picked.jpg.
	 */
	private static String writeImage(int w, int h) throws Exception {
		final Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(Color.rgb(30, 120, 200));
		final File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		final FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f.getAbsolutePath();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 500 times, idling the main looper and then sleeping 10 ms, about 5 seconds
		// in all. The last assert turns a timeout into a failure.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	private static CropImage openCrop(Intent intent) throws Exception {
		final CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		// Until highlight is set there is no box to drag or save.
		waitFor(() -> crop.highlight != null);
		return crop;
	}

	private static Intent cropIntent(String path, int aspectX, int aspectY) {
		return new Intent(RuntimeEnvironment.getApplication(), CropImage.class).putExtra("image-path", path)
				.putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
	}

	private static void touch(CropImageView v, float x0, float y0, float x1, float y1) {
		// All events share one down time and pass through a midpoint move, so the view sees a
		// single drag.
		final long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Taps the chooser's gallery tile, answers the pick with a 600x400 picture and gives the crop screen's start. */
	private static ShadowActivity.IntentForResult pickFromGallery(SetWallpaperActivity wall, boolean systemCrop) throws Exception {
		imagePath = writeImage(600, 400);
		// Registers the stub under the authority test.gallery, which the content uri in the pick
		// result uses.
		Robolectric.setupContentProvider(GalleryProvider.class, "test.gallery");
		wall.findViewById(R.id.gallery).performClick();
		final ShadowActivity.IntentForResult pick = shadowOf(wall).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(0, pick.requestCode);
		// without a system crop activity it falls back to ours
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(!systemCrop);
		shadowOf(wall).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://test.gallery/images/1")));
		final ShadowActivity.IntentForResult cropStart = shadowOf(wall).getNextStartedActivityForResult();
		// Both crop routes use request code 10.
		assertEquals(10, cropStart.requestCode);
		return cropStart;
	}

	@Test
	public void galleryPickCropSaveAndSetWallpaper() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final SetWallpaperActivity wall = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		final ShadowActivity wallShadow = shadowOf(wall);
		final ShadowActivity.IntentForResult cropStart = pickFromGallery(wall, false);
		assertEquals(CropImage.class.getName(), cropStart.intent.getComponent().getClassName());
		assertEquals(imagePath, cropStart.intent.getStringExtra("image-path"));
		// The output size the chooser requests; the saved file and the preview must match it
		// exactly.
		final int outW = cropStart.intent.getIntExtra("outputX", 0), outH = cropStart.intent.getIntExtra("outputY", 0);
		assertTrue(outW > 0 && outH > 0);

		final CropImage crop = openCrop(cropStart.intent);
		crop.findViewById(R.id.save).performClick();
		waitFor(crop::isFinishing);
		// CropImage always saves to bg.jpg inside the app-private dir idciphone.
		final File saved = new File(app.getDir("idciphone", Context.MODE_PRIVATE), "bg.jpg");
		assertTrue(saved.isFile());
		final Bitmap out = BitmapFactory.decodeFile(saved.getAbsolutePath());
		assertEquals(outW, out.getWidth());
		assertEquals(outH, out.getHeight());
		assertEquals(Color.rgb(30, 120, 200), out.getPixel(outW / 2, outH / 2), 0x040404);
		final Intent result = shadowOf(crop).getResultIntent();
		// CropImage finishes with result code 10 rather than RESULT_OK, and its data extra is the
		// saved file's path as a string.
		assertEquals(10, shadowOf(crop).getResultCode());
		assertEquals(saved.getAbsolutePath(), result.getStringExtra("data"));

		// The chooser accepts result code 10 and previews the saved file at its full output size.
		wallShadow.receiveResult(cropStart.intent, 10, result);
		final Bitmap preview = ((BitmapDrawable) ((ImageView) wall.findViewById(R.id.bg_image)).getDrawable()).getBitmap();
		assertEquals(outW, preview.getWidth());
		assertEquals(outH, preview.getHeight());
		wall.findViewById(R.id.set_bg).performClick();
		// bgpos 9 marks a custom picture whose file is named in bgimgpath.
		assertEquals(9, PreferenceManager.getDefaultSharedPreferences(app).getInt("bgpos", -1));
		assertEquals(saved.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(app).getString("bgimgpath", null));

		// the launcher then shows that picture
		final Activity launcher = Robolectric.buildActivity(YesuLauncherActivity.class).setup().get();
		final Bitmap wallpaper = ((BitmapDrawable) launcher.getWindow().getDecorView().getBackground()).getBitmap();
		assertEquals(outW, wallpaper.getWidth());
		assertEquals(Color.rgb(30, 120, 200), wallpaper.getPixel(outW / 2, outH / 2), 0x040404);
	}

	@Test
	public void systemCropBitmapIsSavedAndKeptOnTheNextSet() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final SetWallpaperActivity wall = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		final ShadowActivity.IntentForResult cropStart = pickFromGallery(wall, true);
		assertEquals("com.android.camera.action.CROP", cropStart.intent.getAction());
		// The platform crop answers with a Bitmap in the data extra, so the chooser must write it
		// to a file itself and store that file's path.
		final Bitmap cropped = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.rgb(30, 120, 200));
		shadowOf(wall).receiveResult(cropStart.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		wall.findViewById(R.id.set_bg).performClick();
		final String saved = PreferenceManager.getDefaultSharedPreferences(app).getString("bgimgpath", null);
		assertEquals(90, BitmapFactory.decodeFile(saved).getWidth());

		// opened again and Set without a new pick: the picture stays
		final SetWallpaperActivity again = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
		again.findViewById(R.id.set_bg).performClick();
		assertEquals(9, PreferenceManager.getDefaultSharedPreferences(app).getInt("bgpos", -1));
		assertEquals(saved, PreferenceManager.getDefaultSharedPreferences(app).getString("bgimgpath", null));
	}

	@Test
	public void failedWriteIsNoSuccess() throws Exception {
		// A directory at bg.jpg's path makes the write fail, so the crop must finish with
		// RESULT_CANCELED, not success.
		assertTrue(new File(RuntimeEnvironment.getApplication().getDir("idciphone", Context.MODE_PRIVATE), "bg.jpg").mkdir());
		final CropImage crop = openCrop(cropIntent(writeImage(600, 400), 0, 0));
		crop.findViewById(R.id.save).performClick();
		waitFor(crop::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}

	@Test
	public void defaultBoxIsCentredWithAspectAndMovesAndResizesByTouch() throws Exception {
		final CropImage crop = openCrop(cropIntent(writeImage(600, 400), 2, 1));
		final CropImageView view = crop.findViewById(R.id.image);
		assertEquals(1, view.highlights.size());
		// 4/5 of the short side is 320 wide, 160 high at 2:1, in the middle of 600x400
		assertEquals(new Rect(140, 120, 460, 280), crop.highlight.getCropRect());

		// Draw coordinates are in view pixels: inside the box the image shows, blue near 200,
		// while just above it the screen is darkened below 120.
		RectF box = crop.highlight.getDrawRect();
		final Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		final int inside = screen.getPixel((int) box.centerX(), (int) box.centerY());
		final int outside = screen.getPixel((int) box.centerX(), (int) box.top - 10);
		assertEquals(Color.blue(inside), 200, 8);
		assertTrue(Color.blue(outside) < 120);
		// Dragging from the centre moves the box. The 1000 px to the right clamps it at the
		// image's right edge (right 600, left 600 - 320 = 280), and 10 px up lifts its top above
		// 120.
		touch(view, box.centerX(), box.centerY(), box.centerX() + 1000, box.centerY() - 10);
		Rect r = crop.highlight.getCropRect();
		assertEquals(new Rect(280, r.top, 600, r.top + 160), r);
		assertTrue(r.top < 120);

		box = crop.highlight.getDrawRect();
		// Dragging the left edge right by a quarter of the box shrinks it: the right stays at 600,
		// the width becomes 320 - 80 = 240, and at 2:1 the height is about 120.
		touch(view, box.left, box.centerY(), box.left + box.width() / 4, box.centerY());
		final Rect smaller = crop.highlight.getCropRect();
		assertEquals(600, smaller.right);
		assertEquals(240, smaller.width(), 2);
		assertEquals(smaller.width() / 2F, smaller.height(), 2);
	}

	@Test
	public void rotateLeftTurnsTheImageAndDiscardCancels() throws Exception {
		final CropImage crop = openCrop(cropIntent(writeImage(600, 400), 0, 0));
		final CropImageView view = crop.findViewById(R.id.image);
		final CropHighlight before = crop.highlight;
		crop.findViewById(R.id.rotateLeft).performClick();
		// Rotating builds a new highlight, so a changed instance shows the rotation has finished.
		waitFor(() -> crop.highlight != before);
		final Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(400, shown.getWidth());
		assertEquals(600, shown.getHeight());
		// The image is now 400x600. With aspect 0, 0 the box is a square 320 wide (4/5 of 400),
		// centred: left (400 - 320)/2 = 40, top (600 - 320)/2 = 140.
		assertEquals(new Rect(40, 140, 360, 460), crop.highlight.getCropRect());
		final RectF onScreen = crop.highlight.getDrawRect();
		// The draw rect must be refitted to the view after rotation, not left in the old layout.
		assertTrue(onScreen.left >= 0 && onScreen.right <= view.getWidth() && onScreen.bottom <= view.getHeight());

		// Discard finishes at once with RESULT_CANCELED, so no waiting is needed.
		crop.findViewById(R.id.discard).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}

	@Test
	public void missingImageFinishes() {
		// An unreadable path makes CropImage finish during setup; no highlight is ever set, so
		// openCrop is not used here.
		final CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent("/nowhere/none.jpg", 1, 1)).setup().get();
		assertTrue(crop.isFinishing());
	}
}
