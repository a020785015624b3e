/*
 * Reuses SettingsAdapter's rows with three fixed entries; icons and names are paired by index, so
 * both arrays must stay the same length.
 */
package com.melsano.launcher;

import android.content.Context;

import com.melsano.common.R;

/**
 * The rows of the home menu: the app's heading, the launcher and its settings.
 */
public class HomeMenuAdapter extends SettingsAdapter {

	public HomeMenuAdapter(Context context) {
		super(context, new int[] { R.drawable.icon, R.drawable.set_theme, R.drawable.homesetting },
				new int[] { R.string.app_name, R.string.settheme, R.string.item_setting });
	}
}
