/*
 * Activity that loads an image named by intent extras, shows it in a CropImageView with crop
 * highlights, and saves or returns the cropped result. onCreate reads the options, decodes a
 * downsampled bitmap and wires the buttons. cropAndDisplay then shows the image on a progress task
 * and runs faceCropTask, which detects up to three faces on a small copy and places one highlight
 * per face, or one centred default. cropAndSave cuts the selected highlight from sourceBitmap,
 * applies circle masking and output sizing, then either returns the bitmap inline or writes a JPEG
 * to private storage. sourceBitmap is shared by all of these steps and is replaced on each
 * rotation.
 */
package com.velvotor.cropimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsano.common.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

/**
 * The activity can crop specific region of interest from an image.
 */
public class CropImage extends LifecycleActivity implements View.OnTouchListener {
	/**
	 * Created with the activity on its thread. Background tasks post their highlight and view
	 * changes through it.
	 */
	private final Handler handler = new Handler();
	/**
	 * saving blocks a second cropAndSave once one has started. multiFace records whether detection
	 * found more than one face.
	 */
	boolean saving, multiFace;

	/**
	 * getAvailableBlocks()获得的是当前可用存储空间内磁盘块的个数，而getBlockSize()获得的是每个block块的大小（单位为byte），
	 * so(long)getAvailableBlocks() * getBlockSize()就是当前可用内存的总大小
	 */
	public static int availableSpaceMb() {
		// -1 marks a failed storage query, which showStorageWarning reports as no card or card
		// preparing. Example: 4096-byte blocks with 1000 free give 4096*1000/400000 = 10.24,
		// truncated to 10.
		int spaceLeft = -1;
		try {
			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().toString());
			float availableBlocks = statFs.getAvailableBlocks();
			spaceLeft = (int) (statFs.getBlockSize() * availableBlocks / 400000);
		} catch (Exception e) {
		}
		return spaceLeft;
	}

	private Uri getUriFromPath(final String path) {
		return Uri.fromFile(new File(path));
	}

	public static void checkStorage(Activity c) {
		showStorageWarning(c, availableSpaceMb());
	}

	/**
	 * Shows at most one toast. For -1 the message depends on the storage state, any other value
	 * below 1 reports lack of space, and 1 or more shows nothing.
	 */
	public static void showStorageWarning(Activity c, int space) {
		String warning = null;
		if (space == -1) {
			if (Environment.MEDIA_CHECKING.equals(Environment.getExternalStorageState())) {
				warning = "Preparing card";
			} else {
				warning = "No storage card";
			}
		} else if (space < 1) {
			warning = "Not enough space";
		}

		if (warning != null) {
			Toast.makeText(c, warning, Toast.LENGTH_LONG).show();
		}
	}

	private Bitmap sourceBitmap;
	private String imagePath;
	private Uri outputUri = null;

	/**
	 * When set, cropAndDisplay asks it for a replacement bitmap; while null, sourceBitmap is kept.
	 */
	private BitmapProvider bitmapProvider;
	private CropImageView cropImageView;
	/**
	 * The highlight that cropAndSave cuts from. It is assigned only when faceCropTask leaves
	 * exactly one highlight.
	 */
	CropHighlight highlight;
	private ContentResolver contentResolver;

	/**
	 * A zero in either value means a free-form crop; circleCrop presets both to 1.
	 */
	private int aspectX;
	private int aspectY;

	// Output image
	private int outputX;
	/**
	 * When outputX and outputY are both non-zero, cropAndSave resizes or pads the cut to that
	 * size; otherwise the crop keeps its own size.
	 */
	private int outputY;
	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
	/**
	 * With an output size set, true scales the crop to fit it, and false centres it unscaled.
	 */
	private boolean scale;
	private boolean circleCrop = false;
	private boolean scaleUpIfNeeded = true;

	private boolean detectFaces = true;

	private final CropEventBus.CropListener cropListener = new CropEventBus.CropListener();

	/**
	 * Runs on the progress task started by cropAndSave. On success it returns result code 10 with
	 * the file path under "data"; on any exception it cancels. The source bitmap is recycled in a
	 * later handler pass, after finish has been requested.
	 */
	private void saveAndReturn(Bitmap b) {
		try {
			String path = saveBitmap(b);
			b.recycle();
			Intent intent = new Intent();
			// saveBitmap returns only the folder, so the file name is appended here and must match
			// the name saveBitmap writes.
			intent.putExtra("data", path + "/bg" + ".jpg");
			setResult(10, intent);
			finish();
			handler.post(new Runnable() {
				@Override
				public void run() {
					sourceBitmap.recycle();
					sourceBitmap = null;
				}
			});
			return;
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.contentResolver = getContentResolver();

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.cropimage);
		this.cropImageView = findViewById(R.id.image);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			cropImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		CropImage.checkStorage(this);
		final Bundle myExtras = getIntent().getExtras();
		if (myExtras != null) {
			// Any non-null circleCrop string turns on circle mode with a square default aspect.
			// The aspectX and aspectY extras read below can still override that default.
			if (myExtras.getString("circleCrop") != null) {
				this.circleCrop = true;
				aspectX = 1;
				aspectY = 1;
			}
			imagePath = myExtras.getString("image-path");
			// The output defaults to the input image's own path unless an output extra is given.
			outputUri = getUriFromPath(imagePath);
			if (myExtras.getString("output") != null) {
				outputUri = getUriFromPath(myExtras.getString("output"));
			}
			// A null result (a missing file or an undecodable image) ends the activity below.
			this.sourceBitmap = decodeFile(imagePath);

			this.aspectX = myExtras.getInt("aspectX", aspectX);
			this.aspectY = myExtras.getInt("aspectY", aspectY);
			this.outputX = myExtras.getInt("outputX");
			this.outputY = myExtras.getInt("outputY");
			this.scale = myExtras.getBoolean("scale", true);
			this.scaleUpIfNeeded = myExtras.getBoolean("scaleUpIfNeeded", true);
			if (myExtras.getString("outputFormat") != null)
				this.outputFormat = Bitmap.CompressFormat.valueOf(myExtras.getString("outputFormat"));
		}

		// Also reached when the intent carries no extras at all.
		if (this.sourceBitmap == null) {
			Log.d("CropImage", "finish!!!");
			finish();
			return;
		}
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final View discard = findViewById(R.id.discard);
		discard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();

			}
		});
		final View save = findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cropAndSave();
			}
		});

		findViewById(R.id.rotateLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each rotation replaces sourceBitmap, shows it, and reruns face detection inline
				// on this thread, so the highlights follow the new orientation.
				sourceBitmap = BitmapTasks.rotateBitmap(sourceBitmap, -90F);
				final RotatedBitmap b = new RotatedBitmap(sourceBitmap);
				cropImageView.setRotatedBitmap(b, true);
				faceCropTask.run();
			}
		});

		findViewById(R.id.rotateRight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sourceBitmap = BitmapTasks.rotateBitmap(sourceBitmap, 90F);
				final RotatedBitmap b = new RotatedBitmap(sourceBitmap);
				cropImageView.setRotatedBitmap(b, true);
				faceCropTask.run();
			}
		});

		// These are the same views given click listeners above. The touch listener only swaps
		// their pressed and released icons.
		saveView = findViewById(R.id.save);
		discardView = findViewById(R.id.discard);
		rotateLeftView = findViewById(R.id.rotateLeft);
		rotateRightView = findViewById(R.id.rotateRight);

		saveView.setOnTouchListener(this);
		rotateLeftView.setOnTouchListener(this);
		rotateRightView.setOnTouchListener(this);
		discardView.setOnTouchListener(this);
		cropAndDisplay();
	}

	ImageView saveView;
	ImageView discardView;
	ImageView rotateLeftView;
	ImageView rotateRightView;

	/**
	 * Visits children first and empties each ViewGroup only afterwards; removing views before the
	 * loop would end the iteration early. Background drawables lose their callback to the view.
	 */
	private void recursiveRecycle(View root) {

		if (root.getBackground() != null) {
			root.getBackground().setCallback(null);
		}

		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				recursiveRecycle(((ViewGroup) root).getChildAt(i));
			}

			((ViewGroup) root).removeAllViews();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.recursiveRecycle(findViewById(R.id.RootView));
		// After a crop, sourceBitmap may already be null or recycled, hence both checks.
		if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
			this.sourceBitmap.recycle();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		CropEventBus.getInstance().unregister(cropListener);
	}
	/**
	 * Called from the progress task after display, or on the UI thread after a rotation. Detection
	 * runs inline, while highlight changes are posted to handler. faces and faceScale persist
	 * between runs.
	 */
	Runnable faceCropTask = new Runnable() {
		// Detection is capped at three faces, and the array is reused on every run.
		FaceDetector.Face faces[] = new FaceDetector.Face[3];
		Matrix imageMatrix;
		float faceScale = 1;

		// Centres a square 4/5 of the shorter side, then narrows one side to match the aspect.
		// Example: a 1000x800 image at 16:9 gives width 640 and height 640*9/16 = 360, placed at x
		// = 180, y = 220.
		private void setDefaultCrop() {
			final CropHighlight cropHighlight = new CropHighlight(cropImageView);
			final int w = sourceBitmap.getWidth();
			final int h = sourceBitmap.getHeight();
			final Rect im = new Rect(0, 0, w, h);
			int cropWidth = Math.min(w, h) * 4 / 5;
			@SuppressWarnings("SuspiciousNameCombination")
			int cropHeight = cropWidth;
			if (aspectX != 0 && aspectY != 0) {
				if (aspectX > aspectY) {
					cropHeight = cropWidth * aspectY / aspectX;
				} else {
					cropWidth = cropHeight * aspectX / aspectY;
				}
			}
			final int x = (w - cropWidth) / 2;
			final int y = (h - cropHeight) / 2;
			final RectF cr = new RectF(x, y, x + cropWidth, y + cropHeight);
			cropHighlight.setup(imageMatrix, im, cr, circleCrop, aspectX != 0 && aspectY != 0);
			// Clears earlier highlights, so only this one remains and run then selects it.
			cropImageView.highlights.clear();
			cropImageView.addHighlight(cropHighlight);
		}

		private void addFaceCrop(FaceDetector.Face face) {

			final PointF midPoint = new PointF();
			// The box half-size is twice the eye distance in full-size pixels. Example: eyes 20
			// apart on a copy scaled by 0.25 give 20*4*2 = 160.
			final int r = ((int) (face.eyesDistance() * faceScale)) * 2;
			face.getMidPoint(midPoint);

			midPoint.x *= faceScale;
			midPoint.y *= faceScale;
			final int midX = (int) midPoint.x;
			final int midY = (int) midPoint.y;

			final CropHighlight cropHighlight = new CropHighlight(cropImageView);
			final int w = sourceBitmap.getWidth();
			final int h = sourceBitmap.getHeight();

			final Rect im = new Rect(0, 0, w, h);
			final RectF faceRect = new RectF(midX, midY, midX, midY);
			faceRect.inset(-r, -r);
			// Each equal inset shrinks opposite sides alike, keeping the box centred on the face
			// while pulling the overflowing edge inside the image. Example: left = -30 insets by
			// 30, so left becomes 0 and right moves in by 30.
			if (faceRect.left < 0) {
				faceRect.inset(-faceRect.left, -faceRect.left);
			}
			if (faceRect.top < 0) {
				faceRect.inset(-faceRect.top, -faceRect.top);
			}
			if (faceRect.right > im.right) {
				faceRect.inset(faceRect.right - im.right, faceRect.right - im.right);
			}
			if (faceRect.bottom > im.bottom) {
				faceRect.inset(faceRect.bottom - im.bottom, faceRect.bottom - im.bottom);
			}

			cropHighlight.setup(imageMatrix, im, faceRect, circleCrop, aspectX != 0 && aspectY != 0);
			cropImageView.addHighlight(cropHighlight);
		}

		// Images wider than 256 pixels are scaled down to 256 wide with their aspect kept;
		// narrower images use factor 1.
		private Bitmap downscaledBitmap() {
			final Bitmap sourceBitmap = CropImage.this.sourceBitmap;
			if (sourceBitmap == null) {
				return null;
			} else {
				faceScale = 1;
				if (sourceBitmap.getWidth() > 256) {
					faceScale = 256f / sourceBitmap.getWidth();
				}
				final Matrix matrix = new Matrix();
				matrix.setScale(faceScale, faceScale);
				return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
			}
		}

		@Override
		public void run() {
			imageMatrix = cropImageView.getImageMatrix();
			Bitmap faceBitmap = downscaledBitmap();
			// Inverted here, so faceScale now maps detected coordinates back to full size.
			// Example: a 1024-wide image is detected at 0.25, and faceScale becomes 4.
			faceScale = 1 / faceScale;
			int faceCount = 0;

			// With no bitmap or with detection off, faceCount stays 0, which leads to the default
			// centred crop.
			if (faceBitmap != null && CropImage.this.detectFaces) {
				FaceDetector detector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), faces.length);
				faceCount = detector.findFaces(faceBitmap, faces);
			}

			// createBitmap may return its source unchanged when no scaling is needed. That bitmap
			// is still in use, so only a distinct copy is recycled.
			if (faceBitmap != null && faceBitmap != CropImage.this.sourceBitmap) {
				faceBitmap.recycle();
			}

			final int faceCountFinal = faceCount;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Runs on the handler's thread, so all highlight and view changes happen
					// there.
					multiFace = faceCountFinal > 1;
					if (faceCountFinal > 0) {
						for (int i = 0; i < faceCountFinal; i++) {
							addFaceCrop(faces[i]);
						}
					} else {
						setDefaultCrop();
					}
					cropImageView.invalidate();

					// if there is only one highlight, we select it
					if (cropImageView.highlights.size() == 1) {
						highlight = cropImageView.highlights.get(0);
						highlight.setFocus(true);
					}

					if (faceCountFinal > 1) {
						Toast.makeText(CropImage.this, "Multi face crop help", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	/**
	 * Makes two passes over the same Uri: the first reads only the dimensions, and the second
	 * decodes with a power-of-two sample size. It returns null when the file cannot be opened.
	 */
	private Bitmap decodeFile(String path) {
		// Decode image size
		Uri uri = getUriFromPath(path);
		try {
			InputStream inputStream = contentResolver.openInputStream(uri);
			final BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, o);
			inputStream.close();

			int maxImageSize = 1024;

			// Downsample by a power of two only when the image exceeds the maximum size
			int scale = 1;
			if (o.outHeight > maxImageSize || o.outWidth > maxImageSize) {
				double ratio = maxImageSize / (double) Math.max(o.outHeight, o.outWidth);
				// Rounds log2(size/1024) to the nearest integer. Example: a 3000-pixel side gives
				// ratio 0.341 and 1.55, which rounds to 2, so scale is 4 and the result is about
				// 750 pixels.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(ratio) / Math.log(0.5)));
			}

			final BitmapFactory.Options o2 = new BitmapFactory.Options();

			o2.inSampleSize = scale;
			// The first stream was closed after the bounds pass, so a fresh one is opened for the
			// real decode.
			inputStream = contentResolver.openInputStream(uri);

			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, o2);
			inputStream.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			Log.e("CropImage", "file " + path + " not found");
		} catch (IOException e) {
			Log.e("CropImage", "file " + path + " not found");
		}
		return null;
	}

	/**
	 * Writes the bitmap at JPEG quality 100 into the app-private directory from getDir, replacing
	 * any earlier file, and returns the directory's path. Failures are rethrown as a
	 * RuntimeException, which saveAndReturn turns into a cancel.
	 */
	private String saveBitmap(Bitmap bmp) {
		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File folder = cw.getDir("idciphone", Context.MODE_PRIVATE);
		File file = new File(folder, "bg" + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return folder.getAbsolutePath();
	}

	/**
	 * Shows sourceBitmap at once. On a progress task it then swaps in the provider's bitmap, if
	 * any, and waits on the latch until the swap has run on the handler, so faceCropTask sees the
	 * final bitmap and view scale.
	 */
	private void cropAndDisplay() {

		if (!isFinishing()) {
			this.cropImageView.setBitmap(this.sourceBitmap, true);

			BitmapTasks.runWithProgress(this, null, "Please wait…", new Runnable() {
				@Override
				public void run() {
					final CountDownLatch updateDoneSignal = new CountDownLatch(1);
					final Bitmap bitmap = bitmapProvider != null ? bitmapProvider.getBitmap(-1, 1024 * 1024) : sourceBitmap;
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (bitmap != sourceBitmap && bitmap != null) {
								cropImageView.setBitmap(bitmap, true);
								// The old bitmap is recycled only after the view holds the new
								// one.
								sourceBitmap.recycle();
								sourceBitmap = bitmap;
							}
							if (cropImageView.getScale() == 1F) {
								cropImageView.center(true, true);
							}
							updateDoneSignal.countDown();
						}
					});
					try {
						updateDoneSignal.await();
					} catch (InterruptedException e) {
						// An interrupt aborts the task before face detection runs.
						throw new RuntimeException(e);
					}
					faceCropTask.run();
				}
			}, this.handler);
		}
	}

	/**
	 * Does nothing until a highlight is selected. Repeat calls are ignored once saving is set, and
	 * saving is only ever set to true here.
	 */
	private void cropAndSave() {
		if (saving)
			return;

		if (this.highlight != null) {
			saving = true;
			Bitmap croppedImage;
			{
				Rect r = this.highlight.getCropRect();
				int width = r.width();
				int height = r.height();

				// Copies the crop rectangle of sourceBitmap one to one into a new ARGB bitmap of
				// the same size.
				Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				{
					Canvas canvas = new Canvas(croppedBitmap);
					Rect dstRect = new Rect(0, 0, width, height);
					canvas.drawBitmap(sourceBitmap, r, dstRect, null);
				}

				if (circleCrop) {
					// Clear everything outside the inscribed circle
					final Canvas canvas = new Canvas(croppedBitmap);
					Path p = new Path();
					// The radius is half the width, so the circle is inscribed only in square
					// crops, such as those from circle mode's 1:1 default.
					p.addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CW);

					// DIFFERENCE clipping limits the CLEAR fill to pixels outside the circle,
					// which become transparent.
					canvas.clipPath(p, Region.Op.DIFFERENCE);
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				}

				if (outputX != 0 && outputY != 0) {
					if (this.scale) {
						// scaleBitmap may return its input, and in that case the input must not be
						// recycled.
						final Bitmap scaledBitmap = ImageCropper.scaleBitmap(croppedBitmap, outputX, outputY);
						if (croppedBitmap != scaledBitmap) {
							croppedBitmap.recycle();
						}
						croppedBitmap = scaledBitmap;
					} else {
						final Bitmap b = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
						final Canvas canvas = new Canvas(b);

						final Rect source = highlight.getCropRect();
						final Rect dest = new Rect(0, 0, outputX, outputY);

						// Centres the crop without scaling: a positive difference trims the
						// source, and a negative one shrinks the destination. Example: a 300x200
						// crop into 200x200 gives dx = 50 and dy = 0, so the middle 200x200 of the
						// source is drawn.
						final int dx = (source.width() - dest.width()) / 2;
						final int dy = (source.height() - dest.height()) / 2;

						source.inset(Math.max(0, dx), Math.max(0, dy));
						dest.inset(Math.max(0, -dx), Math.max(0, -dy));

						canvas.drawBitmap(sourceBitmap, source, dest, null);
						croppedBitmap.recycle();
						croppedBitmap = b;
					}
				}
				croppedImage = croppedBitmap;
			}

			boolean directlyReturnToCaller = false;
			{
				final Bundle myExtras = getIntent().getExtras();
				// A data parcelable in the request, or a true return-data flag, returns the bitmap
				// inside the result intent instead of writing a file.
				if (myExtras != null && (myExtras.getParcelable("data") != null || myExtras.getBoolean("return-data"))) {
					directlyReturnToCaller = true;
				}
			}

			if (directlyReturnToCaller) {
				final Bundle extras = new Bundle();
				extras.putParcelable("data", croppedImage);
				setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
				finish();
				// croppedImage is left alive because it travels in the result; only the source is
				// recycled.
				this.sourceBitmap.recycle();
				this.sourceBitmap = null;
				return;
			}
			final Bitmap b = croppedImage;
			BitmapTasks.runWithProgress(this, null, "Saving image", new Runnable() {
				@Override
				public void run() {
					saveAndReturn(b);
				}
			}, handler);

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == saveView.getId())
				saveView.setImageResource(R.drawable.ccrop);
			else if (v.getId() == rotateLeftView.getId()) {
				rotateLeftView.setImageResource(R.drawable.cleft);
			} else if (v.getId() == rotateRightView.getId()) {
				rotateRightView.setImageResource(R.drawable.cright);
			} else if (v.getId() == discardView.getId()) {
				discardView.setImageResource(R.drawable.cdont);
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getId() == saveView.getId())
				saveView.setImageResource(R.drawable.crop);
			else if (v.getId() == rotateLeftView.getId()) {
				rotateLeftView.setImageResource(R.drawable.leftrotate);
			} else if (v.getId() == rotateRightView.getId()) {
				rotateRightView.setImageResource(R.drawable.rightrotate);
			} else if (v.getId() == discardView.getId()) {
				discardView.setImageResource(R.drawable.cancel);
			}
		}
		return false;
	}
}
