/*
 * Shows the settings screen, made of two lists. The first opens the wallpaper picker, the
 * animation list, a web link or this app's store page. The second opens links for three other
 * apps. Results from the wallpaper and animation screens are saved in animChanged and bgChanged,
 * then passed to this activity's own caller when the user presses back.
 */
package com.melsano.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.StringDecoder;
import com.melsano.common.R;

import java.util.ArrayList;

public class SettingsActivity extends Activity {

	ListView settingsList,moreAppsList;

	private void resetState() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null)
		{
			// Request 11 is the animation list and request 12 the wallpaper picker, matching the
			// codes used in the item click listener below.
			if(requestCode==11)
			{
				animChanged=data.getBooleanExtra("animchange", false);
			}
			if(requestCode==12)
			{
				bgChanged=data.getBooleanExtra("bgchange", false);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Each flag stays false unless a child screen reports a change; both are sent back even when
	 * nothing changed.
	 */
	boolean animChanged=false,bgChanged=false;
	
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("animchange", animChanged);
		returnIntent.putExtra("bgchange", bgChanged);
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive these flags.
		setResult(RESULT_OK, returnIntent);
		super.onBackPressed();
		resetState();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		settingsList = findViewById(R.id.list_setting);
		SettingsAdapter adapterSettings = new SettingsAdapter(getApplicationContext());
		settingsList.setAdapter(adapterSettings);
		
		settingsList.setOnItemClickListener(new ListView.OnItemClickListener() {
					final SettingsActivity activity = SettingsActivity.this;
					@Override
					public void onItemClick(AdapterView adapterview, View view, int position,long id)
					{
						Intent intent;
						switch (position) {
						case 0:
							intent = new Intent(activity,
									SetWallpaperActivity.class);
							activity.startActivityForResult(intent, 12);
							break;
						case 1:
							intent = new Intent(activity,
									AnimList.class);
							// Passes the stored "pos" preference, or 3 when it is unset, so the
							// animation list can open on the current choice.
							intent.putExtra("pos", PreferenceManager.getDefaultSharedPreferences(activity).getInt("pos", 3));
							activity.startActivityForResult(intent, 11);
							break;
						case 2:
							intent = new Intent(Intent.ACTION_VIEW,Uri.parse(StringDecoder.decode("")));
							activity.startActivity(intent);
							break;
						case 3:
							// Opens this app's own store listing. ActivityNotFoundException is
							// caught, so a device with no handler for market URIs simply does
							// nothing.
							intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getPackageName()));
							try {
								activity.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
						}
					}
				});

		// Positions 0 to 2 in this list match the cases in the click listener below, which opens a
		// separately decoded URI for each.
		ArrayList<ItemBean> appsData = new ArrayList<ItemBean>();

		appsData.add(new ItemBean(com.evrevex.xlauncher.R.drawable.app1,StringDecoder.decode(""),StringDecoder.decode("")));
		appsData.add(new ItemBean(com.evrevex.xlauncher.R.drawable.app2,StringDecoder.decode(""),StringDecoder.decode("")));
		appsData.add(new ItemBean(com.evrevex.xlauncher.R.drawable.app3,StringDecoder.decode(""),StringDecoder.decode("")));

		moreAppsList=findViewById(R.id.list_moreapps);
		MoreAppsAdapter adapterMoreApps = new MoreAppsAdapter(this,appsData);
		moreAppsList.setAdapter(adapterMoreApps);
		moreAppsList.setOnItemClickListener(new ListView.OnItemClickListener() {
					final SettingsActivity activity = SettingsActivity.this;
					@Override
					public void onItemClick(AdapterView adapterview, View view, int position,long id)
					{
						switch(position) {
							case 0: activity.startActivity( new Intent(Intent.ACTION_VIEW,Uri.parse(StringDecoder.decode(""))) ); break;
							case 1: activity.startActivity( new Intent(Intent.ACTION_VIEW,Uri.parse(StringDecoder.decode(""))) ); break;
							case 2: activity.startActivity( new Intent(Intent.ACTION_VIEW,Uri.parse(StringDecoder.decode(""))) );  break;
						}
					}
		});
	}
}
