/*
 * Shows the transition names from R.array.jazzy_effects as a single-choice list with the current
 * pick checked. Set saves the checked row to the default preferences and returns RESULT_OK with an
 * animchange extra. Cancel just closes the screen and leaves the result unset.
 */
package com.melsano.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melsano.common.R;

/**
 * Lists the page transitions; Set keeps the checked one as "pos".
 */
public class AnimList extends Activity implements View.OnClickListener {

	ListView animationList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animation_list);
		animationList = findViewById(R.id.animation_list);
		animationList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(R.array.jazzy_effects)));
		// The caller passes the current pick as pos; without it row 3 is checked, the same default
		// LauncherActivity reads.
		animationList.setItemChecked(getIntent().getIntExtra("pos", 3), true);
		findViewById(R.id.set_animation).setOnClickListener(this);
		findViewById(R.id.cancel_animation).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_animation:
			// commit writes synchronously, so the value is stored before the caller gets the
			// result; getCheckedItemPosition gives -1 if no row is checked.
			PreferenceManager.getDefaultSharedPreferences(this)
			.edit().putInt("pos", animationList.getCheckedItemPosition()).commit();
			Intent rspIntent = new Intent();
			rspIntent.putExtra("animchange", true);
			setResult(RESULT_OK, rspIntent);
			finish();
			break;
		case R.id.cancel_animation:
			finish();
			break;
		default:
			break;
		}
	}
}
