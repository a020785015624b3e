/*
 * Lets the user pick the launcher background: one of nine bundled wallpapers, or a gallery image
 * cropped to the display size. bgPosition 0 to 8 selects a bundled image, and bgDrawables.length
 * (9) marks a custom image whose file path is held in bgImagePath. A gallery pick returns on
 * request code 0, then a crop activity returns on request code 10 and updates the preview. The set
 * button stores "bgpos", and for a custom image "bgimgpath", in default shared preferences and
 * returns "bgchange" true.
 */
package com.melsano.launcher;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velvotor.cropimage.CropImage;
import com.melsano.common.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SetBackgroundActivity extends Activity implements View.OnClickListener {

	
	int bgDrawables[]={R.drawable.w1,R.drawable.w2,R.drawable.w3,R.drawable.w4,
				R.drawable.w5,R.drawable.w6,R.drawable.w7,R.drawable.w8,R.drawable.w9};
	int bgPosition;
	/**
	 * Absolute path of the custom image; it is saved to preferences only when bgPosition equals
	 * bgDrawables.length.
	 */
	private String bgImagePath;
	ImageView previewView
	,thumbBg1,thumbBg2,thumbBg3,thumbBg4,
				thumbBg5,thumbBg6,thumbBg7,thumbBg8,thumbBg9,galleryThumb;
	Button setBgButton,cancelButton;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("Main Activity","On Activity Result");
		Bundle extras;
		if(data!=null)
		{
			// Request 10 with result code 10 returns a file path rather than a bitmap in the
			// "data" extra. The image is decoded from that path and also scaled to the first
			// thumbnail's size, so the gallery tile matches the bundled ones.
			if( requestCode==10 && resultCode==10)
			{
				extras = data.getExtras();
				if (extras != null) {
					Log.d("path", extras.getString("data"));
					bgImagePath=extras.getString("data");
					Bitmap photo = BitmapFactory.decodeFile(bgImagePath);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 75,
								stream);
						previewView.setImageBitmap(photo);
						Bitmap bitmapThumb = Bitmap.createScaledBitmap(photo,

								thumbBg1.getWidth(),
								thumbBg1.getHeight(), true);
						galleryThumb.setImageBitmap(bitmapThumb);
				}
				
			}
			else if(requestCode==10)
			{
				// Any other result for request 10 carries the cropped Bitmap itself in "data". It
				// is written as JPEG at quality 75 to bg.jpg in the private "idciphone" directory,
				// so bgImagePath points to a file that lasts beyond this result.
				extras = data.getExtras();
				if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 75,
								stream);
						previewView.setImageBitmap(photo);
						File file = new File(getDir("idciphone", MODE_PRIVATE), "bg.jpg");
						try {
							FileOutputStream out = new FileOutputStream(file);
							stream.writeTo(out);
							out.close();
							// Assigned only after the write and close succeed; on an IOException
							// the path keeps its earlier value.
							bgImagePath = file.getAbsolutePath();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			}
			else {
				try {
					Uri selectedImageUri = null;
					
					// Only a successful gallery pick (request 0) yields a URI; a cancelled pick
					// leaves it null, and nothing further happens.
					if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
						Log.d("Main Activity","Gallery");
						selectedImageUri = data.getData();
					}
					if (selectedImageUri == null) {
						Log.d("Main Activity","Back");
					} else {
						Log.d("Main Activity","Out");
						String[] filePathColumn = { MediaStore.MediaColumns.DATA };

						// Resolves the content URI to a file path through the MediaStore DATA
						// column; the finally block closes the cursor even when reading fails.
						Cursor cursor = getContentResolver().query( selectedImageUri,
								filePathColumn, null, null, null);
						String path;
						try {
							cursor.moveToFirst();
							path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
						} finally {
							cursor.close();
						}
						Log.d("Main Activity",path);
						
						DisplayMetrics displaymetrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

						// The display size in pixels serves as both the crop aspect ratio and the
						// output size, so the crop matches the screen.
						final int displayHeight = displaymetrics.heightPixels;
						final int displayWidth = displaymetrics.widthPixels;
						
						// The system camera crop activity is tried first; if starting it throws,
						// the bundled CropImage activity is started with the same extras plus the
						// source URI and path. Both use request code 10, so either result lands in
						// the branches above.
						try {
							Intent i = new Intent("com.android.camera.action.CROP");
	
							i.setClassName("com.android.camera","com.android.camera.CropImage");
							i.setData(Uri.fromFile(new File(path)));
							i.putExtra("crop", "true");
							i.putExtra("aspectX",displayWidth);
							i.putExtra("aspectY",displayHeight);
							i.putExtra("outputX",displayWidth);
							i.putExtra("outputY",displayHeight);
							i.putExtra("noFaceDetection", true);
							i.putExtra("return-data", true);
							
							startActivityForResult(i, 10);
	
	
						} catch (Exception e) {
							e.printStackTrace();
							Intent i = new Intent(this,
									CropImage.class);
							i.putExtra("uri", selectedImageUri);
							i.putExtra("image-path", path);
							i.putExtra("crop", "true");
							i.putExtra("aspectX",displayWidth);
							i.putExtra("aspectY",displayHeight);
							i.putExtra("outputX",displayWidth);
							i.putExtra("outputY",displayHeight);
							i.putExtra("noFaceDetection", true);
							startActivityForResult(i, 10);//CROP
	
						}										
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("Main Activity","Exception");
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg1:
			bgPosition=0;
			previewView.setImageResource(R.drawable.w1);
			break;
		case R.id.bg2:
			bgPosition=1;
			previewView.setImageResource(R.drawable.w2);
			break;
		case R.id.bg3:
			bgPosition=2;
			previewView.setImageResource(R.drawable.w3);
			break;
		case R.id.bg4:
			bgPosition=3;
			previewView.setImageResource(R.drawable.w4);
			break;
		case R.id.bg5:
			bgPosition=4;
			previewView.setImageResource(R.drawable.w5);
			break;
		case R.id.bg6:
			bgPosition=5;
			previewView.setImageResource(R.drawable.w6);
			break;
		case R.id.bg7:
			bgPosition=6;
			previewView.setImageResource(R.drawable.w7);
			break;
		case R.id.bg8:
			bgPosition=7;
			previewView.setImageResource(R.drawable.w8);
			break;
		case R.id.bg9:
			bgPosition=8;
			previewView.setImageResource(R.drawable.w9);
			break;
			
		case R.id.gallery:
			// Marks the custom-image slot before the picker opens; the path itself arrives later
			// through onActivityResult.
			bgPosition=bgDrawables.length;
			try {
				Log.d("Main Activity","Gallery");
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickIntent, 0);
				Log.d("Main Activity","Gallery Call Ended");
			} catch (Exception e) {
			}
			break;
			
		// setResult comes before finish so the caller receives "bgchange". The preference writes
		// after finish still run, because finish only schedules the close.
		case R.id.set_bg:
			Intent rspIntent= new Intent();
			rspIntent.putExtra("bgchange", true);
			setResult(RESULT_OK, rspIntent);
			finish();
			PreferenceManager.getDefaultSharedPreferences(this)
			.edit().putInt("bgpos", bgPosition).commit();
			// The path is stored only for the custom slot; choosing a bundled image leaves any
			// earlier "bgimgpath" in place.
			if(bgPosition==bgDrawables.length)
			{
				PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("bgimgpath", bgImagePath).commit();
			}
			break;

		case R.id.bg_cancel:
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background);

		bgPosition=PreferenceManager.getDefaultSharedPreferences(this)
								.getInt("bgpos", 0);
		
		previewView = findViewById(R.id.bg_image);
		// A stored position at or past the bundled count means a custom image; an empty stored
		// path falls back to the first bundled wallpaper.
		if(bgPosition>=bgDrawables.length)
		{
			bgImagePath=PreferenceManager.getDefaultSharedPreferences(this)
									.getString("bgimgpath", "");
			if(!bgImagePath.equals(""))
			{
				Bitmap bm=BitmapFactory.decodeFile(bgImagePath);
				previewView.setImageBitmap(bm);
			}
			else
			{
				previewView.setImageResource(bgDrawables[0]);
			}
		}
		else
		{
			previewView.setImageResource(bgDrawables[bgPosition]);
		}
		
		setBgButton=findViewById(R.id.set_bg);
		cancelButton=findViewById(R.id.bg_cancel);
		thumbBg1=findViewById(R.id.bg1);
		thumbBg2=findViewById(R.id.bg2);
		thumbBg3=findViewById(R.id.bg3);
		thumbBg4=findViewById(R.id.bg4);
		thumbBg5=findViewById(R.id.bg5);
		thumbBg6=findViewById(R.id.bg6);
		thumbBg7=findViewById(R.id.bg7);
		thumbBg8=findViewById(R.id.bg8);
		thumbBg9=findViewById(R.id.bg9);
		galleryThumb=findViewById(R.id.gallery);
		thumbBg1.setOnClickListener(this);
		thumbBg2.setOnClickListener(this);
		thumbBg3.setOnClickListener(this);
		thumbBg4.setOnClickListener(this);
		thumbBg5.setOnClickListener(this);
		thumbBg6.setOnClickListener(this);
		thumbBg7.setOnClickListener(this);
		thumbBg8.setOnClickListener(this);
		thumbBg9.setOnClickListener(this);
		setBgButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		galleryThumb.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.background, menu);
		return true;
	}

}
