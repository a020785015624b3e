/*
 * Shows a home menu list whose rows open the launcher screen or settings. Position 1 starts
 * YesuLauncherActivity for a result and position 2 starts SettingsActivity; any other row does
 * nothing. When a started activity returns a non-null result Intent, this screen closes itself.
 */
package com.melsano.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsano.common.R;

public class YesuHomeActivity extends Activity {
	ListView menuList;
	final int animRequestCode = 11;
	final int bgRequestCode = 12;
	boolean animChanged = false, bgChanged = false;

	private void resetState() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		menuList = findViewById(R.id.list_setting);
		resetState();
		HomeMenuAdapter menuAdapter = new HomeMenuAdapter(this.getApplicationContext());
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new HomeItemClickListener());
	}

	private class HomeItemClickListener implements ListView.OnItemClickListener {
		final YesuHomeActivity home = YesuHomeActivity.this;
		@Override
		public void onItemClick(AdapterView adapterview, View view, int position, long id) {
			Intent intent;
			switch (position) {
			case 1:
				intent = new Intent(home, YesuLauncherActivity.class);
				home.startActivityForResult(intent, 1);
				break;
			case 2:
				intent = new Intent(home, SettingsActivity.class);
				home.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A null Intent, as from a back press with no result set, keeps this screen open. Any
		// returned Intent finishes it, whatever the request or result code.
		if (data == null) {
		} else {
			finish();
		}

	}
}
